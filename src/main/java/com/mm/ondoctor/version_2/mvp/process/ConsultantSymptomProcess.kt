/*
 * Sends one Retrofit request using the customer and session ids from the given VersionModel, and
 * reports to the presenter interface it was built with. The callback sorts outcomes by transport
 * failure, by HTTP status and body, then by the body's response code, and for other codes by the
 * first field error. It also writes the session-timeout flag in PreferenceUtils, setting it true
 * only for field error "1001".
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.VideoConsultantRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.ConsultantSymptomVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the symptoms and photos already given for one video consultation.
 */
class ConsultantSymptomProcess(val model: ViewInterface.ConsultantSymptomPresenterView) : BasicAPIService() {

    fun getSymptomInfo(context: Context, baseModel: VersionModel, request: VideoConsultantRequest) {
        // enqueue returns at once and the callbacks run later, so a caller's try/catch never sees
        // exceptions raised inside them.
        getInstance(context.applicationContext).getSymptomInfo(baseModel.customerId, baseModel.sessionId, request)
            .enqueue(object : Callback<BaseResponse<ConsultantSymptomVO>> {
                override fun onFailure(call: Call<BaseResponse<ConsultantSymptomVO>>, t: Throwable) {
                    // The Throwable is dropped, so every transport failure reports the same text.
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onConsultantSymptomPresenterFailed("Network Connection is Fail")
                }

                override fun onResponse(call: Call<BaseResponse<ConsultantSymptomVO>>, response: Response<BaseResponse<ConsultantSymptomVO>>) {
                    // A non-2xx status leaves body() null, so an HTTP error and an empty body both
                    // end in the "BODY IS NULL" branch.
                    if (response.isSuccessful && response.body() != null) {
                        val result = response.body()!!
                        when (result.responseCode) {
                            "1" -> {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                // Code "1" is expected to carry data; the non-null assertion
                                // throws if it does not.
                                model.onConsultantSymptomPresenterSuccess(result.data!!)
                            }
                            "-1" -> {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onConsultantSymptomPresenterFailed(result.responseMessage.toString())
                            }
                            else -> {
                                if (result.error != null) {
                                    // "1001": the session has expired; "10": an app update is required
                                    val error = result.error!![0]
                                    PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                                    // Example: for "10" the flag is set false, the event is posted
                                    // and the presenter gets no callback; for "1001" the flag is
                                    // set true and the error message is sent.
                                    if (error.fieldErrorCode == "10") {
                                        EventBus.getDefault().post(VersionUpdateEvent(error))
                                    } else {
                                        model.onConsultantSymptomPresenterFailed(error.errorMessage.toString())
                                    }
                                } else {
                                    // This branch leaves the session-timeout flag as it was.
                                    model.onConsultantSymptomPresenterFailed(result.responseMessage.toString())
                                }
                            }
                        }
                    } else {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onConsultantSymptomPresenterFailed("BODY IS NULL")
                    }
                }
            })
    }
}
