/*
 * Shows a title and description above an access-code field. Confirm sends the entered code to a
 * HospitalDoctorDelegate and closes; the close icon just closes. Title and description are carried
 * across re-creation by onSaveInstanceState and onCreate, and the delegate is found again in
 * onAttach.
 */
package com.mm.ondoctor.version_2.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.delegates.HospitalDoctorDelegate

/**
 * Asks for the hospital's access code before a telemedicine consultation starts. When the system
 * re-creates the dialog without it, the delegate is the parent fragment if that is a
 * HospitalDoctorDelegate, else the host activity.
 */
class HospitalTelemedicineDialog(
    private var title: String = "",
    private var description: String = "",
    delegate: HospitalDoctorDelegate? = null
) : DialogFragment() {

    /**
     * lateinit: the constructor argument when given, else filled in onAttach; tapping Confirm
     * before that would throw.
     */
    private lateinit var delegate: HospitalDoctorDelegate
    init {
        if (delegate != null) this.delegate = delegate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A plain cast, so it throws ClassCastException when neither the parent fragment nor the
        // activity implements HospitalDoctorDelegate.
        if (!::delegate.isInitialized) delegate = parentFragment as? HospitalDoctorDelegate ?: context as HospitalDoctorDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Saved values win; missing keys keep the constructor defaults.
            title = savedInstanceState.getString("state_title", title)
            description = savedInstanceState.getString("state_description", description)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_title", title)
        outState.putString("state_description", description)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_hospital_telemedicine, container, false)

        view.findViewById<AppCompatTextView>(R.id.tvTitle).text = title
        view.findViewById<AppCompatTextView>(R.id.tvDescription).text = description

        // Close dismisses without calling the delegate, so no code is sent.
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        view.findViewById<MaterialButton>(R.id.btn_access_code_confirm).setOnClickListener {
            // The field is read at tap time and trimmed, so "  AB12 " is sent as "AB12"; a blank
            // field is sent too, since nothing checks it.
            delegate.onTapHospitalDoctor(view.findViewById<EditText>(R.id.et_access_code).text.toString().trim())
            // The delegate gets the code before the dialog closes.
            dismiss()
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // Styled in onStart, once the dialog's window exists: transparent background, full width,
        // content height.
        if (dialog != null && context != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent)))
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
