/*
 * Shows a title and message with Allow and Cancel buttons; Allow reports to a
 * PermissionRequestDelegate, and both buttons close the dialog. Constructor values exist only in
 * the instance that received them. So title and message go out through onSaveInstanceState and
 * come back in onCreate, while the delegate is found again in onAttach.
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
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate

/**
 * Explains why permissions are needed; Allow hands back to the delegate, which asks again or opens
 * the settings. When the system re-creates the dialog without it, the delegate is the parent
 * fragment if that is a PermissionRequestDelegate, else the host activity.
 */
class ConfirmationPermissionRequestDialog(
    private var title: String = "",
    private var message: String = "",
    delegate: PermissionRequestDelegate? = null
) : DialogFragment() {

    /**
     * lateinit: set by init when passed in, otherwise in onAttach; a click before either has run
     * would throw.
     */
    private lateinit var delegate: PermissionRequestDelegate
    init {
        if (delegate != null) this.delegate = delegate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The plain cast throws ClassCastException when neither the parent fragment nor the host
        // activity implements the interface.
        if (!::delegate.isInitialized) delegate = parentFragment as? PermissionRequestDelegate ?: context as PermissionRequestDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The constructor value is the default, so a bundle without the key leaves the field
            // as it was.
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
        val view = inflater.inflate(R.layout.dialog_confirmation_permission_request, container, false)

        view.findViewById<AppCompatTextView>(R.id.tvTitle).text = title
        view.findViewById<AppCompatTextView>(R.id.tvDescription).text = message

        view.findViewById<MaterialButton>(R.id.btn_allow).setOnClickListener {
            // The delegate runs first and then the dialog closes; Cancel closes without calling
            // it.
            delegate.onTapPermissionAllow()
            dismiss()
        }

        view.findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener { dismiss() }

        return view
    }

    override fun onStart() {
        super.onStart()
        // The window is styled here because it exists by onStart. A transparent background lets
        // the layout's own shape show, at full width and content height.
        if (dialog != null && context != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent)))
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
