/*
 * Shows a title and a description that may contain HTML, with a close icon and an agree button.
 * Agreeing notifies the delegate and then closes the dialog, while the close icon only closes it.
 * The texts survive re-creation through "state_title" and "state_description", which are written
 * in onSaveInstanceState and read in onCreate. The inflated view is kept in mView so that onStart
 * can use its context to style the window.
 */
package com.mm.ondoctor.version_2.dialog

import android.content.Context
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
import com.mm.ondoctor.version_2.delegates.TermAndConditionDelegate

/**
 * The texts are var properties because onCreate overwrites them with the saved values.
 */
class TermsAndConditionsStyleDialog(private var title: String = "", private var description: String = "", delegate: TermAndConditionDelegate? = null) : DialogFragment() {

    private lateinit var delegate: TermAndConditionDelegate
    init {
        if (delegate != null) this.delegate = delegate
    }

    /**
     * When the system re-creates the dialog without a delegate, the host activity is taken as the
     * delegate.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!::delegate.isInitialized) delegate = context as TermAndConditionDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The current value is the fallback when the key is missing from the bundle.
            title = savedInstanceState.getString("state_title", title)
            description = savedInstanceState.getString("state_description", description)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_title", title)
        outState.putString("state_description", description)
    }

    /**
     * This is assigned in onCreateView and read in onStart, so it relies on onCreateView having
     * run first.
     */
    lateinit var mView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.dialog_terms_and_conditions_style, container, false)

        // Fall back to plain text if the HTML can't be rendered
        try {
            // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY. For example, "<b>Fees</b>" is shown as
            // bold "Fees" with the tags removed.
            mView.findViewById<AppCompatTextView>(R.id.tvTitle).text = HtmlCompat.fromHtml(title, 0)
            mView.findViewById<AppCompatTextView>(R.id.tvDescription).text = HtmlCompat.fromHtml(description, 0)
        }catch (e:Exception){
            mView.findViewById<AppCompatTextView>(R.id.tvTitle).text = title
            mView.findViewById<AppCompatTextView>(R.id.tvDescription).text = description
        }

        mView.findViewById<AppCompatImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        mView.findViewById<MaterialButton>(R.id.btn_agree).setOnClickListener {
            // Unlike the other dialogs, the delegate is notified before dismiss is called.
            delegate.onTapTermAndCondition()
            dismiss()
        }

        return mView
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            if (mView.context != null){
                // The window background is made transparent and the window is sized to full width
                // and content height.
                dialog.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mView.context, android.R.color.transparent)))
                dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

        }
    }
}
