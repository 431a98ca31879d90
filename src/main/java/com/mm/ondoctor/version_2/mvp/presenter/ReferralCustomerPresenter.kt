/*
 * Fetches the referral customer list. When online, it shows progress and hands the
 * ReferralCustomerRequest to ReferralCustomerProcess, which is built with this presenter and can
 * reply through the success or fail override. Both overrides hide progress, then forward a list of
 * ReferralCustomerVO or an error message to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.ReferralCustomerRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.ReferralCustomerVO
import com.mm.ondoctor.version_2.mvp.process.ReferralCustomerProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class ReferralCustomerPresenter(val view: ViewInterface.ReferralCustomerResultView) : ViewInterface.ReferralCustomerPresenterView{

    val process = ReferralCustomerProcess(this)

    fun onReferralCustomerPresenter(context: Context, request : ReferralCustomerRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.getReferralCustomerList(context,request)
            }catch (e : Exception){
                // An exception thrown by the process ends in the same fail override as the offline
                // case, so the view has one failure callback for both.
                onReferralCustomerPresenterFail(e.message.toString())
            }
        }else
            onReferralCustomerPresenterFail("Network Connection is Fail")
    }

    override fun onReferralCustomerPresenterSuccess(response: MutableList<ReferralCustomerVO>) {
        view.onHideProgressDialog()
        view.onReferralCustomerResultSuccess(response)
    }

    override fun onReferralCustomerPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onReferralCustomerResultFail(message)
    }

}
