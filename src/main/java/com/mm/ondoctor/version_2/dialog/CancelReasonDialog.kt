package com.mm.ondoctor.version_2.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CancelBookingSubmitDelegate
import com.mm.ondoctor.version_2.adapter.CancelReasonAdapter
import com.mm.ondoctor.version_2.dataVO.CancelReasonVO

/**
 * Lists cancel reasons, and confirm passes the chosen text to delegate.onTapSubmit. Choosing
 * "Other" requires a typed comment, which is submitted in place of the label.
 */
class CancelReasonDialog(private var delegate: CancelBookingSubmitDelegate, val data: MutableList<CancelReasonVO>) : DialogFragment(),
    CancelReasonAdapter.CancelReasonListener {

    private lateinit var mAdapter: CancelReasonAdapter
    /**
     * -1 means the adapter starts with no reason checked.
     */
    private var mCheckedPos: Int = -1
    private var mReason: String = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_cancel_reason, container, false)
        mAdapter = CancelReasonAdapter(data, mCheckedPos, this)
        view.findViewById<RecyclerView>(R.id.rvReason).also {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.adapter = mAdapter
        }
        view.findViewById<MaterialButton>(R.id.btnConfirm).setOnClickListener {
            // With "Other", an empty comment blocks submission and shows an error on the field.
            if (mReason == "Other") {
                if (requireView().findViewById<EditText>(R.id.etComment).text.isNotEmpty()) {
                    dismiss()
                    mReason = requireView().findViewById<EditText>(R.id.etComment).text.toString()
                    delegate.onTapSubmit(mReason)
                } else {
                    requireView().findViewById<EditText>(R.id.etComment).error = "Please comment something!"
                }
            } else {
                dismiss()
                delegate.onTapSubmit(mReason)
            }
        }
        view.findViewById<MaterialButton>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }
        return view
    }

    /**
     * A transparent window background lets the layout's own background show. The dialog spans the
     * full width and its height fits the content.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null && context != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(requireContext(), android.R.color.transparent)
                )
            )
            dialog.window!!.setLayout(width, height)
        }
    }

    /**
     * Moving away from "Other" hides the comment field and clears it, so old text is never
     * submitted later.
     */
    override fun onTapReason(message: String, pos: Int) {
        mReason = message
        if (message == "Other") {
            requireView().findViewById<EditText>(R.id.etComment).visibility = View.VISIBLE
        } else {
            requireView().findViewById<EditText>(R.id.etComment).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.etComment).text.clear()
        }
    }
}
