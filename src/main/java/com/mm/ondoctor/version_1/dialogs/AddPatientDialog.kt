/*
 * Collects a new patient's name, birth date, gender, relationship and city and hands them as
 * strings to an AddPatientDelegate. The delegate is set in init when passed to the constructor;
 * otherwise onAttach casts the host context. Either way it is ready before onCreateView wires the
 * buttons. onStart then sizes the window to full width with a transparent background.
 */
package com.mm.ondoctor.version_1.dialogs

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.AddPatientDelegate

/**
 * New-patient form. Save hands the fields to the delegate and leaves the dialog open; the host
 * dismisses it when the patient has been added. When the system re-creates the dialog without
 * them, the host activity is both mContext and mDelegate.
 */
class AddPatientDialog(private val mContext: Context? = null, mDelegate: AddPatientDelegate? = null) : DialogFragment() {

    /**
     * Stays uninitialised until init or onAttach sets it.
     */
    private lateinit var mDelegate: AddPatientDelegate
    init {
        if (mDelegate != null) this.mDelegate = mDelegate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This only fills the gap left by a system re-creation, so a delegate given to the
        // constructor wins; a host that is not an AddPatientDelegate throws ClassCastException
        // here.
        if (!::mDelegate.isInitialized) mDelegate = context as AddPatientDelegate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_add_patient, container, false)

        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        // If no gender button is checked, checkedRadioButtonId is -1 and gender falls to "2".
        view.findViewById<MaterialButton>(R.id.btn_add_patient_save).setOnClickListener {
            // Gender is sent as "1" for male and "2" for female.
            val gender = if (view.findViewById<RadioGroup>(R.id.rg_add_patient_gender).checkedRadioButtonId == R.id.rb_add_patient_male) "1" else "2"
            // The fields are passed as typed, blank ones included, and the dialog stays open.
            mDelegate.onTapPatient(
                "",
                view.findViewById<EditText>(R.id.et_add_patient_name).text.toString(),
                view.findViewById<EditText>(R.id.et_add_patient_dob).text.toString(),
                gender,
                view.findViewById<EditText>(R.id.et_add_patient_relationship).text.toString(),
                view.findViewById<EditText>(R.id.et_add_patient_city).text.toString(),
                ""
            )
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // mContext may be null after re-creation, so requireContext() supplies the colour; the
            // transparent window adds no background of its own.
            dialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(mContext ?: requireContext(), android.R.color.transparent)))
            // The width is MATCH_PARENT and the height WRAP_CONTENT. This is done in onStart
            // because the dialog's window exists by then.
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
