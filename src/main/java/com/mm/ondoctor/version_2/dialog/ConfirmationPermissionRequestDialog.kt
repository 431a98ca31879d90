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
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate

/**
 * Explains why permissions are needed; Allow hands back to the delegate, which asks again or opens
 * the settings.
 */
class ConfirmationPermissionRequestDialog(
    private val title: String,
    private val message: String,
    private val delegate: PermissionRequestDelegate
) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_confirmation_permission_request, container, false)

        view.findViewById<AppCompatTextView>(R.id.tvTitle).text = title
        view.findViewById<AppCompatTextView>(R.id.tvDescription).text = message

        view.findViewById<MaterialButton>(R.id.btn_allow).setOnClickListener {
            delegate.onTapPermissionAllow()
            dismiss()
        }

        view.findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener { dismiss() }

        return view
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null && context != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent)))
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
