/*
 * Loads feedback data and sends new feedback through one FeedBackProcess, each with its own
 * callback pair. Both calls take the BaseModel separately from the request and show the progress
 * dialog only when online. Each ends by hiding the dialog and forwarding a FeedBackVO, a
 * SendFeedBackVO or a message to the view.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.mvp_process.FeedBackProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.BaseRequest
import com.mm.ondoctor.version_1.network.request.SendFeedBackRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.FeedBackVO
import com.mm.ondoctor.version_1.vos.SendFeedBackVO

class FeedBackPresenter(val view: ViewInterface.FeedBackDataResultView) : ViewInterface.FeedBackDataPresenterView {
    /**
     * One process serves both calls and reports back through the FeedBackDataPresenterView methods
     * below.
     */
    val process = FeedBackProcess(this)

    /**
     * Starts the load; offline or a thrown exception goes to the load-specific fail callback.
     */
    fun onStartFeedBackPresenter(context: Context, baseModel: BaseModel, request: BaseRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getFeedBackData(context, baseModel, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onFeedBackDataPresenterFail(e.message.toString())
            }
        } else {
            onFeedBackDataPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * A failure here goes to the send-specific fail callback, so the view can tell a failed send
     * from a failed load.
     */
    fun sendFeedBack(context: Context, baseModel: BaseModel, request: SendFeedBackRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.sendFeedBack(context, baseModel, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onSendFeedBackPresenterFail(e.message.toString())
            }
        } else {
            onSendFeedBackPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * This is the load result; a send result comes through onSendFeedBackPresenterSuccess instead.
     */
    override fun onFeedBackDataPresenterSuccess(response: FeedBackVO) {
        view.onHideProgressDialog()
        view.onFeedBackDataResultSuccess(response)
    }

    override fun onFeedBackDataPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onFeedBackDataResultFail(message)
    }

    /**
     * Receives the SendFeedBackVO of a completed send and passes it on after hiding the dialog.
     */
    override fun onSendFeedBackPresenterSuccess(response: SendFeedBackVO) {
        view.onHideProgressDialog()
        view.onSendFeedBackResultSuccess(response)
    }

    override fun onSendFeedBackPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onSendFeedBackResultFail(message)
    }
}
