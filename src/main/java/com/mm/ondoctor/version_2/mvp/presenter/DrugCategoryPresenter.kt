/*
 * Loads the drug category list for a view. The start method checks connectivity, shows the
 * progress dialog and asks a DrugCategoryProcess, created with this presenter, for the list.
 * Success and failure come back through the overridden callbacks, which hide the dialog before
 * handing the list or message to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.DrugCategoryVO
import com.mm.ondoctor.version_2.mvp.process.DrugCategoryProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class DrugCategoryPresenter(val view: ViewInterface.DrugCategoryListResultView)
    : ViewInterface.DrugCategoryListPresenterView {
    val process: DrugCategoryProcess = DrugCategoryProcess(this)

    fun onStartDrugCategoryPresenter(context: Context){
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getDrugCategoryList(context)
            }catch (e: Exception){
                // Covers only exceptions thrown during the call itself; a null message becomes the
                // text "null".
                onDrugCategoryListPresenterFail(e.message.toString())
            }
        }else{
            onDrugCategoryListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onDrugCategoryListPresenterSuccess(response: MutableList<DrugCategoryVO>) {
        view.onHideProgressDialog()
        view.onDrugCategoryListResultSuccess(response)
    }

    override fun onDrugCategoryListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onDrugCategoryListResultFail(message)
    }
}
