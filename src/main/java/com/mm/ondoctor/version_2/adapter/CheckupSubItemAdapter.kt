/*
 * Shows a list of plain strings, one inflated row per entry, with each string bound into the row's
 * text view. The list is held in mData and replaced whole by setNewData, which then asks the
 * RecyclerView to rebind every row.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R

/**
 * The items of one check-up group, one line each.
 */
class CheckupSubItemAdapter : RecyclerView.Adapter<CheckupSubItemAdapter.ViewHolder>() {

    private var mData: MutableList<String> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_checkup_sub_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.tvSubCheckupItem).text = mData[position]
    }

    override fun getItemCount(): Int = mData.size

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show only after another notify call.
     */
    fun setNewData(data: MutableList<String>) {
        mData = data
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
