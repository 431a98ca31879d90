package com.mm.ondoctor.version_2.scrolldatepicker

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mm.ondoctor.R

import org.joda.time.LocalDate

/**
 * One day of the strip: the day name above the day of the month. Tapping the day of the month
 * selects it and reports the date to the listener registered through the companion.
 */
class DayScrollDatePickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mDayName: TextView = itemView.findViewById(R.id.day_name)
    private val mDayValue: TextView = itemView.findViewById(R.id.day_value)

    fun bind(date: LocalDate, selected: Boolean, style: Style, onSelect: (LocalDate) -> Unit) {
        mDayName.text = date.toString("EEE")
        mDayName.setTextColor(style.colorDefaultDayName)
        mDayValue.text = date.toString("d")

        if (selected) {
            mDayValue.background = style.bgrDefaultDay.constantState!!.newDrawable()
            mDayValue.setTextColor(style.colorSelectedDay)
        } else {
            mDayValue.background = style.bgrDefaultDate.constantState!!.newDrawable()
            mDayValue.setTextColor(style.colorText)
        }

        mDayValue.setOnClickListener {
            onSelect(date)
            mListener?.onDateSelectedChild(date)
        }
    }

    companion object {
        private var mListener: OnChildDateSelectedListener? = null

        fun onDateSelected(listener: OnChildDateSelectedListener) {
            mListener = listener
        }
    }
}
