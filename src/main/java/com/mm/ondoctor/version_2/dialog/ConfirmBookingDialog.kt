/*
 * Shows a booking summary in a bottom sheet and tells the host activity when the user confirms.
 * The five text values come from the constructor. They are written to the saved state under state_
 * keys and read back in onCreate, so onResume can bind them after re-creation too. onCreateDialog
 * forces the sheet fully open when it appears. The confirm button dismisses the sheet before
 * calling onTapConfirm on the listener resolved in onAttach.
 */
package com.mm.ondoctor.version_2.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R

class ConfirmBookingDialog(
    var doctor: String? = "",
    private var speciality: String? = "",
    var date: String = "",
    var time: String = "",
    var point: String = "",
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Doctor and speciality are read without a fallback, so a missing key leaves them
            // null; date, time and point keep their current value instead.
            doctor = savedInstanceState.getString("state_doctor")
            speciality = savedInstanceState.getString("state_speciality")
            date = savedInstanceState.getString("state_date", date)
            time = savedInstanceState.getString("state_time", time)
            point = savedInstanceState.getString("state_point", point)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_doctor", doctor)
        outState.putString("state_speciality", speciality)
        outState.putString("state_date", date)
        outState.putString("state_time", time)
        outState.putString("state_point", point)
    }

    private lateinit var mDelegate: ConfirmBookingListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ConfirmBookingListener; the cast is unchecked and
        // throws otherwise, and the parent fragment is never consulted.
        mDelegate = context as ConfirmBookingListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // On show, finds the material design_bottom_sheet container and sets STATE_EXPANDED so the
        // sheet opens at full height rather than partway.
        dialog.setOnShowListener { dialog ->
            val bottomSheet = (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
            val behavior = BottomSheetBehavior.from<View>(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_confirm_booking, container, false)

    }

    /**
     * Texts and click listeners are bound again on every resume, from the constructor values (or
     * the saved state after re-creation).
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<TextView>(R.id.tvDoctor).text = doctor
        requireView().findViewById<TextView>(R.id.tvSpecialist).text = speciality
        requireView().findViewById<TextView>(R.id.tvSelectedDate).text = date
        requireView().findViewById<TextView>(R.id.tvSelectedTime).text = time
        requireView().findViewById<TextView>(R.id.tvPoint).text = point
        requireView().findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener {
            dialog?.dismiss()
        }
        requireView().findViewById<MaterialButton>(R.id.btnConfirm).setOnClickListener {
            // Dismisses first, then notifies the listener, which receives no arguments.
            dialog?.dismiss()
            mDelegate.onTapConfirm()
        }
    }

    /**
     * Implemented by the host activity, since onAttach casts its context to this type.
     */
    interface ConfirmBookingListener {
        fun onTapConfirm()
    }
}
