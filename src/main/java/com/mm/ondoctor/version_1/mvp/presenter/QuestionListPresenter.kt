/*
 * Requests the question list for a QuestionListRequest. If online, it shows the progress dialog
 * and starts a QuestionListProcess built with this presenter, and results arrive through the
 * QuestionListPresenterView overrides. Being offline, or an exception thrown by the process call,
 * is turned into a fail call carrying a message.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.mvp_process.QuestionListProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.QuestionListRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.QuestionListVO

/**
 * Reports through the view only. Every outcome hides the progress dialog first, then passes on the
 * list or the message.
 */
class QuestionListPresenter(val view: ViewInterface.QuestionListResultView) :
    ViewInterface.QuestionListPresenterView {

    val process = QuestionListProcess(this)

    fun onStartQuestionListPresenter(context: Context, request: QuestionListRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()

            try {
                process.getQuestionList(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                // e.message may be null; toString() then yields the text "null", which becomes the
                // failure message.
                onQuestionListPresenterFail(e.message.toString())
            }
        } else {
            onQuestionListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onQuestionListPresenterSuccess(response: List<QuestionListVO>) {
        view.onHideProgressDialog()
        // toMutableList() copies the response into a new list because the view takes a
        // MutableList. An empty response gives an empty list, and later edits by the screen leave
        // the received list untouched.
        view.onQuestionListResultSuccess(response.toMutableList())
    }

    override fun onQuestionListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onQuestionListResultFail(message)
    }
}
