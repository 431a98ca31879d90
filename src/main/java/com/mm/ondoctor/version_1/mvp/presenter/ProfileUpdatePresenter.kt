/*
 * Submits a profile update by handing a VersionModel and a ProfileUpdateRequest to a
 * ProfileUpdateProcess created with this presenter as its callback. The presenter checks
 * connectivity and shows the progress dialog before calling the process. Its success override
 * receives a ProfileVO and its failure override receives a message; each hides the dialog before
 * notifying the view.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.mvp_process.ProfileUpdateProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.ProfileUpdateRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.ProfileVO

class ProfileUpdatePresenter(val view: ViewInterface.CustomerProfileUpdateResultView):
    ViewInterface.CustomerProfileUpdatePresenterView {

    val process = ProfileUpdateProcess(this)

    fun onStartProfileUpdatePresenter(context: Context, baseModel: VersionModel, request: ProfileUpdateRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()

            try{
                // An exception thrown directly by this call is printed and turned into a failure
                // callback, so the dialog shown just above still gets hidden.
                process.getProfielUpdateData(context,baseModel,request)
            }catch (e:Exception){
                e.printStackTrace()
                onCustomerProfileUpdatePresenterFail(e.message.toString())
            }
        }else{
            onCustomerProfileUpdatePresenterFail("Network Connection is Fail")
        }
    }

    override fun onCustomerProfileUpdatePresenterSuccess(response: ProfileVO) {
        view.onHideProgressDialog()
        view.onCustomerProfileUpdateResultSuccess(response)
    }

    override fun onCustomerProfileUpdatePresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onCustomerProfileUpdateResultFail(message)
    }

}
