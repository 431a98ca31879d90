/*
 * Title, description and position go from the constructor into the saved state under state_ keys,
 * are restored in onCreate, and the texts are bound in onCreateView. The button labels come from
 * string resources, not from the caller. OK dismisses the dialog and calls onTapRemove with the
 * stored position; cancel only dismisses, and no other result is reported.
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
import com.mm.ondoctor.version_1.delegate.MedicalImageDelegate

/**
 * Asks before a medical image is removed. mPosition is passed back unchanged so the delegate knows
 * which image to drop. When the system re-creates the dialog, the texts and position come back
 * from the saved state and the host activity is taken as mDelegate.
 */
class ConfirmationImageRemoveDialog(
    private var mTitle: String = "",
    private var mDescription: String = "",
    mDelegate: MedicalImageDelegate? = null,
    private var mPosition: Int = 0,
) : DialogFragment() {

    /**
     * Assigned in init when a delegate is passed; otherwise onAttach fills it from the host
     * context.
     */
    private lateinit var mDelegate: MedicalImageDelegate
    init {
        if (mDelegate != null) this.mDelegate = mDelegate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Unchecked cast: the hosting activity must implement MedicalImageDelegate or attaching
        // throws, and a parent fragment is not considered.
        if (!::mDelegate.isInitialized) mDelegate = context as MedicalImageDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("state_title", mTitle)
            mDescription = savedInstanceState.getString("state_description", mDescription)
            // Falls back to the constructor value, 0 by default, when a key is absent.
            mPosition = savedInstanceState.getInt("state_position", mPosition)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_title", mTitle)
        outState.putString("state_description", mDescription)
        outState.putInt("state_position", mPosition)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_medical_record_confirmation, container, false)
        view.findViewById<AppCompatTextView>(R.id.tvTitle).also {
            it.text = mTitle
        }
        view.findViewById<AppCompatTextView>(R.id.tvDescription).also {
            it.text = mDescription
        }
        // Labels are set in code, so they replace whatever text the layout defines for these
        // buttons.
        view.findViewById<MaterialButton>(R.id.btn_ok).also {
            it.text = getString(R.string.ok_text)
        }
        view.findViewById<MaterialButton>(R.id.btn_cancel).also {
            it.text = getString(R.string.cancel)
        }
        view.findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener {
            // Dismisses before the callback, so the delegate acts while the dialog is already
            // closing.
            dismiss()
            mDelegate.onTapRemove(mPosition)
        }
        view.findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Full width and content height over a transparent window background.
        if (dialog != null && context != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog.window!!.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.transparent
                    )
                )
            )
            dialog.window!!.setLayout(width, height)
        }
    }
}
