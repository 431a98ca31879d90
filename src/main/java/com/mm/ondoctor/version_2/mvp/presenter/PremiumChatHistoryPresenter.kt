/*
 * Loads the customer's premium subscriptions as a list of PremiumSubscriptionVO by sending a
 * VersionModel to PremiumChatHistoryProcess. The start method checks connectivity, then shows
 * progress before the call. The process is given this presenter and can reply through the two
 * overrides. Each override hides progress first, so the view gets data or a message only after the
 * dialog is dismissed.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.PremiumSubscriptionVO
import com.mm.ondoctor.version_2.mvp.process.PremiumChatHistoryProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class PremiumChatHistoryPresenter(val view : ViewInterface.CustomerPremiumSubscriptionResultView) : ViewInterface.CustomerPremiumSubscriptionPresenterView{

    val process = PremiumChatHistoryProcess(this)

    fun onStartPremiumChatHistoryPresenter(context: Context,baseModel: VersionModel){
        // Connectivity is checked on the application context; when offline, the fail path runs at
        // once with a fixed message.
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.getPremiumSubscription(context,baseModel)
            }catch (e : Exception){
                onCustomerPremiumSubscriptionPresenterFail(e.message.toString())
            }
        }else
            onCustomerPremiumSubscriptionPresenterFail("Network Connection is Fail")
    }

    override fun onCustomerPremiumSubscriptionPresenterSuccess(response: MutableList<PremiumSubscriptionVO>) {
        view.onHideProgressDialog()
        view.onCustomerPremiumSubscriptionResultSuccess(response)
    }

    override fun onCustomerPremiumSubscriptionPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onCustomerPremiumSubscriptionResultFail(message)
    }
}
