package com.mm.ondoctor.version_2.dialog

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

/**
 * Tells the user to wait until the host (the doctor) starts the meeting. description is the
 * room's own waiting text; when it is empty the default notice is shown. OK closes it.
 */
class WaitingAlertDialog(private val description: String = "") : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_waiting_alert, container, false)

        if (description.isNotEmpty()) {
            view.findViewById<AppCompatTextView>(R.id.tv_waiting_description).text = description
        }
        view.findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener { dismiss() }

        return view
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            dialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            )
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
