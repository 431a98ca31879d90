/*
 * The reason list lives in data and survives re-creation as a Gson JSON array in the saved state;
 * the chosen reason lives only in mReason. onCreateView builds a CancelReasonAdapter over data
 * with this dialog as its listener. The adapter reports a tap through onTapReason, which records
 * the label and shows or hides the comment field. The confirm button then reads mReason, so a
 * non-empty reason is submitted only after onTapReason has run.
 */
package com.mm.ondoctor.version_2.dialog

import android.content.Context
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
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CancelBookingSubmitDelegate
import com.mm.ondoctor.version_2.adapter.CancelReasonAdapter
import com.mm.ondoctor.version_2.dataVO.CancelReasonVO

/**
 * Lists cancel reasons, and confirm passes the chosen text to delegate.onTapSubmit. Choosing
 * "Other" requires a typed comment, which is submitted in place of the label. When the system
 * re-creates the dialog without it, the delegate is the parent fragment that showed it.
 */
class CancelReasonDialog(delegate: CancelBookingSubmitDelegate? = null, var data: MutableList<CancelReasonVO> = mutableListOf()) : DialogFragment(),
    CancelReasonAdapter.CancelReasonListener {

    private lateinit var delegate: CancelBookingSubmitDelegate
    init {
        if (delegate != null) this.delegate = delegate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is unchecked, so after re-creation the dialog must have been shown from a
        // fragment that implements CancelBookingSubmitDelegate, or attaching throws.
        if (!::delegate.isInitialized) delegate = parentFragment as CancelBookingSubmitDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restores the list saved under state_data, replacing the constructor's empty default;
            // Gson reads it as an array, which is then copied into a mutable list.
            data = Gson().fromJson(savedInstanceState.getString("state_data"), Array<CancelReasonVO>::class.java).toMutableList()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_data", Gson().toJson(data))
    }

    private lateinit var mAdapter: CancelReasonAdapter
    /**
     * Starts at -1 and is handed to the adapter as its initial checked position.
     */
    private var mCheckedPos: Int = -1
    /**
     * Stays empty until onTapReason runs, so confirming without choosing a reason submits an empty
     * string.
     */
    private var mReason: String = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_cancel_reason, container, false)
        mAdapter = CancelReasonAdapter(data, mCheckedPos, this)
        view.findViewById<RecyclerView>(R.id.rvReason).also {
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
            it.adapter = mAdapter
        }
        view.findViewById<MaterialButton>(R.id.btnConfirm).setOnClickListener {
            if (mReason == "Other") {
                if (requireView().findViewById<EditText>(R.id.etComment).text.isNotEmpty()) {
                    dismiss()
                    // For Other, the typed comment overwrites mReason and is what the delegate
                    // receives.
                    mReason = requireView().findViewById<EditText>(R.id.etComment).text.toString()
                    delegate.onTapSubmit(mReason)
                } else {
                    // An empty comment keeps the dialog open and flags the field instead of
                    // submitting.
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

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Makes the window full width and only as tall as its content, over a transparent
        // background behind the inflated layout.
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

    override fun onTapReason(message: String, pos: Int) {
        mReason = message
        // Only the exact label Other reveals the comment field; any other choice hides it and
        // clears its text so an earlier comment is not carried over.
        if (message == "Other") {
            requireView().findViewById<EditText>(R.id.etComment).visibility = View.VISIBLE
        } else {
            requireView().findViewById<EditText>(R.id.etComment).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.etComment).text.clear()
        }
    }
}
