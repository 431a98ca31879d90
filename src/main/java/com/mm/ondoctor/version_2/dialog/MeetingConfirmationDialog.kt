/*
 * Shows a leave-meeting confirmation with two buttons. The OK button only closes the dialog. The
 * Cancel button closes it and then calls the delegate's onTapLeaveMeeting. No text or state is
 * saved, and onStart makes the window transparent and full width.
 */
package com.mm.ondoctor.version_2.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.delegates.LeaveMeetingDelegate

class MeetingConfirmationDialog(delegate: LeaveMeetingDelegate? = null):DialogFragment() {

    /**
     * This is set either by the constructor or in onAttach, and it must be set before the Cancel
     * button is tapped.
     */
    lateinit var delegate: LeaveMeetingDelegate
    init {
        if (delegate != null) this.delegate = delegate
    }

    /**
     * When the system re-creates the dialog without a delegate, the host activity is taken as the
     * delegate.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement LeaveMeetingDelegate, or this cast throws
        // ClassCastException.
        if (!::delegate.isInitialized) delegate = context as LeaveMeetingDelegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_meeting_leave_confirmation, container, false)

        view.findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener {
            dismiss()
        }

        view.findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            // The leave call runs after dismiss has been requested.
            delegate.onTapLeaveMeeting()
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // requireContext is used here because onStart only runs while the fragment is
            // attached.
            dialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireContext(), android.R.color.transparent
                    )
                )
            )
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
