/*
 * Runs one notification-detail request for a screen. When online it shows the progress dialog and
 * passes the request to a NotificationDetailProcess built with this presenter. Outcomes reach the
 * view through the public success and fail methods, which hide the dialog before passing on the
 * NotificationVO or the message.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.mvp_process.NotificationDetailProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.NotificationDetailRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.NotificationVO

class NotificationDetailPresenter(val view: ViewInterface.NotificationDetailResultView) {
    val process = NotificationDetailProcess(this)

    fun onStartNotiDetailPresenter(context: Context, request: NotificationDetailRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()

            try {
                process.getNotificationDetail(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                // The catch covers only exceptions thrown while the call itself runs. A null
                // exception message becomes the text "null" through toString(), and that text is
                // what the view receives.
                onNotiDetailPresenterFail(e.message.toString())
            }
        } else {
            onNotiDetailPresenterFail("Network Connection is Fail")
        }
    }

    fun onNotiDetailPresenterSuccess(response: NotificationVO) {
        view.onHideProgressDialog()
        view.onNotificationDetailResultSuccess(response)
    }

    fun onNotiDetailPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onNotificationDetailResultFail(message)
    }
}
