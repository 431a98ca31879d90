/*
 * Loads a list of definitions through DefinitionListProcess and hands them to a view. It uses the
 * same connectivity check, progress dialog and try-wrapped process call found in the other
 * presenters. The process answers through the two overrides, which hide the dialog before
 * forwarding the result.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.DefinitionListRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.DefinitionVO
import com.mm.ondoctor.version_2.mvp.process.DefinitionListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class DefinitionListPresenter(val view: ViewInterface.DefinitionListResultView) :
    ViewInterface.DefinitionListPresenterView {

    val process = DefinitionListProcess(this)

    fun onStartDefinitionListPresenter(context: Context , request: DefinitionListRequest){

        if (NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.getDefinitionList(context,request)
            }catch (e : Exception){
                onDefinitionListPresenterFail(e.message.toString())
            }
        }else{
            // The offline branch reports failure without ever showing the dialog.
            onDefinitionListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onDefinitionListPresenterSuccess(response: List<DefinitionVO>) {
        view.onHideProgressDialog()
        // Copies the results into a new MutableList before handing them to the view.
        view.onDefinitionListResultSuccess(response.toMutableList())
    }

    override fun onDefinitionListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onDefinitionListResultFail(message)
    }
}
