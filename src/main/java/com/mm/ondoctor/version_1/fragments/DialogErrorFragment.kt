/*
 * Shows a non-cancelable notice whose title, body, button label and done behaviour come from
 * string arguments, with the body rendered as HTML. onCreateView reads every argument into fields,
 * and onViewCreated's done handler later branches on them. Version "1" opens a store page from the
 * URL arguments. Version "0" either logs out on an expired session, posts a PaymentDialogEvent for
 * status "1", or hands off to the event's onDismiss. Only a flag saying whether an event existed
 * survives recreation, and the event object itself is restored in onCreate.
 */
package com.mm.ondoctor.version_1.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import com.beltabex.mobicomkit.Beltabex
import com.beltabex.mobicomkit.listners.AlLogoutHandler
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.activities.RegisterActivity
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.event.AskDialogEvent
import com.mm.ondoctor.version_2.event.PaymentDialogEvent

import org.greenrobot.eventbus.EventBus

/**
 * Reads its text and behaviour from arguments. Only "body" is required; every other key has a
 * default. When the system re-creates the dialog that had an event, the host activity is taken as
 * the event.
 */
class DialogErrorFragment(var event: AskDialogEvent? = null) : DialogFragment() {
    private var pd: AlertDialog? = null
    lateinit var mView: View
    lateinit var tvtitle: TextView
    lateinit var tvbody: TextView
    lateinit var title: String
    lateinit var body: String
    /**
     * Set in onCreateView; "0" runs the normal done flow, "1" the store redirect, and any other
     * value leaves the done button doing nothing.
     */
    lateinit var versionStatus: String

    /**
     * Defaults to "2" when absent; only "1" is treated specially, by posting a payment event.
     */
    var status = ""
    var successStatu = false

    /**
     * Filled from arguments with "" as the default and handed to the store redirect when version
     * is "1".
     */
    var playStoreUrl: String? = ""
    var huaweiAppStoreUrl: String? = ""
    var webLinkUrl: String? = ""

    companion object {
        fun getInstance(event: AskDialogEvent? = null) = DialogErrorFragment(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null && savedInstanceState.getBoolean("state_has_event")) {
            // The host activity must implement AskDialogEvent here, otherwise the cast throws;
            // onAttach has already run, so context is set.
            event = context as AskDialogEvent
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("state_has_event", event != null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_error_dialog, container, false)
            .also {

                if (dialog != null) {
                    if (dialog!!.window != null) {
                        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                    }
                }
                mView = it
                isCancelable = false

                val context: Context = requireContext()

                pd = DialogUtils.progressDialogCreate(context)
                tvtitle = it.findViewById<View>(R.id.tv_dialog_error_title) as AppCompatTextView
                tvbody = it.findViewById<View>(R.id.tv_dialog_error_body) as AppCompatTextView

                title = requireArguments().getString("title") ?: "Oops!"
                // A missing body throws a NullPointerException while the view is being created.
                body = requireArguments().getString("body")!!

                try {
                    status = requireArguments().getString("status") ?: "2"
                    playStoreUrl = requireArguments().getString("playStoreUrl") ?: ""
                    huaweiAppStoreUrl = requireArguments().getString("huaweiAppStoreUrl") ?: ""
                    webLinkUrl = requireArguments().getString("webLinkUrl") ?: ""

                } catch (e: Exception) {
                }

                // Missing button and version keys give a "Retry" label and the normal done flow.
                val button: String = requireArguments().getString("button") ?: "Retry"
                versionStatus = requireArguments().getString("version") ?: "0"

                tvtitle.text = title

                try {
                    // For example, a body of "<b>Failed</b>" is shown as a bold Failed; if parsing
                    // throws, the raw string is shown instead.
                    tvbody.text = HtmlCompat.fromHtml(
                        body,
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                } catch (e: Exception) {
                    tvbody.text = body
                }

                it.findViewById<MaterialButton>(R.id.btn_dialog_error_done).text = button
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MaterialButton>(R.id.btn_dialog_error_done)
            .setOnClickListener {
                if (versionStatus == "0") {
                    // The session check wins over status: with an expired session and status "1",
                    // the user is logged out and no payment event is posted.
                    if (PreferenceUtils.getLoginSessionTimeOut()) {
                        Toast.makeText(context, "LogOut", Toast.LENGTH_SHORT).show()
                        logoutProcess()
                    } else {
                        if (status == "1") {
                            dismiss()
                            EventBus.getDefault().post(PaymentDialogEvent())
                        } else {
                            // With no event, this branch only dismisses.
                            event?.onDismiss()
                            dismiss()
                        }
                    }

                } else if (versionStatus == "1") {
                    // The dialog is not dismissed here, so it stays open after the store opens;
                    // any exception from the redirect is ignored.
                    try {
                        DialogUtils.gotoPlayStore(
                            mView.context,
                            playStoreUrl.toString(),
                            huaweiAppStoreUrl.toString(),
                            webLinkUrl.toString()
                        )
                    } catch (e: Exception) {
                    }

                }


            }
    }

    private fun logoutProcess() {

        // The progress dialog stays up through the logout call; onSuccess shows it again only if
        // it was hidden in the meantime.
        pd?.takeIf { !it.isShowing }?.show()
        Beltabex.logoutUser(context, object : AlLogoutHandler {
            override fun onSuccess(context: Context?) {
                pd?.takeIf { !it.isShowing }?.show()

                // Customer and session are cleared before the register screen starts; the
                // clear-task flags leave it as the only activity in the task.
                PreferenceUtils.setCustomer(null)
                PreferenceUtils.setLoginSession(false)

                activity!!.run {
                    val intent = Intent(context, RegisterActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                }
            }

            // Local state is left untouched on failure, and the user stays where they are, told
            // why; done tries again.
            override fun onFailure(e: java.lang.Exception) {
                pd?.dismiss()
                // If the fragment has detached, context is null and the toast is skipped.
                Toast.makeText(context ?: return, e.message, Toast.LENGTH_SHORT).show()
            }
        })

    }
}
