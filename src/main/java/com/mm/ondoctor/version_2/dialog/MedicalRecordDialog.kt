/*
 * A fixed-content dialog: it inflates dialog_medical_record and closes on OK. It passes nothing
 * back and keeps no state, so re-creation needs no saving.
 */
package com.mm.ondoctor.version_2.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R

/**
 * Explains the symptom and photo form of a video consultation before the first record is given.
 * OK only closes it.
 */
class MedicalRecordDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_medical_record, container, false)
        view.findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener {
            dismiss()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Copying dialog into a local lets the null check smart-cast it, so only window needs !!.
        val dialog = dialog
        if (dialog != null && context != null) {
            // Transparent background, full width and content height, set once the window exists in
            // onStart.
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            )
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
