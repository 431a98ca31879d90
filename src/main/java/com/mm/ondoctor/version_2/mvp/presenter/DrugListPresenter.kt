/*
 * Runs a drug-list request for a view. An online check gates the call, and the progress dialog is
 * shown before the process starts. Whichever override ends the flow hides the dialog and hands the
 * list or the failure text to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.DrugListRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.DrugVO
import com.mm.ondoctor.version_2.mvp.process.DrugListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class DrugListPresenter(val view: ViewInterface.DrugListResultView):
    ViewInterface.DrugListPresenterView {
    val process: DrugListProcess = DrugListProcess(this)

    fun onStartDrugListPresenter(context: Context, request: DrugListRequest){
        // When offline, no dialog is shown, but the failure override still calls hide, so the view
        // must accept a hide without a prior show.
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getDrugList(context,request)
            }catch (e: Exception){
                onDrugListPresenterFail(e.message.toString())
            }
        }else{
            onDrugListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onDrugListPresenterSuccess(response: MutableList<DrugVO>) {
        view.onHideProgressDialog()
        view.onDrugListResultSuccess(response)
    }

    override fun onDrugListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onDrugListResultFail(message)
    }
}
