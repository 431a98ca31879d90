/*
 * Loads the details of one symptom for a view, with the same flow as the list presenters: a
 * connectivity check, a progress dialog, a call into SymptomDetailProcess, and a success or fail
 * callback that hides the dialog and forwards the result.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.SymptomDetailRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.SymptomDetailVO
import com.mm.ondoctor.version_2.mvp.process.SymptomDetailProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class SymptomDetailPresenter(val view: ViewInterface.SymptomDetailResultView): ViewInterface.SymptomDetailPresenterView {

    val process: SymptomDetailProcess = SymptomDetailProcess(this)

    fun onStartSymptomDetailPresenter(context: Context, request: SymptomDetailRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.getSymptomDetail(context, request)
            }catch (e: Exception){
                onSymptomDetailPresenterFail(e.message.toString())
            }
        }else{
            onSymptomDetailPresenterFail("Network Connection is Fail")
        }
    }

    override fun onSymptomDetailPresenterSuccess(response: SymptomDetailVO){
        view.onHideProgressDialog()
        view.onSymptomDetailResultSuccess(response)
    }

    override fun onSymptomDetailPresenterFail(message: String){
        view.onHideProgressDialog()
        view.onSymptomDetailResultFail(message)
    }
}
