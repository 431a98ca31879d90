/*
 * Fetches the detail of one referral medical check-up and reports it to the check-up presenter
 * view. The customer and session ids are read from PreferenceUtils when the call is made, and the
 * request is enqueued asynchronously. The reply code chooses between success, plain failure and
 * the first error entry. That entry can flag a session timeout or post a VersionUpdateEvent in
 * place of a view callback, and each path writes the shared timeout preference.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.ReferralCheckUpDetailRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.ReferralDoctorCheckUpVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReferralMedicalCheckUpProcess(val model: ViewInterface.ReferralMedicalCheckUpPresenterView) : BasicAPIService() {

    /**
     * Only the request object varies per call. Both ids are read fresh from PreferenceUtils each
     * time.
     */
    fun getReferralMedicalCheckUp(context: Context, request: ReferralCheckUpDetailRequest) {
        getInstance(context.applicationContext).getReferralCheckUpDetail(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<ReferralDoctorCheckUpVO>> {
            override fun onFailure(call: Call<BaseResponse<ReferralDoctorCheckUpVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                // Every transport failure is reported with the same fixed message.
                model.onReferralMedicalCheckUpPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<ReferralDoctorCheckUpVO>>, response: Response<BaseResponse<ReferralDoctorCheckUpVO>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The detail object must be present when the code is "1". It goes to
                            // the view as parsed.
                            model.onReferralMedicalCheckUpPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The server's text is shown as is; a missing message would show as
                            // "null".
                            model.onReferralMedicalCheckUpPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // Without any error entry, responseMessage is the only text available,
                            // and the timeout flag is cleared.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onReferralMedicalCheckUpPresenterFail(result.responseMessage.toString())
                                return
                            }
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                // An update request reaches the app only through the default
                                // EventBus, and the check-up view hears nothing on this path.
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onReferralMedicalCheckUpPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    // Both an unsuccessful HTTP status and an empty body end here.
                    model.onReferralMedicalCheckUpPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
