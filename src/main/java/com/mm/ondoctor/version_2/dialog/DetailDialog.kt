/*
 * A dialog fragment whose three strings survive re-creation through onSaveInstanceState and
 * onCreate. The type string only picks the title colour. Nothing is reported back; OK just
 * dismisses.
 */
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
 * Shows a title and a message with an OK button that closes it. type "1" is a detail text (a
 * patient record's description), "2" a warning (the video chat ends in 5 minutes) and "3" the
 * video chat has expired; the title colour tells them apart.
 */
class DetailDialog(private var message: String = "", private var title: String = "", private var type: String = "") :
    DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Each restored value falls back to the constructor value when its key is absent.
            message = savedInstanceState.getString("state_message", message)
            title = savedInstanceState.getString("state_title", title)
            type = savedInstanceState.getString("state_type", type)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_message", message)
        outState.putString("state_title", title)
        outState.putString("state_type", type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_detail, container, false)

        val tvTitle = view.findViewById<AppCompatTextView>(R.id.tvTitle)
        tvTitle.text = title
        // type selects the colour: "2" gives holo_orange_dark, "3" gives holo_red_dark, and any
        // other value, "1" included, gives colorPrimary. For example, type "3" for the expiry
        // notice shows a red title.
        tvTitle.setTextColor(
            ContextCompat.getColor(
                requireContext(), when (type) {
                    "2" -> android.R.color.holo_orange_dark
                    "3" -> android.R.color.holo_red_dark
                    else -> R.color.colorPrimary
                }
            )
        )
        // The message is set as plain text, with no HTML parsing.
        view.findViewById<AppCompatTextView>(R.id.tvDescription).text = message
        view.findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener { dismiss() }

        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs once the dialog has started, so its window exists. A transparent background, full
        // width and content height let the layout draw its own shape.
        if (dialog != null) {
            dialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent))
            )
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
