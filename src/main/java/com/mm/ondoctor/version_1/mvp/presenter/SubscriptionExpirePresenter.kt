/*
 * Checks subscription expiry by sending a VersionModel and a SubscriptionExpireRequest through a
 * SubscriptionExpireProcess that reports back to this presenter. Success delivers a response code
 * and message rather than a data object. Failure delivers a message together with an
 * OnDoctorSubscriptionExpireVO. Both hide the progress dialog before calling the view.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.mvp_process.SubscriptionExpireProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.SubscriptionExpireRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.OnDoctorSubscriptionExpireVO

class SubscriptionExpirePresenter(val view: ViewInterface.SubscriptionExpireResultView):
    ViewInterface.SubscriptionExpirePresenterView {

    val process = SubscriptionExpireProcess(this)

    /**
     * isLoading defaults to true. With false, no dialog is shown, yet both callbacks still hide
     * it.
     */
    fun onSubscriptionExpirePresenter(context: Context,baseModel: VersionModel,request: SubscriptionExpireRequest,isLoading:Boolean = true){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            if(isLoading){
                view.onShowProgressDialog()
            }

            try{
                process.getSubscriptionExpire(context,baseModel,request)
            }catch (e:Exception){
                e.printStackTrace()
                // No response data exists on this path, so a newly constructed
                // OnDoctorSubscriptionExpireVO fills the failure signature; the offline branch
                // below does the same.
                onSubscriptionExpirePresenterFail(e.message.toString(), OnDoctorSubscriptionExpireVO())
            }
        }else{
            onSubscriptionExpirePresenterFail("Network Connection is Fail", OnDoctorSubscriptionExpireVO())
        }
    }

    override fun onSubscriptionExpirePresenterSuccess(responseCode: Int,responseMessage:String) {
        view.onHideProgressDialog()
        view.onSubscriptionExpireResultSuccess(responseCode, responseMessage)
    }

    override fun onSubscriptionExpirePresenterFail(message: String,data: OnDoctorSubscriptionExpireVO) {
        view.onHideProgressDialog()
        view.onSubscriptionExpireResultFail(message,data)
    }
}
