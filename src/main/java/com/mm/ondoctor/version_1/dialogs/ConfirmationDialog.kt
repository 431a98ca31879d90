/*
 * Shows a title and description with OK and an optional Cancel; OK calls the LogOutDelegate, then
 * dismisses. Title, description and showCancel come from the constructor. onSaveInstanceState
 * writes them and onCreate reads them back, so a re-created dialog built with the defaults shows
 * the same content. The delegate comes from init or, failing that, from the host in onAttach.
 */
package com.mm.ondoctor.version_1.dialogs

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
import com.mm.ondoctor.version_1.delegate.LogOutDelegate

/**
 * Log-out confirmation: OK calls onTapLogout(); the Cancel button is shown when showCancel is true.
 * When the system re-creates the dialog without it, the host activity is taken as mDelegate.
 */
class ConfirmationDialog(
    mDelegate: LogOutDelegate? = null,
    private var title: String = "",
    private var description: String = "",
    private var showCancel: Boolean = true
) : DialogFragment() {

    /**
     * Set in init when given; otherwise onAttach casts the host, throwing ClassCastException if it
     * is not a LogOutDelegate.
     */
    private lateinit var mDelegate: LogOutDelegate
    init {
        if (mDelegate != null) this.mDelegate = mDelegate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!::mDelegate.isInitialized) mDelegate = context as LogOutDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is null on first creation, so the constructor values stand. After re-creation
        // the defaults ("", "", true) are replaced by the saved values, and each current value
        // serves as the fallback if its key is missing.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("state_title", title)
            description = savedInstanceState.getString("state_description", description)
            showCancel = savedInstanceState.getBoolean("state_show_cancel", showCancel)
        }
    }

    /**
     * These keys must match the ones read in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_title", title)
        outState.putString("state_description", description)
        outState.putBoolean("state_show_cancel", showCancel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_confirmation, container, false)

        view.findViewById<AppCompatTextView>(R.id.tvTitle).text = title
        view.findViewById<AppCompatTextView>(R.id.tvDescription).text = description

        view.findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener {
            // The delegate runs before dismiss, so it acts while this dialog is still added.
            mDelegate.onTapLogout()
            dismiss()
        }

        val cancel = view.findViewById<MaterialButton>(R.id.btn_cancel)
        // GONE leaves the hidden button no layout space.
        cancel.visibility = if (showCancel) View.VISIBLE else View.GONE
        cancel.setOnClickListener { dismiss() }

        return view
    }

    override fun onStart() {
        super.onStart()
        // Styling is skipped when the fragment has no dialog or is detached, where requireContext
        // would throw.
        if (dialog != null && context != null) {
            dialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent)))
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
