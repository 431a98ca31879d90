/*
 * Shows bookable time slots as cards and highlights at most one selected slot. Each bind colours a
 * card by its state: booked slots get the disabled background, the slot at mSelectedPosition gets
 * the primary background with white text, and the rest get the selectable background. A tap on a
 * free slot only reports its position to the listener; the highlight moves only when the caller
 * passes a position back through setPosition.
 */
package com.mm.ondoctor.version_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.ScheduleTimeSlotVO

class BookingTimeSlotAdapter(
    var list: MutableList<ScheduleTimeSlotVO>,
    val delegate: BookingTimeSelectListener,
    private val selectedPos: Int
) : RecyclerView.Adapter<TimeSlotAdapter.ViewHolder>() {

    /**
     * Starts from the constructor's position; -1 or any index outside the list leaves no slot
     * highlighted.
     */
    private var mSelectedPosition = selectedPos

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSlotAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_time_slot, parent, false)
        return TimeSlotAdapter.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: TimeSlotAdapter.ViewHolder, position: Int) {

        val data = list[position]
        val context = holder.itemView.context
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = data.time

        // Booked state is checked first, so a booked slot stays grey even when its position equals
        // mSelectedPosition.
        if (data.alreadyBook) { // already booked
            holder.itemView.isClickable = false
            holder.itemView.findViewById<MaterialCardView>(R.id.container)
                .setCardBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorDisableBackground
                    )
                )
            holder.itemView.findViewById<TextView>(R.id.tvTime)
                .setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText))

        } else {
            if (position == mSelectedPosition) { // selected
                holder.itemView.isClickable = true
                holder.itemView.findViewById<MaterialCardView>(R.id.container)
                    .setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
                holder.itemView.findViewById<TextView>(R.id.tvTime)
                    .setTextColor(ContextCompat.getColor(context, R.color.white))
            } else { //unselect
                holder.itemView.isClickable = true
                holder.itemView.findViewById<MaterialCardView>(R.id.container)
                    .setCardBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorSelectBackground
                        )
                    )
                holder.itemView.findViewById<TextView>(R.id.tvTime)
                    .setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
        }

        // The position is captured at bind time, and the alreadyBook check inside the listener is
        // what keeps taps on booked slots from reaching the delegate.
        holder.itemView.setOnClickListener {
            if (!data.alreadyBook) {
                delegate.onTapTimeSlot(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    interface BookingTimeSelectListener {
        fun onTapTimeSlot(pos: Int)
    }

    /**
     * Redraws every row so the old highlight clears and the new one appears; for example,
     * setPosition(2) makes row 2 primary and every other free row the select colour.
     */
    fun setPosition(pos: Int) {
        this.mSelectedPosition = pos
        notifyDataSetChanged()
    }

    fun setData(list: MutableList<ScheduleTimeSlotVO>) {
        // Resetting to -1 means no row index matches, so a new list starts with nothing
        // highlighted.
        this.mSelectedPosition = -1
        this.list = list
        notifyDataSetChanged()
    }
}
