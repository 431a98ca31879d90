/*
 * A one-field input dialog whose behaviour is chosen by the "status" argument. With "2" or "3" it
 * posts the typed text on EventBus as a township or relationship update and closes. With "1" it
 * sends the text as a question through AddQuestionPresenter, then opens ConversationActivity when
 * the presenter reports success. The presenter drives the shared progress dialog through the show
 * and hide callbacks, and onStop hides it as well. The article name and id come from the
 * constructor and are kept across recreation in the saved instance state.
 */
package com.mm.ondoctor.version_1.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.AddQuestionPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.event.UpdateRelationshipEvent
import com.mm.ondoctor.version_1.network.event.UpdateTownshipEvent
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.AddQuestionVO

import kotlinx.android.synthetic.main.fragment_dialog_input.view.*

import org.greenrobot.eventbus.EventBus

class DialogTownshipFragment(articleName: String = "", articleId: Long = 0L) : DialogFragment(),
    ViewInterface.AddQuestionResultView {
    companion object {
        fun getInstance(articleName: String, articleId: Long) = DialogTownshipFragment(articleName, articleId)
    }

    /**
     * Seeded from the constructor, then overwritten in onCreate from the saved state. A fragment
     * rebuilt by the system gets the default values "" and 0L, so the saved state is what keeps
     * them.
     */
    private var articleName: String = articleName
    private var articleId: Long = articleId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Each read falls back to the current value when its key is missing from the bundle.
            articleName = savedInstanceState.getString("state_article_name", articleName)
            articleId = savedInstanceState.getLong("state_article_id", articleId)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_article_name", articleName)
        outState.putLong("state_article_id", articleId)
    }

    private lateinit var myPresenter: AddQuestionPresenter
    private var pd: AlertDialog? = null

    /**
     * Holds the "status" argument: "1" is question, "2" is township, "3" is relationship. With any
     * other value, the done button does nothing for non-empty text and sets no error for empty
     * text.
     */
    lateinit var status: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v: View = inflater.inflate(R.layout.fragment_dialog_input, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Requires an arguments bundle. A missing "status" key becomes the string "null", which
        // matches no mode.
        status = arguments!!.getString("status").toString()
        // Back and outside touches do not close the dialog. Only the close icon or a completed
        // action dismisses it.
        isCancelable = false
        v.iv_close_input_dialog.setOnClickListener{
            dismiss()
        }
        pd = DialogUtils.progressDialogCreate(this.context!!)
        v.tv_dialog_input_title.text = arguments!!.getString("title")
        v.btn_dialog_input_done.text = arguments!!.getString("button")
        v.et_dialog_input.setText(arguments!!.getString("body"))
        myPresenter = AddQuestionPresenter(this)
        // The example text is hidden in township and relationship modes and shown in every other
        // mode.
        if (status == "2" || status == "3") {
            v.tv_eg.visibility = View.GONE
        } else {
            v.tv_eg.visibility = View.VISIBLE
        }
        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The click handler is attached here, after onCreateView has built the view it reads.
        view!!.btn_dialog_input_done.setOnClickListener({
            val etDialogInput = view!!.et_dialog_input
            val disease = etDialogInput.text.toString()

            if (disease.isNotEmpty()) {
                if (status == "2") {
                    EventBus.getDefault()
                        .post(UpdateTownshipEvent(disease))
                    dismiss()
                } else if (status == "1") {
                    // Builds the question from the stored patient id, the typed text, an empty
                    // string, and the article id as a string (for example 42L becomes "42").
                    val request =
                        AddQuestionRequest(PreferenceUtils.getPatientId(), disease, "", articleId.toString())
                    // The dialog stays open after this call. The outcome arrives later through
                    // onAddQuestionResultSuccess or onAddQuestionResultFail.
                    myPresenter.onStartAddQuestionPresenter(
                        this.context!!, VersionModel(
                            PreferenceUtils.getCustomerId(),
                            PreferenceUtils.getSessionId(), Constants.currentVersion, 1
                        ), request
                    )
                } else if (status == "3") {
                    EventBus.getDefault()
                        .post(UpdateRelationshipEvent(disease))
                    dismiss()
                }
            } else {
                // Empty input puts an error message for the current mode on the field and leaves
                // the dialog open.
                when {
                    status == "2" -> {
                        val etText = view!!.et_dialog_input
                        etText.error = "Please enter your township"
                    }
                    status == "1" -> {
                        val etText = view!!.et_dialog_input
                        etText.error = "Please enter your Question"
                    }
                    status == "3" -> {
                        val etText = view!!.et_dialog_input
                        etText.error = "Please enter your Relationship"
                    }
                }
            }
        })
    }

    override fun onAddQuestionResultSuccess(response: AddQuestionVO) {
        // Uses the server's group id and question text as the conversation's group, and passes the
        // article name kept from construction. groupId must be non-null, and it is narrowed to
        // Int.
        val intent = Intent(this@DialogTownshipFragment.context, ConversationActivity::class.java)
        intent.putExtra("takeOrder", true)
        intent.putExtra("groupId", response.groupId!!.toInt())
        intent.putExtra("groupName", response.question)
        intent.putExtra("ARTICLE_NAME", articleName)
        intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
        intent.putExtra("CHAT_PLAN_TYPE", "0")
        startActivity(intent)
        dismiss()
    }

    /**
     * On failure the input dialog stays open so the text can be sent again. The error dialog is
     * shown only while the child fragment manager is alive.
     */
    override fun onAddQuestionResultFail(message: String) {
        val fm = childFragmentManager
        if (!fm.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", fm)
    }

    /**
     * Shows the dialog only if it is not already visible. Any exception from show is swallowed.
     */
    override fun onShowProgressDialog() {
        try {
            val fragmentManager = childFragmentManager
            if (!fragmentManager.isDestroyed) {
                if (pd != null && !pd!!.isShowing) pd!!.show()
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Hides the progress dialog so it does not stay on screen once this fragment stops.
     */
    override fun onStop() {
        super.onStop()
        onHideProgressDialog()
    }
}
