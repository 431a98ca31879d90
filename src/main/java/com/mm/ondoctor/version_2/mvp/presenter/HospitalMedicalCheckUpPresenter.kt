/*
 * Loads a list of medical check-up entries for a HospitalMedicalCheckUpRequest. The start method
 * here has no "Start" in its name, and it implements the referral hospital check-up presenter and
 * view interfaces. It follows the same sequence of connectivity check, progress dialog and process
 * call. Results return through callbacks that hide the dialog and forward to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.HospitalMedicalCheckUpRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.MedicalCheckUpListVO
import com.mm.ondoctor.version_2.mvp.process.HospitalMedicalCheckUpProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class HospitalMedicalCheckUpPresenter(val view: ViewInterface.ReferralHospitalMedicalCheckUpResultView):
    ViewInterface.ReferralHospitalCheckUpPresenterView {
    val process: HospitalMedicalCheckUpProcess = HospitalMedicalCheckUpProcess(this)

    /**
     * The request goes to getHospitalReferralMedicalCheckUp on a process that holds this
     * presenter.
     */
    fun onHospitalMedicalCheckUpPresenter(context: Context, request: HospitalMedicalCheckUpRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getHospitalReferralMedicalCheckUp(context,request)
            }catch (e: Exception){
                onReferralHospitalCheckUpPresenterFail(e.message.toString())
            }
        }else{
            // The offline failure uses the referral fail callback, the same one used for thrown
            // exceptions.
            onReferralHospitalCheckUpPresenterFail("Network Connection is Fail")
        }
    }

    override fun onReferralHospitalCheckUpPresenterSuccess(response: MutableList<MedicalCheckUpListVO>) {
        view.onHideProgressDialog()
        view.onReferralHospitalCheckUpResultSuccess(response)
    }

    override fun onReferralHospitalCheckUpPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onReferralHospitalCheckUpResultFail(message)
    }
}
