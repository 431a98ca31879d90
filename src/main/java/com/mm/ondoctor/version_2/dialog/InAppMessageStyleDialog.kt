/*
 * Shows a title and message rendered from HTML, with a close icon and an OK button that both only
 * dismiss. The strings are kept across re-creation by saving them in onSaveInstanceState and
 * reading them in onCreate.
 */
package com.mm.ondoctor.version_2.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R

/**
 * A message from the server (the home screen's welcome message); title and message may be HTML.
 */
class InAppMessageStyleDialog(title: String = "", message: String = "") : DialogFragment() {

    /**
     * Mutable copies of the constructor arguments, so onCreate can replace them with saved values.
     */
    private var title: String = title
    private var message: String = message

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // A missing key falls back to the current value.
            title = savedInstanceState.getString("state_title", title)
            message = savedInstanceState.getString("state_message", message)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_title", title)
        outState.putString("state_message", message)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_in_app_message_style, container, false)

        // FROM_HTML_MODE_LEGACY parses tags, so "<b>Hello</b>" shows a bold Hello. Plain text
        // without tags shows as is, though its line breaks collapse like HTML whitespace.
        view.findViewById<AppCompatTextView>(R.id.tvTitle).text = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        view.findViewById<AppCompatTextView>(R.id.tvDescription).text = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)

        view.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        view.findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener { dismiss() }

        return view
    }

    override fun onStart() {
        super.onStart()
        // Window styling waits for onStart, when the dialog exists: transparent background, full
        // width, content height.
        if (dialog != null && context != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent)))
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
