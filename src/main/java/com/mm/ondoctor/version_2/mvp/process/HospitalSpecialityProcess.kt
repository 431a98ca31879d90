/*
 * Fetches a hospital's speciality list from the backend and hands the result to a presenter view.
 * The one method builds the call from the session fields of a VersionModel plus a HospitalRequest,
 * enqueues it and returns at once, so the result arrives later through onFailure or onResponse.
 * Each path ends in exactly one outcome: a success callback with the list, a failure callback with
 * a message, or a VersionUpdateEvent posted on the default EventBus. Along the way most paths
 * write the login-session-timeout flag in PreferenceUtils, which is set true only for error code
 * "1001".
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.HospitalRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.HospitalSpecialityVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HospitalSpecialityProcess(val model: ViewInterface.HospitalSpecialityListPresenterView): BasicAPIService(){

    public fun getHospitalSpecialityList(context: Context, baseModel: VersionModel, request: HospitalRequest){
        // The shared client is obtained with the application context rather than the caller's
        // context, and the customer id, session id and language code all come from baseModel.
        BasicAPIService.getInstance(context.applicationContext).getHospitalSpecialityLsit(baseModel.customerId, baseModel.sessionId, baseModel.languageCode, request)
                .enqueue(object : Callback<BaseResponse<MutableList<HospitalSpecialityVO>>> {
                    // Any transport-level failure reports the same fixed message, and the
                    // Throwable itself is not passed on.
                    override fun onFailure(call: Call<BaseResponse<MutableList<HospitalSpecialityVO>>>, t: Throwable) {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onHospitalSpecialityListPresenterFail("Network Connection is Fail")
                    }

                    // A non-2xx HTTP status also lands in the outer else branch, so an HTTP 500,
                    // for example, reports "BODY IS NULL".
                    override fun onResponse(call: Call<BaseResponse<MutableList<HospitalSpecialityVO>>>, response: Response<BaseResponse<MutableList<HospitalSpecialityVO>>>) {
                        if (response.isSuccessful && response.body() != null) {
                            val response = response.body()!!

                            when (response.responseCode) {
                                "1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onHospitalSpecialityListPresenterSuccess(response.data!!)
                                }
                                "-1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onHospitalSpecialityListPresenterFail(response.responseMessage.toString())
                                }

                                else -> {
                                    // "1001" marks an expired session, "10" a required app update
                                    if (response.error != null) {
                                        // Only the first error entry is inspected. For example,
                                        // responseCode "2" with errors [fieldErrorCode "1001",
                                        // fieldErrorCode "5"] sets the timeout flag true and
                                        // reports the first entry's message, and the second entry
                                        // is ignored.
                                        if ((response.error!![0]).fieldErrorCode == "1001") {
                                            PreferenceUtils.setLoginSessionTimeOut(true)
                                            model.onHospitalSpecialityListPresenterFail((response.error!![0]).errorMessage.toString())
                                        } else if ((response.error!![0]).fieldErrorCode == "10") {
                                            PreferenceUtils.setLoginSessionTimeOut(false)
                                            // No view method is called on this path, so the
                                            // presenter receives no result, and handling is left
                                            // to whatever subscribes to VersionUpdateEvent.
                                            EventBus.getDefault().post(VersionUpdateEvent(response.error!![0]))
                                        } else {
                                            PreferenceUtils.setLoginSessionTimeOut(false)
                                            model.onHospitalSpecialityListPresenterFail((response.error!![0]).errorMessage.toString())
                                        }
                                    }else{
                                        model.onHospitalSpecialityListPresenterFail(response.responseMessage.toString())
                                    }
                                }
                            }
                        }else{
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onHospitalSpecialityListPresenterFail("BODY IS NULL")
                        }
                    }
                })
    }

}
