/*
 * Loads the detail of one referral medical check-up. When online, it shows progress and passes the
 * ReferralCheckUpDetailRequest to ReferralMedicalCheckUpProcess. Success delivers a single
 * ReferralDoctorCheckUpVO rather than a list. The process holds this presenter so it can reply
 * through the two overrides, and each hides progress before forwarding.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.ReferralCheckUpDetailRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.ReferralDoctorCheckUpVO
import com.mm.ondoctor.version_2.mvp.process.ReferralMedicalCheckUpProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class ReferralMedicalCheckUpPresenter(val view : ViewInterface.ReferralMedicalCheckUpResultView) : ViewInterface.ReferralMedicalCheckUpPresenterView{

    val process = ReferralMedicalCheckUpProcess(this)

    fun onReferralMedicalCheckUpPresenter(context: Context,request : ReferralCheckUpDetailRequest){
        // When offline, the fail override runs immediately with a fixed message and hides a
        // progress dialog that was never shown.
        if(NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.getReferralMedicalCheckUp(context,request)
            }catch (e : Exception){
                onReferralMedicalCheckUpPresenterFail(e.message.toString())
            }
        }else
            onReferralMedicalCheckUpPresenterFail("Network Connection is Fail")
    }

    override fun onReferralMedicalCheckUpPresenterSuccess(response: ReferralDoctorCheckUpVO) {
        view.onHideProgressDialog()
        view.onReferralMedicalCheckUpResultSuccess(response)
    }

    override fun onReferralMedicalCheckUpPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onReferralMedicalCheckUpResultFail(message)
    }

}
