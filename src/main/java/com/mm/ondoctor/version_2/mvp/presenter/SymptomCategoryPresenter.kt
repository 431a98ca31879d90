/*
 * Fetches the symptom category list for a view. The start method checks connectivity, shows a
 * progress dialog and asks SymptomCategoryProcess for the list. Results come back through the
 * success or fail override, and each of them hides the dialog before passing the data or a message
 * to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.SymptomCategoryVO
import com.mm.ondoctor.version_2.mvp.process.SymptomCategoryProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class SymptomCategoryPresenter(val view: ViewInterface.SymptomCategoryListResultView): ViewInterface.SymptomCategoryListPresenterView {

    val process: SymptomCategoryProcess = SymptomCategoryProcess(this)

    fun onStartSymptomCategoryPresenter(context: Context){
        // When offline, no request is made, yet the fail path still calls onHideProgressDialog
        // even though no dialog was shown.
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.getSymptomCategoryList(context)
            }catch (e: Exception){
                onSymptomCategoryListPresenterFail(e.message.toString())
            }
        }else{
            onSymptomCategoryListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onSymptomCategoryListPresenterSuccess(response: List<SymptomCategoryVO>){
        view.onHideProgressDialog()
        view.onSymptomCategoryListResultSuccess(response)
    }

    override fun onSymptomCategoryListPresenterFail(message: String){
        view.onHideProgressDialog()
        view.onSymptomCategoryListResultFail(message)
    }
}
