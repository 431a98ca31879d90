/*
 * Bridges the app's ask-time request to the chat module's AskQuestionTimeProcess. It acts as that
 * module's presenter view and forwards each success or failure to the app's result view.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.beltabex.mobicomkit.uiwidgets.mvp.mvp_process.AskQuestionTimeProcess
import com.beltabex.mobicomkit.uiwidgets.network.response.SmsPohRequestResponse
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.AskQuestionTimeRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils

/**
 * Sends the ask time of a chat group through the chat module's process, whose request also
 * carries the customer id and a doctor id (0 for an OnDoctor chat).
 */
class AskQuestionTimePresenter(val view: ViewInterface.AskQuestionTimeResultView) :
    com.beltabex.mobicomkit.uiwidgets.mvp.view_interface.ViewInterface.AskQuestionTimePresenterView {

    /**
     * Built with this presenter as its callback target, so results come back through the two
     * overrides below.
     */
    val process = AskQuestionTimeProcess(this)

    /**
     * Unlike most presenters here, this start method shows no progress dialog, yet both outcomes
     * still ask the view to hide it.
     */
    fun onStartAskQuestionTimePresenter(context: Context, request: AskQuestionTimeRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            try {
                // The chat-module request is rebuilt from the app request inside the try,
                // including the customer id read from preferences and turned into an Int. If that
                // conversion throws, the fail callback receives the exception's message.
                process.askQuestionTime(
                    context,
                    com.beltabex.mobicomkit.uiwidgets.network.request.AskQuestionTimeRequest(
                        request.groupId, request.message, PreferenceUtils.getCustomerId().toInt(), 0
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                onAskQuestionTimePresenterFail(e.message.toString())
            }
        } else {
            onAskQuestionTimePresenterFail("Network Connection is Fail")
        }
    }

    override fun onAskQuestionTimePresenterSuccess(response: SmsPohRequestResponse) {
        view.onHideProgressDialog()
        view.onAskQuestionTimeResultSuccess(response)
    }

    override fun onAskQuestionTimePresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onAskQuestionTimeResultFail(message)
    }
}
