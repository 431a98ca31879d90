/*
 * Drives the notifications screen. It checks connectivity, shows a progress dialog, asks
 * NotificationListProcess for notifications and passes the outcome to the result view. The process
 * is built with this presenter, so it can reply through the two overrides, and each override hides
 * the dialog before forwarding.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.GetNotificationsRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_2.mvp.process.NotificationListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class NotificationListPresenter(val view: ViewInterface.NotificationResultView) : ViewInterface.NotificationPresenterView{

    /**
     * Private, created once per presenter, and given this presenter as the target for its replies.
     */
    private val process = NotificationListProcess(this)

    fun onLoadGetNotifications(context: Context, request: GetNotificationsRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.getNotifications(context,request)
            }catch (e : Exception){
                e.printStackTrace()
                // The stack trace is printed first; an exception with a null message reaches the
                // view as the text "null".
                onNotificationsPresenterFail(e.message.toString())
            }
        }else
            onNotificationsPresenterFail("Network Connection is Fail")
    }

    override fun onNotificationsPresenterSuccess(response: MutableList<NotificationVO>) {
        view.onHideProgressDialog()
        view.onNotificationsResultSuccess(response)
    }

    override fun onNotificationsPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onNotificationsResultFail(message)
    }
}
