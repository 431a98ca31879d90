/*
 * Runs one premium-expiry request. When online it shows the progress dialog and passes the
 * context, VersionModel and SubscriptionPremiumExpireRequest to a SubscriptionPremiumExpireProcess
 * built with this presenter. Results return through the SubscriptionPremiumExpirePresenterView
 * overrides, which hide the dialog first. The offline case and the exception case both use the
 * fail override.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.mvp_process.SubscriptionPremiumExpireProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.SubscriptionPremiumExpireRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils

/**
 * Checks whether the customer's premium subscription for one doctor is still in force.
 */
class SubscriptionPremiumExpirePresenter(val view: ViewInterface.SubscriptionPremiumExpireResultView) :
    ViewInterface.SubscriptionPremiumExpirePresenterView {

    val process = SubscriptionPremiumExpireProcess(this)

    fun onSubscriptionPremiumExpirePresenter(context: Context, baseModel: VersionModel, request: SubscriptionPremiumExpireRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getSubscriptionPremiumExpire(context, baseModel, request)
            } catch (e: Exception) {
                e.printStackTrace()
                // The catch covers only exceptions thrown during the call itself; a null message
                // arrives at the view as the text "null".
                onSubscriptionPremiumExpirePresenterFail(e.message.toString())
            }
        } else {
            // No dialog was shown on this path, yet the fail override still calls hide before
            // reporting.
            onSubscriptionPremiumExpirePresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Passes responseCode and both messages through unchanged. This presenter never branches on
     * responseCode, so a success call here means only that a result came back, whatever its code.
     */
    override fun onSubscriptionPremiumExpirePresenterSuccess(responseCode: Int, responseMessage: String, chatMessage: String) {
        view.onHideProgressDialog()
        view.onSubscriptionPremiumExpireResultSuccess(responseCode, responseMessage, chatMessage)
    }

    override fun onSubscriptionPremiumExpirePresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onSubscriptionPremiumExpireResultFail(message)
    }
}
