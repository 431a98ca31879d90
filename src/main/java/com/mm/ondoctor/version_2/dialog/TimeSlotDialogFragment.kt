/*
 * A bottom sheet that lists schedule time slots in a two-column grid and remembers which position
 * was picked. The list is saved to the state as Gson JSON under "state_list", and the position as
 * an int under "state_selected_pos". Both are restored in onCreate. Each onResume builds a new
 * BookingTimeSlotAdapter from the current list and position. A tap updates the stored position,
 * the adapter's highlight and the host activity's TimeSlotListener, in that order.
 */
package com.mm.ondoctor.version_2.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.adapter.BookingTimeSlotAdapter
import com.mm.ondoctor.version_2.dataVO.ScheduleTimeSlotVO
import android.app.Dialog

/**
 * selectedPos defaults to -1 and is handed to the adapter unchanged until a slot is tapped.
 */
class TimeSlotDialogFragment(var list:MutableList<ScheduleTimeSlotVO> = mutableListOf(), private val  selectedPos: Int = -1): BottomSheetDialogFragment(), BookingTimeSlotAdapter.BookingTimeSelectListener {


    private lateinit var mAdapter: BookingTimeSlotAdapter

    private var mSelectedPos = selectedPos

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Gson builds new ScheduleTimeSlotVO objects from the JSON, so after re-creation the
            // list no longer holds the caller's instances.
            list = Gson().fromJson(savedInstanceState.getString("state_list"), Array<ScheduleTimeSlotVO>::class.java).toMutableList()
            mSelectedPos = savedInstanceState.getInt("state_selected_pos", mSelectedPos)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_list", Gson().toJson(list))
        outState.putInt("state_selected_pos", mSelectedPos)
    }


    private  lateinit var mDelegate:TimeSlotListener
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // There is no constructor path for the listener, so the host activity must implement
        // TimeSlotListener or this cast throws ClassCastException.
        mDelegate = context as TimeSlotListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Open the bottom sheet fully expanded
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            // design_bottom_sheet is the Material container that BottomSheetBehavior is attached
            // to. Its view only exists once the dialog is shown.
            val bottomSheetInternal = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            BottomSheetBehavior.from(bottomSheetInternal).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_time_slot, container, false)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the click listener and the adapter are set again each time
        // the sheet comes back to the foreground.
        requireView().findViewById<MaterialButton>(R.id.btnClose).setOnClickListener {
            dialog?.dismiss()
        }


        // A fresh adapter takes mSelectedPos, so a selection made before a pause or restore is
        // highlighted again.
        mAdapter = BookingTimeSlotAdapter(list,this,mSelectedPos)

        val recycler = requireView().findViewById<RecyclerView>(R.id.rvSelectTime)
        // There are two columns, so for example five slots fill three rows with the last one half
        // empty.
        recycler.layoutManager = GridLayoutManager(recycler.context, 2)
        recycler.adapter = mAdapter
    }

    override fun onTapTimeSlot(pos: Int) {
        // The field is updated first so that a later save or resume keeps the new position.
        mSelectedPos = pos
        mAdapter.setPosition(mSelectedPos)
        mDelegate.onTapSlot(pos)
    }


    /**
     * The host activity implements this interface and receives the tapped position as an index
     * into list.
     */
    interface TimeSlotListener {
        fun onTapSlot(pos: Int)
    }


}
