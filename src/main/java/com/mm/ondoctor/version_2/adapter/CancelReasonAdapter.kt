/*
 * Lists cancellation reasons as radio buttons and keeps at most one checked, the row at mPos;
 * checking a different row reports its reason text and index to the listener and redraws the whole
 * list.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.CancelReasonVO

class CancelReasonAdapter(
    list: MutableList<CancelReasonVO>,
    pos: Int,
    val listener: CancelReasonListener
) : RecyclerView.Adapter<CancelReasonAdapter.ViewHolder>() {

    var datalist: MutableList<CancelReasonVO> = list
    var mPos: Int = pos

    interface CancelReasonListener {
        fun onTapReason(message: String, pos: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cancel_reason, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datalist.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<RadioButton>(R.id.rbReason).text =
            datalist[position].reason
        // Clearing the listener first stops the recycled button's old callback from firing when
        // isChecked is set from mPos below.
        holder.itemView.findViewById<RadioButton>(R.id.rbReason).setOnCheckedChangeListener(null)
        holder.itemView.findViewById<RadioButton>(R.id.rbReason).isChecked = mPos == position
        holder.itemView.findViewById<RadioButton>(R.id.rbReason)
            .setOnCheckedChangeListener { compoundButton, b ->
                if (b && mPos != position) {
                    listener.onTapReason(datalist[position].reason, position)
                    mPos = position
                    notifyDataSetChanged()
                }
            }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
