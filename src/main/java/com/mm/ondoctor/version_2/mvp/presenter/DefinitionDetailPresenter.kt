/*
 * Loads the details of one definition through DefinitionDetailProcess and reports them to a view.
 * The presenter checks connectivity, shows a progress dialog, then calls the process. Unlike the
 * conversation presenters it takes no VersionModel, so the process receives only the context and
 * the request.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.DefinitionDetailRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.DefinitionDetailVO
import com.mm.ondoctor.version_2.mvp.process.DefinitionDetailProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class DefinitionDetailPresenter(val view: ViewInterface.DefinitionDetailResultView) :
    ViewInterface.DefinitionDetailPresenterView {
    val process = DefinitionDetailProcess(this)

    fun onStartDefinitionDetailPresenter(context: Context , request: DefinitionDetailRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()

            try {
                process.getDefinitionDetail(context,request)
            }catch (e : Exception){
                // A null exception message is passed on as the text "null".
                onDefinitionDetailPresenterFail(e.message.toString())
            }
        }else{
            onDefinitionDetailPresenterFail("Network Connection is Fail")
        }
    }


    override fun onDefinitionDetailPresenterSuccess(response: DefinitionDetailVO) {
        view.onHideProgressDialog()
        view.onDefinitionDetailResultSuccess(response)
    }

    override fun onDefinitionDetailPresenterFail(message: String) {
        view.onHideProgressDialog()
        // Failure is forwarded to the view's oDefinitionDetailResultFail after the dialog is
        // hidden.
        view.oDefinitionDetailResultFail(message)
    }
}
