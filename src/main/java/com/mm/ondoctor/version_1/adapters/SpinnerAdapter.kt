/*
 * Backs a spinner with rows pairing a text label and an image resource, taken from two parallel
 * lists at the same index. getView reuses recycled rows through a holder kept in the view tag, so
 * findViewById runs once per inflated row.
 */
package com.mm.ondoctor.version_1.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.mm.ondoctor.R
import java.util.ArrayList

/**
 * imageArray needs at least as many entries as contentArray: the count comes from contentArray,
 * and a shorter imageArray makes getView throw IndexOutOfBoundsException.
 */
class SpinnerAdapter(
    private val context: Context,
    private val contentArray: ArrayList<String>,
    private val imageArray: ArrayList<Int>
) : BaseAdapter() {
    val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return contentArray.size
    }

    override fun getItem(position: Int): Any {
        return contentArray[position]
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        lateinit var holder: ItemRowHolder
        val row: View

        if (convertView == null) {

            row = inflater.inflate(R.layout.item_spinner_view, parent, false)
            holder = ItemRowHolder(row)

            row.tag = holder
        } else {
            row = convertView
            holder = row.tag as ItemRowHolder
        }

        holder.label!!.text = contentArray[position]
        holder.image!!.setImageResource(imageArray[position])

        return row
    }

    private class ItemRowHolder(row: View?) {

        val label: TextView
        val image:ImageView

        init {
            label = row?.findViewById<View>(R.id.tv_content) as TextView
            image = row?.findViewById<View>(R.id.iv_flag) as ImageView
        }
    }
}
