/*
 * Submits a new patient for the customer and returns the saved PatientVO to the presenter.
 * Customer id, session id, version name and device type come from the VersionModel the caller
 * builds, not from PreferenceUtils, so the caller decides which session is used. Code "1"
 * succeeds, "-1" fails with the server message, and other codes are decided by the first error
 * entry.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.PatientRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.PatientVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PatientAddProcess(val model: ViewInterface.PatientAddPresenterView) : BasicAPIService() {

    fun getPatientAddData(context: Context, baseModel: VersionModel, request: PatientRequest) {
        getInstance(context.applicationContext).getPatientAddApi(baseModel.customerId, baseModel.sessionId, baseModel.versionName, baseModel.deviceType, request).enqueue(object : Callback<BaseResponse<PatientVO>> {
            // Any transport failure, such as no connection or a timeout, gives the fixed text
            // below, not the Throwable's message.
            override fun onFailure(call: Call<BaseResponse<PatientVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPatientAddPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<PatientVO>>, response: Response<BaseResponse<PatientVO>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    // Codes are compared as strings, so "01" or " 1" match no branch and fall to
                    // the error-entry handling.
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPatientAddPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPatientAddPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // With no error entry, the fallback uses responseMessage and the flag
                            // is cleared.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onPatientAddPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // Example: first entry "1001" gives flag true and a fail call with its
                            // message; "10" gives flag false, a VersionUpdateEvent, and no
                            // presenter call.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onPatientAddPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPatientAddPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
