/*
 * Loads a hospital's speciality list and shows it through a view. Unlike the other presenters, the
 * start method takes a VersionModel alongside the HospitalRequest and forwards both, unchanged, to
 * a HospitalSpecialityProcess built with this presenter. The connectivity check, progress dialog
 * and hide-then-forward callbacks work the same way as in the other presenters.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.HospitalRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.HospitalSpecialityVO
import com.mm.ondoctor.version_2.mvp.process.HospitalSpecialityProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class HospitalSpecialityPresenter(val view: ViewInterface.HospitalSpecialityListResultView) :
    ViewInterface.HospitalSpecialityListPresenterView {
    val process: HospitalSpecialityProcess = HospitalSpecialityProcess(this)

    /**
     * baseModel is not read here; it is only passed through to the process with the context and
     * request.
     */
    fun onStartHospitalSpecialityPresenter(context: Context,baseModel: VersionModel,request: HospitalRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getHospitalSpecialityList(context, baseModel, request)
            } catch (e: Exception) {
                // A null exception message arrives at the view as the text "null".
                onHospitalSpecialityListPresenterFail(e.message.toString())
            }
        } else {
            onHospitalSpecialityListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onHospitalSpecialityListPresenterSuccess(response: MutableList<HospitalSpecialityVO>) {
        view.onHideProgressDialog()
        view.onHospitalSpecialityListResultSuccess(response)
    }

    /**
     * Reached from the process or directly from the start method, and always hides the dialog
     * before reporting.
     */
    override fun onHospitalSpecialityListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onHospitalSpecialityListResultFail(message)
    }

}
