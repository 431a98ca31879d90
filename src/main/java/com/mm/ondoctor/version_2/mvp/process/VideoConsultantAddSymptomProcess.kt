/*
 * Sends a video consultation's symptom data and tells the presenter view whether the server
 * accepted it. Ids are read from PreferenceUtils when the call is made. The request is enqueued
 * asynchronously, and the reply has no data part, so success hands over the whole response. Other
 * codes go through the first error entry, which can set the session-timeout preference or post a
 * VersionUpdateEvent. Failure callbacks here are named ...Failed rather than ...Fail.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.AddSymptomRequest
import com.mm.ondoctor.version_1.network.response.BaseResponseWithoutData
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the symptoms and photos of one video consultation; the reply carries only its code.
 */
class VideoConsultantAddSymptomProcess(val model: ViewInterface.VideoConsultantAddSymptomPresenterView) : BasicAPIService() {

    /**
     * Returns at once. The view later gets one callback, or none when the server asks for an app
     * update.
     */
    fun addSymptom(context: Context, request: AddSymptomRequest) {
        getInstance(context.applicationContext).videoConsultantAddSymptom(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request)
            .enqueue(object : Callback<BaseResponseWithoutData> {
                override fun onFailure(call: Call<BaseResponseWithoutData>, t: Throwable) {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    // Every transport failure gives the same fixed text and clears the timeout
                    // flag.
                    model.onVideoConsultantAddSymptomPresenterFailed("Network Connection is Fail")
                }

                override fun onResponse(call: Call<BaseResponseWithoutData>, response: Response<BaseResponseWithoutData>) {
                    if (response.isSuccessful && response.body() != null) {
                        val result = response.body()!!
                        when (result.responseCode) {
                            "1" -> {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                // Because this reply has no data, the whole response object goes
                                // to the view as the success value.
                                model.onVideoConsultantAddSymptomPresenterSuccess(result)
                            }
                            "-1" -> {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onVideoConsultantAddSymptomPresenterFailed(result.responseMessage.toString())
                            }
                            else -> {
                                // This branch depends only on whether error is null. When the list
                                // is present, its first entry is read directly, so at least one
                                // entry is expected.
                                if (result.error != null) {
                                    // "1001": the session has expired; "10": an app update is required
                                    val error = result.error[0]
                                    // For example, "1001" sets the flag to true, while "10" or any
                                    // other code clears it.
                                    PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                                    if (error.fieldErrorCode == "10") {
                                        EventBus.getDefault().post(VersionUpdateEvent(error))
                                    } else {
                                        model.onVideoConsultantAddSymptomPresenterFailed(error.errorMessage.toString())
                                    }
                                } else {
                                    // When error is null, only the server message is shown. Unlike
                                    // every other branch in this method, this one does not write
                                    // the timeout flag, so the value left by the previous call
                                    // stays in place.
                                    model.onVideoConsultantAddSymptomPresenterFailed(result.responseMessage.toString())
                                }
                            }
                        }
                    } else {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        // A non-2xx status and an empty body are both reported as "BODY IS NULL".
                        model.onVideoConsultantAddSymptomPresenterFailed("BODY IS NULL")
                    }
                }
            })
    }
}
