/*
 * Loads the list of definition categories through DefinitionCategoryProcess and passes either the
 * list or an error message to the view, hiding progress first in both cases.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.DefinitionCategoryVO
import com.mm.ondoctor.version_2.mvp.process.DefinitionCategoryProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class DefinitionCategoryPresenter(val view: ViewInterface.DefinitionCategoryListResultView)
    : ViewInterface.DefinitionCategoryListPresenterView {
    val process: DefinitionCategoryProcess = DefinitionCategoryProcess(this)

    /**
     * Needs only a Context. An exception thrown while starting the request is reported as a
     * failure with its message, so the progress shown just before is hidden again.
     */
    fun onStartDefinitionCategoryPresenter(context: Context){
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getDefinitionCategoryList(context)
            }catch (e: Exception){
                onDefinitionCategoryListPresenterFail(e.message.toString())
            }
        }else{
            onDefinitionCategoryListPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * The mutable list reference is handed to the view as received.
     */
    override fun onDefinitionCategoryListPresenterSuccess(response: MutableList<DefinitionCategoryVO>) {
        view.onHideProgressDialog()
        view.onDefinitionCategoryListResultSuccess(response)
    }

    override fun onDefinitionCategoryListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onDefinitionCategoryListResultFail(message)
    }
}
