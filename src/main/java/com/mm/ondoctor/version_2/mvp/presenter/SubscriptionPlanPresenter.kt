/*
 * Connects a subscription-plan screen to one process for two requests: listing plans and
 * confirming a purchase. Each start method checks connectivity, shows the progress dialog and
 * calls the process, catching whatever that call throws. A list failure carries only a message. A
 * confirm outcome carries a server message on success, and an integer code with the message on
 * failure. Every override hides the dialog before forwarding.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.SubscriptionPlanConfirmRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionPlanListRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.SubscriptionChatPlansVO
import com.mm.ondoctor.version_2.dataVO.SubscriptionPlanConfirmVO
import com.mm.ondoctor.version_2.mvp.process.SubscriptionPlanListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

/**
 * Lists the general chat plans and confirms a plan bought with points. A confirm failure keeps the
 * process's code, so the view can tell "3" (not enough points) from other errors.
 */
class SubscriptionPlanPresenter(val view: ViewInterface.SubscriptionPlanListResultView) :
    ViewInterface.SubscriptionPlanListPresenterView {

    val process = SubscriptionPlanListProcess(this)

    fun onSubscriptionPlanListPresenter(context: Context, request: SubscriptionPlanListRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                // An exception thrown here becomes a list failure without a code; one without a
                // message shows as "null".
                process.getSubscriptionPlanProcess(context, request)
            } catch (e: Exception) {
                onSubscriptionPlanListPresenterFail(e.message.toString())
            }
        } else
            onSubscriptionPlanListPresenterFail("Network Connection is Fail")
    }

    fun onSubscriptionPlanConfirmPresenter(
        context: Context,
        versionModel: VersionModel,
        request: SubscriptionPlanConfirmRequest
    ) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getSubscriptionPlanConfirmProcess(context, versionModel, request)
            } catch (e: Exception) {
                // Thrown exceptions get the same 500 code as the offline case, so the view cannot
                // tell them apart by code alone.
                onSubscriptionPlanConfirmPresenterFail(500, e.message.toString())
            }
        } else
            // 500 is the code the process itself reports for a failed connection.
            onSubscriptionPlanConfirmPresenterFail(500, "Network Connection is Fail")
    }

    override fun onSubscriptionPlanListPresenterSuccess(response: MutableList<SubscriptionChatPlansVO>) {
        view.onHideProgressDialog()
        view.onSubscriptionPlanListResultSuccess(response)
    }

    override fun onSubscriptionPlanListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onSubscriptionPlanListResultFail(message)
    }

    /**
     * The server's message travels with the confirmation data to the view.
     */
    override fun onSubscriptionPlanConfirmPresenterSuccess(message: String, response: SubscriptionPlanConfirmVO) {
        view.onHideProgressDialog()
        view.onSubscriptionPlanConfirmResultSuccess(message, response)
    }

    /**
     * The code is forwarded unchanged, so the view's check for particular codes sees exactly what
     * the caller passed.
     */
    override fun onSubscriptionPlanConfirmPresenterFail(code: Int, message: String) {
        view.onHideProgressDialog()
        view.onSubscriptionPlanConfirmResultFail(code, message)
    }
}
