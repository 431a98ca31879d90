/*
 * Searches hospitals and clinics. The start method takes both a VersionModel and a
 * SearchHospitalRequest, checks connectivity, shows progress and passes both to
 * SearchHospitalListProcess. That process is built with this presenter and can reply through the
 * two overrides. These hide progress and forward either a list of HospitalClinicVO or an error
 * message to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.SearchHospitalRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.HospitalClinicVO
import com.mm.ondoctor.version_2.mvp.process.SearchHospitalListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class SearchHospitalListPresenter(val view: ViewInterface.SearchHospitalListResultView) : ViewInterface.SearchHospitalListPresenterView{

    val process = SearchHospitalListProcess(this)

    fun onStartSearchHospitalPresenter(context: Context,baseModel: VersionModel,request : SearchHospitalRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.getHospitalSearchList(context,baseModel,request)
            }catch (e : Exception){
                // Caught exceptions are turned into a failure message, and a null message arrives
                // as the text "null".
                onSearchHospitalListPresenterFailed(e.message.toString())
            }

        }else
            onSearchHospitalListPresenterFailed("Network Connection is Fail")
    }

    override fun onSearchHospitalListPresenterSuccess(response: MutableList<HospitalClinicVO>) {
        view.onHideProgressDialog()
        view.onSearchHospitalListResultSuccess(response)
    }

    override fun onSearchHospitalListPresenterFailed(message: String) {
        view.onHideProgressDialog()
        view.onSearchHospitalListResultFailed(message)
    }
}
