/*
 * Retrieves the medical check-up list described by the request and delivers it to a presenter
 * view. getHospitalReferralMedicalCheckUp sends the request, with the customer and session ids
 * from PreferenceUtils, through getReferralMedicalCheckUpList. The Callback decides the outcome by
 * transport failure, then HTTP success and a non-null body, then responseCode. It records the
 * session-timeout flag as it goes.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.HospitalMedicalCheckUpRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.MedicalCheckUpListVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HospitalMedicalCheckUpProcess(val model: ViewInterface.ReferralHospitalCheckUpPresenterView) : BasicAPIService() {

    fun getHospitalReferralMedicalCheckUp(context: Context, request: HospitalMedicalCheckUpRequest) {
        getInstance(context.applicationContext).getReferralMedicalCheckUpList(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<List<MedicalCheckUpListVO>>> {
            // Any exception here, whether from the network or from conversion, ends in the same
            // fixed message and leaves the flag false.
            override fun onFailure(call: Call<BaseResponse<List<MedicalCheckUpListVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onReferralHospitalCheckUpPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<MedicalCheckUpListVO>>>, response: Response<BaseResponse<List<MedicalCheckUpListVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    // Codes are compared as strings, so "1" matches but a variant such as "01"
                    // falls to the else branch.
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The view receives a fresh MutableList, so changes it makes do not
                            // touch the response object.
                            model.onReferralHospitalCheckUpPresenterSuccess(result.data!!.toMutableList())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onReferralHospitalCheckUpPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // The error path needs at least one ErrorVO. With none, the view gets
                            // responseMessage instead; for example, code "5" with an empty error
                            // list reports that message and clears the flag.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onReferralHospitalCheckUpPresenterFail(result.responseMessage.toString())
                                return
                            }
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // A "10" error ends with only the EventBus post; the view is left
                            // without a result callback.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onReferralHospitalCheckUpPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onReferralHospitalCheckUpPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
