/*
 * Binds each check-up category to one row, with its name in one text view and all of its item
 * names in another, joined by line breaks. setNewData stores a copy of the caller's list and
 * rebinds all rows.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.MedicalCheckUpListVO

/**
 * One row per check-up category: the category name, then its items one per line.
 */
class MedicalCheckupItemAdapter : RecyclerView.Adapter<MedicalCheckupItemAdapter.ViewHolder>() {

    private var mData: MutableList<MedicalCheckUpListVO> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_medical_checkup, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mData[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_checkup_category).text = data.name
        // A null item list gives empty text, and a null item name gives an empty line. For items
        // named "A" and "B", the text is "A\nB".
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_checkup_items).text =
            data.itemList.orEmpty().joinToString("\n") { it.name.orEmpty() }
    }

    override fun getItemCount(): Int = mData.size

    fun setNewData(data: List<MedicalCheckUpListVO>) {
        mData = data.toMutableList()
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
