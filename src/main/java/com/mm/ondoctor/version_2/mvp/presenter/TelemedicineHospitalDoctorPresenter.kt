/*
 * Fetches hospital doctors for telemedicine and delivers them to the view as ChatRoomVO items. A
 * start call checks the network, shows a progress dialog and delegates to
 * TelemedicineHospitalDoctorListProcess. The process, built with this presenter, reports through
 * the two overrides, and both hide the dialog first.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.HospitalDoctorListRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.mvp.process.TelemedicineHospitalDoctorListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class TelemedicineHospitalDoctorPresenter(val view: ViewInterface.HospitalDoctorListResultView): ViewInterface.HospitalDoctorListPresenterView {

    val process: TelemedicineHospitalDoctorListProcess = TelemedicineHospitalDoctorListProcess(this)

    fun onStartTelemedicineHospitalDoctorListPresenter(context: Context, request: HospitalDoctorListRequest){
        // Only the connectivity check uses the application context; the caller's context goes to
        // the process unchanged.
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.getTelemedicineHospitalDoctorList(context, request)
            }catch (e: Exception){
                onHospitalDoctorListPresenterFail(e.message.toString())
            }
        }else{
            onHospitalDoctorListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onHospitalDoctorListPresenterSuccess(response: List<ChatRoomVO>){
        view.onHideProgressDialog()
        view.onHospitalDoctorListResultSuccess(response)
    }

    override fun onHospitalDoctorListPresenterFail(message: String){
        view.onHideProgressDialog()
        view.onHospitalDoctorListResultFail(message)
    }
}
