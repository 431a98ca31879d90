/*
 * A dialog that cannot be cancelled shows a title, a body formatted as HTML and one button, all
 * taken from the fragment arguments. Pressing the button closes the dialog. It then opens a
 * support conversation screen when the stored customer-service settings hold a support channel.
 * onCreateView binds the views and reads the arguments first, and onViewCreated then attaches the
 * click handler. The chat room given to the constructor is carried across recreation through the
 * saved-state bundle.
 */
package com.mm.ondoctor.version_1.fragments

import android.app.Dialog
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

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.dataVO.CustomerServiceVO

class DialogLimitFragment(var chatRoomVO: ChatRoomVO? = null) : DialogFragment()
{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // When the system recreates the fragment, the constructor default leaves chatRoomVO
            // null, so it is read back here under the same key that onSaveInstanceState writes.
            chatRoomVO = savedInstanceState.getSerializable("state_chat_room") as ChatRoomVO?
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("state_chat_room", chatRoomVO)
    }

    lateinit var mView: View
    lateinit var tvtitle: TextView
    lateinit var tvbody: TextView
    lateinit var title: String
    lateinit var versionStatus: String
    lateinit var body: String
    /**
     * These defaults remain only if reading the arguments below fails; otherwise each is replaced
     * by the argument or its fallback.
     */
    var status: String = ""
    var playStoreUrl: String? = ""
    var huaweiAppStoreUrl: String? = ""
    var webLinkUrl: String? = ""
    private var pd: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_call_limit_dialog, container, false)
        // Transparent window without a title bar so the layout draws its own card
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
        mView = view
        // With cancelling off, back presses and outside taps do nothing, so the button is the only
        // way to close the dialog.
        isCancelable = false
        pd = DialogUtils.progressDialogCreate(requireContext())
        tvtitle = view.findViewById<View>(R.id.tv_dialog_error_title) as AppCompatTextView
        tvbody = view.findViewById<View>(R.id.tv_dialog_error_body) as AppCompatTextView

        // A missing title falls back to "Oops!". The arguments bundle must be set, and it must
        // contain "body", or the next line throws.
        title = requireArguments().getString("title") ?: "Oops!"
        body = requireArguments().getString("body")!!
        try {
            // Exceptions from these reads are swallowed, so the earlier field values stay in
            // place.
            status = requireArguments().getString("status") ?: "2"
            playStoreUrl = requireArguments().getString("playStoreUrl") ?: ""
            huaweiAppStoreUrl = requireArguments().getString("huaweiAppStoreUrl") ?: ""
            webLinkUrl = requireArguments().getString("webLinkUrl") ?: ""
        }catch (e:Exception) {

        }
        // The button label falls back to "Retry" when no "button" argument is given.
        val btnRetry = requireArguments().getString("button") ?: "Retry"

        versionStatus = requireArguments().getString("version") ?: "0"
        tvtitle.text = title
        try {
            // Flag 0 selects the legacy HTML mode. If parsing throws, the raw body string is shown
            // instead.
            tvbody.text = HtmlCompat.fromHtml(body, 0)
        } catch (e:Exception) {
            tvbody.text = body
        }
        val button = view.findViewById<MaterialButton>(R.id.btn_dialog_error_done)

        button.text = btnRetry

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The handler closes the dialog before attempting the support chat, so the dialog is
        // closed even when no chat opens.
        requireView().findViewById<MaterialButton>(R.id.btn_dialog_error_done).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                val currentDialog: Dialog? = dialog
                currentDialog?.dismiss()
                chatMessageHead()
            }
        })


    }

        companion object {
        /**
         * Only the chat room is passed here, so callers must set the arguments bundle separately
         * before the dialog is shown.
         */
        fun getInstance(chatRoomVO: ChatRoomVO): DialogLimitFragment {
            val fragment = DialogLimitFragment(chatRoomVO)
            return fragment
        }
    }


    /**
     * Nothing opens when the settings are null or the channel id is empty. Any exception is
     * swallowed, leaving only the dialog dismissed.
     */
    private fun chatMessageHead() {
        try {
            val customerServiceVO: CustomerServiceVO? = PreferenceUtils.getCustomerServiceValue()
            if (customerServiceVO != null) {
                if (customerServiceVO.supportChannelId.isNotEmpty()) {
                    var chatTitle: String = ""
                    // An empty support title is replaced by "Customer Support".
                    chatTitle = if (customerServiceVO.supportChatTitle == "") {
                        "Customer Support"
                    } else {
                        customerServiceVO.supportChatTitle
                    }
                    val intent = Intent(requireContext(), ConversationActivity::class.java)
                    intent.putExtra("userId", customerServiceVO.supportChannelId)
                    intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
                    intent.putExtra("displayName", chatTitle)
                    intent.putExtra("takeOrder", true)
                    // This flag is passed as the string "false", not as a boolean extra.
                    intent.putExtra("PATIENT_INFORMATION_SHOW_HIDE", "false")
                    startActivity(intent)
                }

            }
        } catch (e: Exception) {
        }
    }
}
