/*
 * Shows point packages as cards of points and price, and keeps a single selection in
 * selectedPosition. A tap records the row's position, rebinds every row so that only the chosen
 * card takes the primary colour with white text, and then passes that package to
 * onTapPointPackage. While selectedPosition is -1, no card is highlighted.
 */
package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.PointPackageVO
import com.mm.ondoctor.version_2.delegates.PointPackageDelegate

/**
 * Point packages (points and price); the tapped package is highlighted and reported to the delegate.
 */
class PointPackageAdapter(
    val context: Context,
    val mDelegate: PointPackageDelegate,
    val datalist: MutableList<PointPackageVO>
) : RecyclerView.Adapter<PointPackageAdapter.ViewHolder>() {

    /** Index of the selected package, or -1 when none is selected. */
    var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_point_package, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return datalist.size
    }

    /**
     * pointText and amountText are set as they are given; no formatting happens here.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        val point = itemView.findViewById<AppCompatTextView>(R.id.tv_item_point_package_point)
        val amount = itemView.findViewById<AppCompatTextView>(R.id.tv_item_point_package_amount)
        point.text = datalist[position].pointText
        amount.text = datalist[position].amountText
        // Both states set the colours, because a recycled row keeps the previous row's values.
        val (background, text) = if (selectedPosition == position) {
            Pair(R.color.colorPrimary, R.color.white)
        } else {
            Pair(R.color.white, R.color.colorPrimary)
        }
        itemView.findViewById<MaterialCardView>(R.id.card_item_point_package)
            .setCardBackgroundColor(ContextCompat.getColor(context, background))
        point.setTextColor(ContextCompat.getColor(context, text))
        amount.setTextColor(ContextCompat.getColor(context, text))

        // The delegate is called after the repaint request, so by then selectedPosition already
        // points at the tapped row.
        itemView.setOnClickListener {
            // Stores the position captured at bind time. notifyDataSetChanged then repaints both
            // the old and the new selection, so the previous index never needs tracking.
            selectedPosition = position
            notifyDataSetChanged()
            mDelegate.onTapPointPackage(datalist[position])
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
