/*
 * Fetches a list of herbal items for a HerbalListRequest and relays it to the view. The flow is a
 * connectivity check, then the progress dialog, then a HerbalListProcess that was created with
 * this presenter. The result or error returns through the overridden callbacks, which hide the
 * dialog and forward it.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.HerbalListRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.HerbalVO
import com.mm.ondoctor.version_2.mvp.process.HerbalListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class HerbalListPresenter(val view: ViewInterface.HerbalListResultView):
    ViewInterface.HerbalListPresenterView {
    val process: HerbalListProcess = HerbalListProcess(this)

    fun onStartHerbalListPresenter(context: Context, request: HerbalListRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getHerbalList(context,request)
            }catch (e: Exception){
                // A null exception message is forwarded as the text "null".
                onHerbalListPresenterFail(e.message.toString())
            }
        }else{
            onHerbalListPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * The list is handed over as received, with no copying or filtering here.
     */
    override fun onHerbalListPresenterSuccess(response: MutableList<HerbalVO>) {
        view.onHideProgressDialog()
        view.onHerbalListResultSuccess(response)
    }

    override fun onHerbalListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onHerbalListResultFail(message)
    }
}
