/*
 * Sits between a result view and AskQuestionTimeProcess: it checks connectivity, starts the
 * request, and on either outcome hides the view's progress dialog before passing on the result. It
 * hands itself to the process as the callback, so process results return through its own override
 * methods.
 */
package com.beltabex.mobicomkit.uiwidgets.mvp.presenter

import android.content.Context

import com.beltabex.mobicomkit.uiwidgets.mvp.NetWorkUtils
import com.beltabex.mobicomkit.uiwidgets.mvp.mvp_process.AskQuestionTimeProcess
import com.beltabex.mobicomkit.uiwidgets.mvp.view_interface.ViewInterface
import com.beltabex.mobicomkit.uiwidgets.network.request.AskQuestionTimeRequest
import com.beltabex.mobicomkit.uiwidgets.network.response.SmsPohRequestResponse

class AskQuestionTimePresenter(val view: ViewInterface.AskQuestionTimeResultView)
    : ViewInterface.AskQuestionTimePresenterView {
    val process= AskQuestionTimeProcess(this)

    fun onStartAskQuestionTimePresenter(context: Context, request: AskQuestionTimeRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            // Synchronous exceptions while building the call, such as a missing stored login,
            // become a failure callback; failures after enqueue arrive through the process
            // callbacks instead.
            try {
                process.askQuestionTime(context,request)
            }catch (e:Exception){
                e.printStackTrace()
                onAskQuestionTimePresenterFail(e.message.toString())
            }
        }else{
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
