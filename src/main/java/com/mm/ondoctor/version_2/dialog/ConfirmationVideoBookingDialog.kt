/*
 * Shows a confirmation dialog with a title, a description, an OK button and a Cancel button. OK
 * closes the dialog and then asks the delegate to go on with the doctor booking, while Cancel only
 * closes it. The two texts are written to the saved state under "state_title" and
 * "state_description" and read back in onCreate, which runs before onCreateView puts them into the
 * layout. onStart then shapes the window once it exists.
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
import com.mm.ondoctor.version_2.delegates.ConfirmVideoBookingDelegate

/**
 * Title, description and delegate arrive through the constructor and are held in fields that the
 * view setup below reads. When the system re-creates the dialog, the texts come back from the
 * saved state, and the delegate is the parent fragment if that is a ConfirmVideoBookingDelegate,
 * else the host activity.
 */
class ConfirmationVideoBookingDialog(title: String = "", description: String = "", delegate: ConfirmVideoBookingDelegate? = null) : DialogFragment() {

    private var mTitle = title
    private var mDescription = description
    private lateinit var mDelegate: ConfirmVideoBookingDelegate
    init {
        if (delegate != null) mDelegate = delegate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked before the activity, so a fragment host that implements
        // ConfirmVideoBookingDelegate wins. If neither one implements it, the hard cast of the
        // context throws ClassCastException.
        if (!::mDelegate.isInitialized) mDelegate = parentFragment as? ConfirmVideoBookingDelegate ?: context as ConfirmVideoBookingDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The constructor value serves as the default, so it is kept when the key is absent
            // from the bundle.
            mTitle = savedInstanceState.getString("state_title", mTitle)
            mDescription = savedInstanceState.getString("state_description", mDescription)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_title", mTitle)
        outState.putString("state_description", mDescription)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_medical_record_confirmation, container, false)

        view.findViewById<AppCompatTextView>(R.id.tvTitle).text = mTitle
        view.findViewById<AppCompatTextView>(R.id.tvDescription).text = mDescription
        // The button labels are set here in code, so whatever labels the shared medical-record
        // layout holds are replaced for this dialog.
        view.findViewById<MaterialButton>(R.id.btn_ok).text = getString(R.string.ok_text)
        view.findViewById<MaterialButton>(R.id.btn_cancel).text = getString(R.string.cancel)

        view.findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener {
            // The dialog is dismissed before the delegate is called, so the delegate runs with the
            // dialog already closing.
            dismiss()
            mDelegate.onTapDoctorBooking()
        }

        view.findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.let {
            if (context != null) {
                // A transparent window background means only the layout's own drawing shows. The
                // layout is full width and as tall as its content.
                it.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context!!, android.R.color.transparent)))
                it.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }
}
