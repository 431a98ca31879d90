/*
 * Loads the list of specialities by passing a VersionModel and a SpecialityRequest to
 * SpecialityProcess, after a connectivity check and a progress dialog. The process receives this
 * presenter, so it can answer through the two overrides. Both hide progress before the view gets a
 * list of SpecialityVO or an error message.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.SpecialityRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.mvp.process.SpecialityProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class SpecialityPresenter(val view : ViewInterface.SpecialityListResultView) : ViewInterface.SpecialityListPresenterView{

    val process = SpecialityProcess(this)

    fun onStartSpecialityPresenter(context: Context,baseModel: VersionModel,request : SpecialityRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.getSpecialityList(context,baseModel,request)
            }catch (e : Exception){
                onSpecialityListPresenterFail(e.message.toString())
            }

        }else
            onSpecialityListPresenterFail("Network Connection is Fail")
    }

    override fun onSpecialityListPresenterSuccess(response: MutableList<SpecialityVO>) {
        view.onHideProgressDialog()
        view.onSpecialityListResultSuccess(response)
    }

    /**
     * The offline branch and the caught-exception branch both call this override, so those
     * failures share one path to the view.
     */
    override fun onSpecialityListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onSpecialityListResultFail(message)
    }
}
