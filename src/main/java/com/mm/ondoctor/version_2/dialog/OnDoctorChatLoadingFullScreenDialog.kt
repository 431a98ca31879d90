package com.mm.ondoctor.version_2.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.mm.ondoctor.R

/**
 * Full-screen progress shown while the chat signs in; the host dismisses it. Re-created by the
 * system, it has no mContext and uses the host's.
 */
class OnDoctorChatLoadingFullScreenDialog(private val mContext: Context? = null) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_on_doctor_chat_loading_full_screen, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext ?: requireContext(), android.R.color.white)))
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
