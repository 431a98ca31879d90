/*
 * Requests the speciality list for a SpecialityRequest and reports the result to a presenter view.
 * Besides the session fields and language code, this call also sends version and device details.
 * The call is enqueued asynchronously, and its callbacks map the outcome onto one view callback or
 * a VersionUpdateEvent. They also set the PreferenceUtils session-timeout flag, which is true only
 * when the first error's code is "1001".
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.SpecialityRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view given here receives every success and failure produced by getSpecialityList.
 */
class SpecialityProcess(val model: ViewInterface.SpecialityListPresenterView): BasicAPIService(){

    /**
     * Returns as soon as the call is queued, so callers must wait for the view callbacks rather
     * than expect a result here, and repeated calls start independent requests.
     */
    fun getSpecialityList(context: Context, baseModel: VersionModel, request: SpecialityRequest){
        // baseModel.versionName is sent as versionNo, along with deviceType. All of these values
        // come from baseModel.
        BasicAPIService.getInstance(context.applicationContext).getSpecialityList(customerId = baseModel.customerId, sessionId = baseModel.sessionId, langCode = baseModel.languageCode
                    , versionNo = baseModel.versionName, deviceType = baseModel.deviceType, request = request)
                .enqueue(object : Callback<BaseResponse<MutableList<SpecialityVO>>> {
                    // The cause t is discarded, so every transport failure looks the same to the
                    // view, and the timeout flag is cleared.
                    override fun onFailure(call: Call<BaseResponse<MutableList<SpecialityVO>>>, t: Throwable) {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onSpecialityListPresenterFail("Network Connection is Fail")
                    }

                    override fun onResponse(call: Call<BaseResponse<MutableList<SpecialityVO>>>, response: Response<BaseResponse<MutableList<SpecialityVO>>>) {
                        if (response.isSuccessful && response.body() != null) {
                            val response = response.body()!!

                            // For example, a body with responseCode "1" and three specialities
                            // passes that list of three to onSpecialityListPresenterSuccess,
                            // whereas "-1" shows responseMessage, and every other code consults
                            // the error list.
                            when (response.responseCode) {
                                "1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onSpecialityListPresenterSuccess(response.data!!)
                                }
                                "-1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onSpecialityListPresenterFail(response.responseMessage.toString())
                                }

                                else -> {
                                    // "1001" marks an expired session, "10" a required app update
                                    if (response.error != null) {
                                        if ((response.error!![0]).fieldErrorCode == "1001") {
                                            PreferenceUtils.setLoginSessionTimeOut(true)
                                            model.onSpecialityListPresenterFail((response.error!![0]).errorMessage.toString())
                                        } else if ((response.error!![0]).fieldErrorCode == "10") {
                                            PreferenceUtils.setLoginSessionTimeOut(false)
                                            // Besides clearing the timeout flag, this branch only
                                            // posts the first error entry as a VersionUpdateEvent,
                                            // and the view is not told that the request ended.
                                            EventBus.getDefault().post(VersionUpdateEvent(response.error!![0]))
                                        } else {
                                            PreferenceUtils.setLoginSessionTimeOut(false)
                                            model.onSpecialityListPresenterFail((response.error!![0]).errorMessage.toString())
                                        }
                                    }else{
                                        // This path leaves the timeout flag as it was, while every
                                        // other outcome writes it.
                                        model.onSpecialityListPresenterFail(response.responseMessage.toString())
                                    }
                                }
                            }
                        }else{
                            // Reached when the HTTP status is outside 2xx or the body is null, and
                            // the same fixed text covers both cases.
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onSpecialityListPresenterFail("BODY IS NULL")
                        }
                    }
                })
    }

}
