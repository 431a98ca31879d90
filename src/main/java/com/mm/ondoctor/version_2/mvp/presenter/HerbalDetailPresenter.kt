/*
 * Requests the details of one herbal item described by a HerbalDetailRequest and reports a single
 * HerbalDetailVO, or an error message, to the view. Connectivity is checked before the dialog is
 * shown. The request then goes through a HerbalDetailProcess created with this presenter, and both
 * callbacks close the dialog before notifying the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.HerbalDetailRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.HerbalDetailVO
import com.mm.ondoctor.version_2.mvp.process.HerbalDetailProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class HerbalDetailPresenter(val view: ViewInterface.HerbalDetailResultView)
    : ViewInterface.HerbalDetailPresenterView {
    val process: HerbalDetailProcess = HerbalDetailProcess(this)

    fun onStartHerbalDetailPresenter(context: Context, request: HerbalDetailRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                // The full context, not the application context used for the online check, goes to
                // the process.
                process.getHerbalDetail(context,request)
            }catch (e: Exception){
                onHerbalDetailPresenterFail(e.message.toString())
            }
        }else{
            // The fixed offline message reaches the view through the same callback as a failure
            // raised while the call runs.
            onHerbalDetailPresenterFail("Network Connection is Fail")
        }
    }

    override fun onHerbalDetailPresenterSuccess(response: HerbalDetailVO) {
        view.onHideProgressDialog()
        view.onHerbalDetailResultSuccess(response)
    }

    override fun onHerbalDetailPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onHerbalDetailResultFail(message)
    }
}
