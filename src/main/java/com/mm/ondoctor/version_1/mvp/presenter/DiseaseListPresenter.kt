/*
 * Loads disease categories for a view by passing a base model and a DiseaseListRequest to a
 * DiseaseListProcess constructed with this presenter. The success and failure overrides are the
 * presenter's side of that callback contract. Each override hides the progress dialog, then
 * forwards the category list or the message to the view.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.mvp_process.DiseaseListProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.DiseaseListRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO

class DiseaseListPresenter(val view: ViewInterface.DiseaseListResultView): ViewInterface.DiseaseListPresenterView {
    val process = DiseaseListProcess(this)

    fun onStartDiseaseListPresenter(context: Context,request: BaseModel,mRequest:DiseaseListRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()

            try{
                process.getDiseaseListData(context,request,mRequest)
            }catch (e:Exception){
                e.printStackTrace()
                onDiseaseListPresenterFail(e.message.toString())
            }
        }else{
            // This offline path calls onHideProgressDialog through the failure override even
            // though no dialog was shown on it.
            onDiseaseListPresenterFail("Network Connection is Fail")
        }
    }


    override fun onDiseaseListPresenterSuccess(response: List<DiseaseCategoryVO>) {
        view.onHideProgressDialog()
        view.onDiseaseListResultSuccess(response)
    }

    override fun onDiseaseListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onDiseaseListResultFail(message)
    }
}
