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
import com.mm.ondoctor.version_1.delegate.PointPlanSuccessDelegate

/**
 * Plan bought with points; the screen passed as mContext is the PointPlanSuccessDelegate. Both
 * callers show type 1. OK only calls onTapSuccess(): the screen checks isAdded, then dismisses
 * this dialog itself and goes on to the chat.
 */
class PointPlanSuccessDialog(
    private val mContext: Context,
    private val title: String,
    private val message: String,
    private val type: Int
) : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_point_plan_success, container, false)

        view.findViewById<AppCompatTextView>(R.id.tvTitle).text = title
        view.findViewById<AppCompatTextView>(R.id.tvDescription).text = message

        view.findViewById<MaterialButton>(R.id.btn_ok).setOnClickListener {
            (mContext as PointPlanSuccessDelegate).onTapSuccess()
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
