/*
 * Submits a new conversation post through ConversationPostProcess and relays the outcome to a
 * result view. The start method checks connectivity, shows a progress dialog and calls the
 * process. The process reports back through the two overrides, which hide the dialog before
 * forwarding the ConversationVO or the error message.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.ConversationPostRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.ConversationVO
import com.mm.ondoctor.version_2.mvp.process.ConversationPostProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class ConversationPostPresenter(val view: ViewInterface.ConversationPostResultView) :
    ViewInterface.ConversationPostPresenterView {
    val process = ConversationPostProcess(this)

    fun onConversationPostPresenter(context: Context, baseModel: VersionModel, request : ConversationPostRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()

            try {
                process.conversationPost(context,baseModel,request)
            }catch (e : Exception){
                // Synchronous exceptions from the process call take the same failure route as an
                // offline device, with the message converted through toString.
                onConversationPostPresenterFailed(e.message.toString())
            }
        }else{
            // Offline, the dialog is never shown, yet the failure override still hides it.
            onConversationPostPresenterFailed("Network Connection is Fail")
        }
    }

    override fun onConversationPostPresenterSuccess(response: ConversationVO) {
        view.onHideProgressDialog()
        view.onConversationPostResultSuccess(response)
    }

    override fun onConversationPostPresenterFailed(message: String) {
        view.onHideProgressDialog()
        view.onConversationPostResultFailed(message)
    }
}
