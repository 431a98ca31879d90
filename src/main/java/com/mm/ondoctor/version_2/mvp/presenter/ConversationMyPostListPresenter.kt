/*
 * Mediates a single conversation post list request between a result view and
 * ConversationMyPostListProcess. The start method checks connectivity with the application
 * context, shows a progress dialog and hands the request to the process. The process reports back
 * through the two overrides on this presenter, and each of them hides the dialog before forwarding
 * the list or the message to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.ConversationMyPostListRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO
import com.mm.ondoctor.version_2.mvp.process.ConversationMyPostListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class ConversationMyPostListPresenter(val view : ViewInterface.ConversationMyPostListResultView) :
    ViewInterface.ConversationMyPostListPresenterView {
    /**
     * Built with this presenter as its callback target, so the process's outcome comes back
     * through the overrides below.
     */
    val process = ConversationMyPostListProcess(this)

    fun onConversationMyPostListPresenter(context : Context , baseModel: VersionModel , request: ConversationMyPostListRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()

            try {
                process.conversationMyPostList(context,baseModel,request)
            }catch (e : Exception){
                // Only exceptions thrown while the process call is running are caught here.
                // e.message.toString() turns a null message into the text "null".
                onConversationMyPostListPresenterFailed(e.message.toString())
            }
        }else{
            // When the device is offline no dialog is shown and no request is sent, but the
            // failure override still calls onHideProgressDialog.
            onConversationMyPostListPresenterFailed("Network Connection is Fail")
        }
    }

    override fun onConversationMyPostListPresenterSuccess(response: List<ConversationListItemVO>) {
        view.onHideProgressDialog()
        // toMutableList copies the results into a new mutable list before the view receives them.
        view.onConversationMyPostListResultSuccess(response.toMutableList())
    }

    override fun onConversationMyPostListPresenterFailed(message: String) {
        view.onHideProgressDialog()
        view.onConversationMyPostListResultFailed(message)
    }
}
