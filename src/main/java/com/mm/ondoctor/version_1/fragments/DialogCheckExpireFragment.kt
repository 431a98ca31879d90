/*
 * Shows a non-cancelable dialog with a fixed bulleted description and two buttons: OK calls the
 * delegate given at construction and then closes, while Cancel only closes. onCreateView inflates
 * the layout, clears the window's background and title, and fills the description. onViewCreated
 * then wires both buttons on that same inflated view.
 */
package com.mm.ondoctor.version_1.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CheckExpireDelegate
import com.mm.ondoctor.version_1.util.DialogUtils

class DialogCheckExpireFragment(delegate: CheckExpireDelegate) : DialogFragment() {
    /**
     * Built in onCreateView when a context is present; nothing in this class shows it.
     */
    private var pd: AlertDialog? = null
    lateinit var mView: View
    lateinit var tvtitle: TextView
    lateinit var tvbody: TextView

    lateinit var title: String
    lateinit var body: String

    /**
     * Receives onTapOk only from the OK button, never from Cancel.
     */
    var mDelegate = delegate

    companion object {
        fun getInstance(delegate: CheckExpireDelegate): DialogCheckExpireFragment {
            return DialogCheckExpireFragment(delegate)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_check_expire_dialog, container, false).also {
            // Both window changes run before the view becomes the dialog's content, which
            // requestFeature needs; the transparent background leaves only the inflated layout
            // visible.
            if (dialog != null) {
                if (dialog!!.window != null) {
                    dialog!!.window!!.setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                    )
                    dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                }
            }
            mView = it
            // Back presses and outside touches do not close the dialog, so the two buttons are the
            // only way out.
            isCancelable = false
            if (context != null) {
                pd = DialogUtils.progressDialogCreate(context!!)

                var tv_description = mView.findViewById<AppCompatTextView>(R.id.tv_description)
                // Parsed as HTML so the list tags become styled text rather than literal markup in
                // the view.
                var data =
                    "<html><head></head><body><ul>" +
                            "<li>မေးခွန်းအရေအတွက် အကန့်အသတ်မရှိ</li>" +
                            "<li>မေးခွန်းအကြောင်းအရာ အကန့်အသတ်မရှိ</li>" +
                            "<li>မိသားစုဆရာဝန်တယောက် မိမိနဲ့အတူရှိနေသလို</li>" +
                            "<li>ဆေးကုသခွင့် လိုင်စင်ရ ဆရာဝန်ကြီးများ ကိုယ်တိုင် လမ်းညွှန် ဖြေကြားပေးမယ့် OnDoctor ရဲ့ Chat Plans များ</li>" +
                            "</ul></body></html>"

                tv_description.text = Html.fromHtml(data)
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MaterialButton>(R.id.btn_ok)
            .setOnClickListener {
                // The delegate runs before dismiss, while the fragment is still attached.
                mDelegate.onTapOk()
                dismiss()
            }
        requireView().findViewById<MaterialButton>(R.id.btn_cancel)
            .setOnClickListener {
                dismiss()
            }
    }

}
