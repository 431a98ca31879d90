/*
 * Runs the add-question request for a view. It checks connectivity, optionally shows a progress
 * dialog, and hands the request to an AddQuestionProcess that was built with this presenter as its
 * callback. The process's success or failure is then relayed back to the view. Both callbacks hide
 * the progress dialog before forwarding, and exceptions thrown directly by the process call end up
 * in the same failure callback.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.mvp_process.AddQuestionProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.AddQuestionVO

class AddQuestionPresenter(val view: ViewInterface.AddQuestionResultView): ViewInterface.AddQuestionPresenterView {

    val process = AddQuestionProcess(this)

    fun onStartAddQuestionPresenter(context: Context, baseModel: VersionModel, request: AddQuestionRequest, isShowProgress:Boolean = true){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            // isShowProgress defaults to true. Passing false skips showing the dialog, but the
            // success and failure callbacks still call onHideProgressDialog.
            if(isShowProgress){
                view.onShowProgressDialog()
            }

            try{
                process.getAddQuestionData(context,baseModel,request)
            }catch (e:Exception){
                e.printStackTrace()
                onAddQuestionPresenterFail(e.message.toString())
            }
        }else{
            onAddQuestionPresenterFail("Network Connection is Fail")
        }
    }

    override fun onAddQuestionPresenterSuccess(response: AddQuestionVO) {
        view.onHideProgressDialog()
        view.onAddQuestionResultSuccess(response)
    }

    override fun onAddQuestionPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onAddQuestionResultFail(message)
    }
}
