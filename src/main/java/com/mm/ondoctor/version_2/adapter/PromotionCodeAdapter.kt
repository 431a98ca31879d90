/*
 * Shows promotion partners as cards with an image and a name, and keeps one highlighted selection
 * in mSelectedPosition. Binding gives the selected card the primary colour with white text, and
 * the other cards the reverse. A tap moves the selection, reports the partner to
 * onTapPromotionPartner and rebinds every row. setNewData swaps the list and moves the selection
 * back to the first row.
 */
package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.PromotionPartnerVO
import com.mm.ondoctor.version_2.delegates.PromotionPartnerDelegate

/**
 * Single-choice grid of promotion partners. The first partner starts selected, as the screen
 * preselects it; a tap highlights the row and hands its partner to the delegate.
 */
class PromotionCodeAdapter(
    val context: Context,
    val mDelegate: PromotionPartnerDelegate,
    private var list: MutableList<PromotionPartnerVO>
) : RecyclerView.Adapter<PromotionCodeAdapter.ViewHolder>() {

    /**
     * Starts at 0, so the first row is highlighted before any tap. With an empty list, no row
     * matches.
     */
    private var mSelectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_promotion_partner, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        val itemView = holder.itemView

        Glide.with(itemView.context)
            .load(data.image)
            .error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .into(itemView.findViewById<AppCompatImageView>(R.id.iv_promotion_partner))

        val tvName = itemView.findViewById<AppCompatTextView>(R.id.tv_promotion_partner_name)
        // A null name shows as empty text rather than as the previous row's name.
        tvName.text = data.name ?: ""

        // Both branches set every colour, since recycled rows keep what the last bind set.
        val selected = position == mSelectedPosition
        val background = if (selected) R.color.colorPrimary else android.R.color.white
        val textColor = if (selected) android.R.color.white else R.color.colorPrimary
        itemView.findViewById<MaterialCardView>(R.id.cv_promotion_partner)
            .setCardBackgroundColor(ContextCompat.getColor(itemView.context, background))
        tvName.setTextColor(ContextCompat.getColor(itemView.context, textColor))

        itemView.setOnClickListener {
            // adapterPosition is read at tap time, so the highlight follows the row's current
            // position even if rows have moved since binding, while data is still the partner
            // captured at bind time. For a row being removed it is -1, and then no row is
            // highlighted.
            mSelectedPosition = holder.adapterPosition
            mDelegate.onTapPromotionPartner(data)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Resetting to 0 highlights the first partner of the new list.
     */
    fun setNewData(list: MutableList<PromotionPartnerVO>) {
        this.mSelectedPosition = 0
        this.list = list
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
