/*
 * Fetches the content provider list for a view through a ContentProviderListProcess that receives
 * this presenter as its callback target. A start call checks connectivity first. When offline it
 * goes straight to the failure callback without showing a progress dialog; otherwise it shows the
 * dialog and asks the process for data.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.mvp_process.ContentProviderListProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.ContentProviderVO

class ContentProviderListPresenter(val view: ViewInterface.ContentProviderListResultView): ViewInterface.ContentProviderListPresenterView {

    val process = ContentProviderListProcess(this)

    fun onStartContentProviderListPresenter(context: Context,request: BaseModel){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()

            try{
                process.getContentProviderListData(context,request)
            }catch (e:Exception){
                e.printStackTrace()
                // The exception message is nullable, so toString() turns a missing message into
                // the text "null" before it reaches the view.
                onContentProviderListPresenterFail(e.message.toString())
            }

        }else{
            onContentProviderListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onContentProviderListPresenterSuccess(response: List<ContentProviderVO>) {
        view.onHideProgressDialog()
        view.onContentProviderListResultSuccess(response)
    }

    override fun onContentProviderListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onContentProviderListResultFail(message)
    }
}
