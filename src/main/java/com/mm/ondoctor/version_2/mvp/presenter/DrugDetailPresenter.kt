/*
 * Checks connectivity, shows the view's progress dialog and hands a drug-detail request to a
 * process created with this presenter. The success and failure overrides each hide the dialog
 * before forwarding the detail or the message to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.DrugDetailRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.DrugDetailVO
import com.mm.ondoctor.version_2.mvp.process.DrugDetailProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class DrugDetailPresenter(val view: ViewInterface.DrugDetailResultView)
    : ViewInterface.DrugDetailPresenterView {
    val process: DrugDetailProcess = DrugDetailProcess(this)

    fun onStartDrugDetailPresenter(context: Context, request: DrugDetailRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getDrugDetail(context,request)
            }catch (e: Exception){
                onDrugDetailPresenterFail(e.message.toString())
            }
        }else{
            onDrugDetailPresenterFail("Network Connection is Fail")
        }
    }

    override fun onDrugDetailPresenterSuccess(response: DrugDetailVO) {
        view.onHideProgressDialog()
        view.onDrugDetailResultSuccess(response)
    }

    override fun onDrugDetailPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onDrugDetailResultFail(message)
    }
}
