/*
 * Supplies rows for a spinner of StateVO items, one TextView per row holding the state's name. The
 * spinner sizes itself from getCount and gets each row from getView, which recycles convertView
 * when it can. getItem returns the VO at the selected position.
 */
package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.StateVO

class SpinnerStateAdapter(private val context: Context, private val contentArray: List<StateVO>) : BaseAdapter(){
    val inflater: LayoutInflater = LayoutInflater.from(context)
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ItemRowHolder
        if (convertView == null) {
            // Inflates the speciality row layout. That layout must contain a view with id
            // text_spinner, or ItemRowHolder's cast throws when the row is first built.
            view = inflater.inflate(R.layout.item_spinner_speciality, parent, false)
            holder = ItemRowHolder(view)
            view?.tag = holder
        } else {
            view = convertView
            holder = view.tag as ItemRowHolder
        }
        holder.label.text = contentArray[position].name
        return view!!
    }
    override fun getItem(position: Int): Any = contentArray[position]
    override fun getItemId(position: Int): Long = 0
    override fun getCount(): Int = contentArray.size
    /**
     * The findViewById lookup runs once per inflated row, and recycled rows reuse the cached
     * label.
     */
    private class ItemRowHolder(row: View?) {
        val label: TextView = row?.findViewById<TextView>(R.id.text_spinner) as TextView
    }
}
