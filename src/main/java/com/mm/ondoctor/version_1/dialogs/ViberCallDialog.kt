package com.mm.ondoctor.version_1.dialogs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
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
 * Asks before contacting the number on Viber. Without Viber installed, the dialer opens with the
 * number instead. Re-created by the system, it has no mActivity and uses the host activity.
 */
class ViberCallDialog(private val mActivity: Activity? = null, private var phoneNo: String = "") : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // getString falls back to the constructor value when the key is absent, and the key
            // must match the one written in onSaveInstanceState.
            phoneNo = savedInstanceState.getString("state_phone_no", phoneNo)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_phone_no", phoneNo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_viber_call, container, false)

        view.findViewById<AppCompatTextView>(R.id.tv_viber_number).text = phoneNo

        view.findViewById<MaterialButton>(R.id.btn_viber).setOnClickListener {
            // Uri.encode escapes characters such as '+' and spaces so the number stays one query
            // value, e.g. "+95 9" becomes "%2B95%209".
            try {
                (mActivity ?: requireActivity()).startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("viber://contact?number=" + Uri.encode(phoneNo)))
                )
            } catch (e: ActivityNotFoundException) {
                try {
                    (mActivity ?: requireActivity()).startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNo")))
                } catch (e: ActivityNotFoundException) {
                }
            }
            // Runs after either branch, including when both starts threw, so the button always
            // closes the dialog.
            dismiss()
        }

        view.findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener { dismiss() }

        return view
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null && context != null) {
            // Done in onStart because the dialog window exists by then; the default window
            // background becomes transparent and the width fills the screen while the height wraps
            // the content.
            dialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent)))
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
