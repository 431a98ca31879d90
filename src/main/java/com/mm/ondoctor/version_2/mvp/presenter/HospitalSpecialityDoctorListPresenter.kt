/*
 * Fetches a hospital speciality's doctor list. After an online check, it shows the progress dialog
 * and passes the context, the caller's VersionModel and the request to a process built with this
 * presenter. Both overrides hide the dialog before handing the doctors or the message to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.HospitalSpecialityDoctorRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.HospitalDoctorVO
import com.mm.ondoctor.version_2.mvp.process.HospitalSpecialityDoctorProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

/**
 * Presenter for the doctors of one hospital speciality.
 */
class HospitalSpecialityDoctorListPresenter(val view: ViewInterface.HospitalSpecialityDoctorListResultView) :
    ViewInterface.HospitalSpecialityDoctorListPresenterView {
    val process: HospitalSpecialityDoctorProcess = HospitalSpecialityDoctorProcess(this)

    /**
     * The VersionModel is passed to the process unchanged, alongside the request.
     */
    fun onStartHospitalSpecialityDoctorPresenter(context: Context, baseModel: VersionModel, request: HospitalSpecialityDoctorRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getHospitalSpecialityDoctorList(context, baseModel, request)
            } catch (e: Exception) {
                onHospitalSpecialityDoctorListPresenterFail(e.message.toString())
            }
        } else {
            onHospitalSpecialityDoctorListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onHospitalSpecialityDoctorListPresenterSuccess(response: MutableList<HospitalDoctorVO>) {
        view.onHideProgressDialog()
        view.onHospitalSpecialityDoctorListResultSuccess(response)
    }

    override fun onHospitalSpecialityDoctorListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onHospitalSpecialityDoctorListResultFailed(message)
    }
}
