/*
 * Shows the description string with a close icon and two buttons, each calling one
 * OnDoctorChatPlanDelegate method before dismissing. Both the delegate and the text come only from
 * the constructor.
 */
package com.mm.ondoctor.version_1.dialogs

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate

/**
 * Shown when the chat subscription has run out: `type` is the server's description; the buttons
 * open the chat plans or the earlier messages.
 */
class OnDoctorChatPlanDialog(private val onDelegate: OnDoctorChatPlanDelegate, private val type: String) : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_on_doctor_chat_plan, container, false)

        // type is shown as is, as the description text.
        view.findViewById<AppCompatTextView>(R.id.tvDescription).text = type

        // Close dismisses without calling the delegate.
        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        view.findViewById<MaterialButton>(R.id.btn_chat_plan).setOnClickListener {
            // The delegate call comes first, so it runs while the dialog is still added.
            onDelegate.onTapChatPlanButton()
            dismiss()
        }

        view.findViewById<MaterialButton>(R.id.btn_view_message).setOnClickListener {
            onDelegate.onTapViewMessage()
            dismiss()
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // Styling is skipped when the dialog or context is null; otherwise the window gets a
        // transparent background, full width and content height.
        if (dialog != null && context != null) {
            dialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent)))
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
