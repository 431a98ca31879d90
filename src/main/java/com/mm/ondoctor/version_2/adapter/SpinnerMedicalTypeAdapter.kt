package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.MedicalTypeVO

/**
 * Shows the medical type names as text in spinner rows.
 *
 */

class SpinnerMedicalTypeAdapter(private val context: Context, private val contentArray: List<MedicalTypeVO>) : BaseAdapter() {

    /**
     * One inflater from the context serves every row this adapter builds.
     */
    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        val holder : ItemRowHolder
        // New rows store their holder in tag; recycled rows read it back instead of searching the
        // view again.
        if (convertView == null) {
            // Same row layout as the speciality spinner, so both rely on text_spinner.
            view = inflater.inflate(R.layout.item_spinner_speciality, parent, false)
            holder = ItemRowHolder(view)
            view?.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ItemRowHolder
        }
        // Shows medicalTypeName; an index outside contentArray throws.
        holder.label.text = contentArray[position].medicalTypeName
        return view
    }

    override fun getItem(position: Int): Any? {
        return contentArray[position]
    }

    override fun getItemId(position: Int): Long {
       return 0
    }

    override fun getCount(): Int {
        return contentArray.size
    }

    /**
     * Caches the label; the cast throws when text_spinner is missing.
     */
    private class ItemRowHolder(row: View?) {
        val label: TextView = row?.findViewById(R.id.text_spinner) as TextView
    }


}
