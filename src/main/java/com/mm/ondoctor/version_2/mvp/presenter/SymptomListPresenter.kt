/*
 * Requests a symptom list for a given SymptomListRequest. SymptomListProcess receives this
 * presenter when it is built, so it can report back through the overridden callbacks, which hide
 * the progress dialog before the view sees the result.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.SymptomListRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.SymptomVO
import com.mm.ondoctor.version_2.mvp.process.SymptomListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class SymptomListPresenter(val view: ViewInterface.SymptomListResultView): ViewInterface.SymptomListPresenterView {

    val process: SymptomListProcess = SymptomListProcess(this)

    fun onStartSymptomListPresenter(context: Context, request: SymptomListRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.getSymptomList(context, request)
            }catch (e: Exception){
                onSymptomListPresenterFail(e.message.toString())
            }
        }else{
            onSymptomListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onSymptomListPresenterSuccess(response: List<SymptomVO>){
        view.onHideProgressDialog()
        // toMutableList() hands the view a new mutable copy, so the view can change its list
        // without touching the list the process delivered.
        view.onSymptomListResultSuccess(response.toMutableList())
    }

    override fun onSymptomListPresenterFail(message: String){
        view.onHideProgressDialog()
        view.onSymptomListResultFail(message)
    }
}
