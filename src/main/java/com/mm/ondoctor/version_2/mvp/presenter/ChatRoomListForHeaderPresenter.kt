/*
 * Runs the chat room header request: it checks connectivity, shows progress and starts
 * ChatRoomListForHeaderProcess. Each callback then hides progress before handing a success or fail
 * result to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.response.ChatRoomListForHeaderResponse
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.mvp.process.ChatRoomListForHeaderProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class ChatRoomListForHeaderPresenter(val view: ViewInterface.ChatRoomListResultView) :
    ViewInterface.ChatRoomListPresenterView {

    /**
     * The process is given this presenter as its ViewInterface.ChatRoomListPresenterView.
     */
    val process = ChatRoomListForHeaderProcess(this)

    fun onStartChatRoomListForHeaderPresenter(context: Context, baseModel: VersionModel) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            // Only exceptions thrown synchronously by this call are caught here. Their message
            // goes to the fail path, and a null message arrives as the text null.
            try {
                process.getChatRoomListForHeader(context, baseModel)
            } catch (e: Exception) {
                onChatRoomListPresenterFail(e.message.toString())
            }
        } else {
            onChatRoomListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onChatRoomListPresenterSuccess(response: ChatRoomListForHeaderResponse) {
        view.onHideProgressDialog()
        view.onChatRoomListResultSuccess(response)
    }

    override fun onChatRoomListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onChatRoomListResultFail(message)
    }
}
