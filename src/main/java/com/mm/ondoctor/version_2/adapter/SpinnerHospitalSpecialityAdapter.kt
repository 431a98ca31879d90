/*
 * Backs a spinner with a fixed list of HospitalSpecialityVO, showing each item's name in an
 * item_spinner_speciality row. getView reuses recycled rows through a holder stored in the view
 * tag, so findViewById runs once per inflated row. Count and items are read straight from the list
 * given at construction.
 */
package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.HospitalSpecialityVO

/**
 * Shows the speciality names as text in spinner rows.
 *
 */

class SpinnerHospitalSpecialityAdapter(private val context: Context, private val contentArray: List<HospitalSpecialityVO>) : BaseAdapter() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        val holder : ItemRowHolder
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // is stored in the tag. Otherwise the tag must already hold an ItemRowHolder set here, or
        // the cast fails.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_spinner_speciality, parent, false)
            holder = ItemRowHolder(view)
            view?.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ItemRowHolder
        }
        // Position comes from the spinner and runs from 0 to getCount minus 1. For example, with
        // three specialities, position 2 shows the third name.
        holder.label.text = contentArray[position].name
        return view
    }

    override fun getItem(position: Int): Any? {
        return contentArray[position]
    }

    override fun getItemId(position: Int): Long {
       // Every item reports id 0, so ids cannot tell rows apart.
       return 0
    }

    override fun getCount(): Int {
        return contentArray.size
    }

    /**
     * Caches the label; the cast throws if the row has no text_spinner.
     */
    private class ItemRowHolder(row: View?) {
        /**
         * A null row also ends in this cast failing, because the safe call yields null.
         */
        val label: TextView = row?.findViewById(R.id.text_spinner) as TextView
    }


}
