/*
 * Asks the user to confirm a cancellation, using fixed warning and description texts from string
 * resources. OK dismisses the dialog and reports through CancelBookingSubmitDelegate.onTapSubmit,
 * while cancel only dismisses. Nothing is written to the instance state, because the only supplied
 * value, the delegate, is resolved again in onAttach.
 */
package com.mm.ondoctor.version_2.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CancelBookingSubmitDelegate

class ConfirmationCancelBookingDialog(delegate: CancelBookingSubmitDelegate? = null) : DialogFragment() {

    /**
     * Set in init when a delegate is passed, otherwise left for onAttach to fill.
     */
    private lateinit var delegate: CancelBookingSubmitDelegate
    init {
        if (delegate != null) this.delegate = delegate
    }

    /**
     * When the system re-creates the dialog without a delegate, it is the parent fragment if that
     * is a CancelBookingSubmitDelegate, else the host activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The final cast on context is unchecked, so attaching throws if neither the parent
        // fragment nor the activity implements the delegate.
        if (!::delegate.isInitialized) delegate = parentFragment as? CancelBookingSubmitDelegate ?: context as CancelBookingSubmitDelegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_cancel_booking_confirmation, container, false)
        view.findViewById<AppCompatTextView>(R.id.tvTitle).also {
            it.text = getString(R.string.lbl_warning)
        }
        view.findViewById<AppCompatTextView>(R.id.tvDescription).also {
            it.text = getString(R.string.lbl_cancel_confirm)
        }
        view.findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener {
            dismiss()
            // Passes an empty string as the reason, since this dialog collects no text.
            delegate.onTapSubmit("")
        }
        view.findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Full width, content height and a transparent window background, matching the other
        // dialogs in this package.
        if (dialog != null && context != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.transparent
                    )
                )
            )
            dialog.window!!.setLayout(width, height)
        }
    }
}
