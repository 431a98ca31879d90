/*
 * Fetches the herbal category list, which needs no request object, only a context. When offline,
 * the failure callback runs at once. When online, the progress dialog is shown and a
 * HerbalCategoryProcess holding this presenter is asked for the list. Either callback hides the
 * dialog first, so the view handles the result with the dialog closed.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.HerbalCategoryVO
import com.mm.ondoctor.version_2.mvp.process.HerbalCategoryProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class HerbalCategoryPresenter(val view: ViewInterface.HerbalCategoryListResultView) :
    ViewInterface.HerbalCategoryListPresenterView {
    val process: HerbalCategoryProcess = HerbalCategoryProcess(this)

    fun onStartHerbalCategoryPresenter(context: Context){
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getHerbalCategoryList(context)
            }catch (e: Exception){
                // Turns a synchronous failure into the same fail path that the process would use,
                // keeping the hide-then-report order.
                onHerbalCategoryListPresenterFail(e.message.toString())
            }
        }else{
            onHerbalCategoryListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onHerbalCategoryListPresenterSuccess(response: MutableList<HerbalCategoryVO>) {
        view.onHideProgressDialog()
        view.onHerbalCategoryListResultSuccess(response)
    }

    override fun onHerbalCategoryListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onHerbalCategoryListResultFail(message)
    }
}
