/*
 * Shows a full-width dialog on a transparent background with a title, a description and an OK
 * button, and uses string resources when either text is empty. Pressing OK calls the delegate's
 * onRetryAsk and then dismisses the dialog. The delegate comes from the constructor, or, when that
 * is null, from the attaching context, which must then implement RetryAskDelegate. Title and
 * description are written to the instance state bundle and read back in onCreate, so they survive
 * re-creation.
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
import com.mm.ondoctor.version_1.delegate.RetryAskDelegate

class RetryAskDialog(mDelegate: RetryAskDelegate? = null,
                     private var title: String = "",
                     private var description: String = ""): DialogFragment() {

    /**
     * Stays uninitialised when the constructor gets null, and onAttach fills it in before the
     * button can be clicked.
     */
    lateinit var mDelegate: RetryAskDelegate
    init {
        if (mDelegate != null) this.mDelegate = mDelegate
    }

    /**
     * When the system re-creates the dialog without a delegate, the host activity is taken as the
     * delegate.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the context does not implement RetryAskDelegate.
        if (!::mDelegate.isInitialized) mDelegate = context as RetryAskDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The current value is passed as the default, so a missing key keeps the constructor
            // value.
            title = savedInstanceState.getString("state_title", title)
            description = savedInstanceState.getString("state_description", description)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_title", title)
        outState.putString("state_description", description)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_patient_profile, container, false)

        view.findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.str_need_information)
        view.findViewById<AppCompatTextView>(R.id.tvDescription).text = getString(R.string.str_please_try_again)

        // An empty string leaves the resource text set just above in place.
        if (title != ""){
            view.findViewById<AppCompatTextView>(R.id.tvTitle).text = title
        }
        if (description != ""){
            view.findViewById<AppCompatTextView>(R.id.tvDescription).text = description
        }
        view.findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener {

            mDelegate.onRetryAsk()
            dismiss()
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // A transparent window background and full width replace the default dialog frame and
        // size, and the !! asserts that a window exists.
        if (dialog != null && context != null) {
            dialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent)))
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        }
    }

}
