/*
 * Loads the preload data for the hospital search screen and reports it to a presenter view.
 * getPreloadHospitalSearch takes no request object: the call carries only the customer and session
 * ids from the VersionModel and the language code held in Constants. The call is enqueued and the
 * method returns immediately. onFailure or onResponse later turn the outcome into one success or
 * failure callback on the view, or into a VersionUpdateEvent on the default EventBus, and they
 * write the login-session-timeout flag in PreferenceUtils.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.SearchPreloadVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each instance reports to the one view given here, and getPreloadHospitalSearch keeps no state
 * between calls, so one instance can issue repeated requests.
 */
class PreloadHospitalSearchProcess(val model: ViewInterface.PreloadSearchHospitalPresenterView) : BasicAPIService(){

    fun getPreloadHospitalSearch(context: Context, baseModel: VersionModel){
        // Unlike the sibling processes, this passes the caller's context straight to getInstance
        // instead of its application context, and the language comes from Constants, not from
        // baseModel.
        BasicAPIService.getInstance(context).getPreloadHospitalSearch(customerId = baseModel.customerId, sessionId = baseModel.sessionId, langCode = Constants.languageCode)
                .enqueue(object : Callback<BaseResponse<SearchPreloadVO>> {
                    override fun onFailure(call: Call<BaseResponse<SearchPreloadVO>>, t: Throwable) {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onPreloadSearchHospitalPresenterFailed("Network Connection is Fail")
                    }

                    override fun onResponse(call: Call<BaseResponse<SearchPreloadVO>>, response: Response<BaseResponse<SearchPreloadVO>>) {
                        if (response.isSuccessful && response.body() != null) {
                            // After this line, response is the parsed BaseResponse, not the
                            // Retrofit Response it shadows.
                            val response = response.body()!!

                            // The codes are strings, so "1" and "-1" must match exactly, and any
                            // other code, including an empty one, falls through to the error-list
                            // check.
                            when (response.responseCode) {
                                "1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onPreloadSearchHospitalPresenterSuccess(response.data!!)
                                }
                                "-1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onPreloadSearchHospitalPresenterFailed(response.responseMessage.toString())
                                }
                                else -> {
                                    // "1001" marks an expired session, "10" a required app update
                                    if (response.error != null) {
                                        if ((response.error!![0]).fieldErrorCode == "1001") {
                                            PreferenceUtils.setLoginSessionTimeOut(true)
                                            model.onPreloadSearchHospitalPresenterFailed((response.error!![0]).errorMessage.toString())
                                        } else if ((response.error!![0]).fieldErrorCode == "10") {
                                            PreferenceUtils.setLoginSessionTimeOut(false)
                                            EventBus.getDefault().post(VersionUpdateEvent(response.error!![0]))
                                        } else {
                                            PreferenceUtils.setLoginSessionTimeOut(false)
                                            model.onPreloadSearchHospitalPresenterFailed((response.error!![0]).errorMessage.toString())
                                        }
                                    }else{
                                        // When the body reports neither success nor an error list,
                                        // the view gets responseMessage converted with toString,
                                        // and the session-timeout flag keeps whatever value it
                                        // already had.
                                        model.onPreloadSearchHospitalPresenterFailed(response.responseMessage.toString())
                                    }
                                }
                            }
                        }else{
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPreloadSearchHospitalPresenterFailed("BODY IS NULL")
                        }
                    }
                })
    }

}
