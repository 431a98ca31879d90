/*
 * Fetches point usage history through PointUsageHistoryProcess, but talks to the view through the
 * subscription history interfaces, so results arrive as lists of SubscriptionHistoryVO. The start
 * method checks connectivity, shows progress and calls the process. The process holds this
 * presenter and can reply through the two overrides, which hide progress and then forward to the
 * view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.SubscriptionHistoryRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.SubscriptionHistoryVO
import com.mm.ondoctor.version_2.mvp.process.PointUsageHistoryProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class PointUsageHistoryPresenter(val view: ViewInterface.SubscriptionHistoryResultView) : ViewInterface.SubscriptionHistoryPresenterView{

    val process = PointUsageHistoryProcess(this)

    fun onStartPointUsageHistoryPresenter(context: Context, request: SubscriptionHistoryRequest){
        // Without a network, the view gets the fixed "Network Connection is Fail" text, plus a
        // hide call with no matching show.
        if(NetWorkUtils.isOnline(context.applicationContext)){

            view.onShowProgressDialog()
            try {
                process.getPointUsageHistoryList(context,request)
            }catch (e : Exception){
                onSubscriptionHistoryPresenterFail(e.message.toString())
            }

        }else
            onSubscriptionHistoryPresenterFail("Network Connection is Fail")
    }

    override fun onSubscriptionHistoryPresenterSuccess(response: MutableList<SubscriptionHistoryVO>) {
        view.onHideProgressDialog()
        view.onSubscriptionHistoryResultSuccess(response)
    }

    override fun onSubscriptionHistoryPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onSubscriptionHistoryResultFail(message)
    }
}
