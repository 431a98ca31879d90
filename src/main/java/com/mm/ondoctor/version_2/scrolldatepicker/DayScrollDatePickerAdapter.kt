package com.mm.ondoctor.version_2.scrolldatepicker

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mm.ondoctor.R

import org.joda.time.Days
import org.joda.time.LocalDate

/**
 * One item per day from the start date to the end date, both included. Without setStartDate the
 * strip starts today; without setEndDate it runs for one year from the start. The start date is
 * selected first.
 */
class DayScrollDatePickerAdapter(
    private val style: Style,
    private val callback: TitleValueCallback
) : RecyclerView.Adapter<DayScrollDatePickerViewHolder>() {

    private var mStartDate: LocalDate = LocalDate.now()
    private var mEndDate: LocalDate? = null
    private var mSelectedDate: LocalDate = mStartDate

    // month runs from 1 to 12
    fun setStartDate(day: Int, month: Int, year: Int) {
        mStartDate = LocalDate(year, month, day)
        mSelectedDate = mStartDate
    }

    fun setEndDate(day: Int, month: Int, year: Int) {
        mEndDate = LocalDate(year, month, day)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayScrollDatePickerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scroll_day, parent, false)
        return DayScrollDatePickerViewHolder(view)
    }

    override fun onBindViewHolder(holder: DayScrollDatePickerViewHolder, position: Int) {
        val date = mStartDate.plusDays(position)
        val selected = date == mSelectedDate
        // The title follows the selected day's month.
        if (selected) {
            callback.onTitleValueReturned(date)
        }
        holder.bind(date, selected, style) {
            mSelectedDate = it
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        val endDate = mEndDate ?: mStartDate.plusYears(1)
        return maxOf(Days.daysBetween(mStartDate, endDate).days + 1, 0)
    }
}
