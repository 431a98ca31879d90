/*
 * Fills the title, message, optional note and button label from the constructor. The main button
 * goes to one of two PointPurchaseDelegate methods by type, then the dialog dismisses. The
 * delegate is mContext, cast when the view is built, so the screen passed in must implement the
 * interface. onStart makes the window full width and transparent.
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
import com.mm.ondoctor.version_1.delegate.PointPurchaseDelegate

/**
 * Points dialog of the chat plan screens; the screen passed as mContext is the PointPurchaseDelegate.
 * type 1 (not enough points): the button opens the point purchase (onTapGoToPointPurchase);
 * type 2 (confirm a plan): the button buys the selected plan (onTapBuy). Cancel only closes.
 */
class PointPurchaseDialog(
    private val mContext: Context,
    private val title: String,
    private val message: String,
    private val note: String,
    private val buttonText: String,
    private val type: Int
) : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_point_purchase, container, false)
        // A context that is not a PointPurchaseDelegate throws ClassCastException here, before any
        // tap.
        val mDelegate = mContext as PointPurchaseDelegate

        view.findViewById<AppCompatTextView>(R.id.tvTitle).text = title
        view.findViewById<AppCompatTextView>(R.id.tvDescription).text = message

        val tvNote = view.findViewById<AppCompatTextView>(R.id.tvNote)
        tvNote.text = note
        // Only an exactly empty note hides the line; whitespace still shows.
        tvNote.visibility = if (note != "") View.VISIBLE else View.GONE

        val ok = view.findViewById<MaterialButton>(R.id.btn_ok)
        ok.text = buttonText
        ok.setOnClickListener {
            // Any type other than 1, not just 2, takes the buy branch.
            if (type == 1) {
                mDelegate.onTapGoToPointPurchase()
            } else {
                mDelegate.onTapBuy()
            }
            // Both branches close the dialog after the delegate returns.
            dismiss()
        }

        // Cancel closes without any delegate call.
        view.findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener { dismiss() }

        return view
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null && context != null) {
            dialog!!.window!!.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), android.R.color.transparent)))
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
