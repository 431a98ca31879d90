/*
 * Shows a fixed list of TimeSlotVO in a RecyclerView, with each row showing a day and its time
 * text. The list is given once to the constructor and never replaced, so showing different slots
 * needs a new adapter. Each bind looks up both TextViews by id on the row.
 */
package com.mm.ondoctor.version_2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.TimeSlotVO

/**
 * Read-only list of a doctor's available times, one day per row.
 */
class TimeSlotAdapter(private val list: List<TimeSlotVO>) : RecyclerView.Adapter<TimeSlotAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_time_slot, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = list[position]
        holder.itemView.findViewById<TextView>(R.id.tvDay).text = data.day
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = data.time
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
