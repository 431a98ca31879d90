package com.mm.ondoctor.version_1.dialogs

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.ProfileRequireFieldDelegate

/**
 * Asks the user to complete the profile; the button switches the profile into edit mode. When the
 * system re-creates the dialog without it, mDelegate is the parent fragment if that is a
 * ProfileRequireFieldDelegate, else the host activity.
 */
class ProfileInformationDialog(mDelegate: ProfileRequireFieldDelegate? = null) : DialogFragment() {

    private lateinit var mDelegate: ProfileRequireFieldDelegate
    init {
        if (mDelegate != null) this.mDelegate = mDelegate
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!::mDelegate.isInitialized) mDelegate = parentFragment as? ProfileRequireFieldDelegate ?: context as ProfileRequireFieldDelegate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_profile_information, container, false)

        view.findViewById<MaterialButton>(R.id.btn_edit_profile).setOnClickListener {
            mDelegate.onEditStatus()
            dismiss()
        }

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
