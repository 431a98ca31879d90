/*
 * Runs a hospital search with a SearchHospitalRequest and delivers the matching HospitalClinicVO
 * list to a presenter view. The request is built from the VersionModel's customer and session ids,
 * the language code in Constants and the caller's request, then enqueued, so the method returns
 * before any result exists. onResponse first checks HTTP success and a non-null body, then
 * branches on the body's responseCode and, when needed, on the first entry of its error list. The
 * outcome is a single success or failure call on the view, or a VersionUpdateEvent on the default
 * EventBus.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.SearchHospitalRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.HospitalClinicVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchHospitalListProcess(val model: ViewInterface.SearchHospitalListPresenterView): BasicAPIService(){

    fun getHospitalSearchList(context: Context, baseModel: VersionModel, request: SearchHospitalRequest){
        BasicAPIService.getInstance(context.applicationContext).searchHospitalList(customerId = baseModel.customerId, sessionId = baseModel.sessionId,
                langCode = Constants.languageCode, request = request)
                .enqueue(object : Callback<BaseResponse<MutableList<HospitalClinicVO>>> {
                    override fun onFailure(call: Call<BaseResponse<MutableList<HospitalClinicVO>>>, t: Throwable) {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onSearchHospitalListPresenterFailed("Network Connection is Fail")
                    }

                    override fun onResponse(call: Call<BaseResponse<MutableList<HospitalClinicVO>>>, response: Response<BaseResponse<MutableList<HospitalClinicVO>>>) {
                        // Both tests guard the !! below: Retrofit gives no parsed body for a
                        // non-2xx status, and a 2xx reply may still carry none, so either case
                        // reports "BODY IS NULL".
                        if (response.isSuccessful && response.body() != null){
                            val response = response.body()!!

                            when(response.responseCode){
                                "1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onSearchHospitalListPresenterSuccess(response.data!!)
                                }
                                "-1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onSearchHospitalListPresenterFailed(response.responseMessage.toString())
                                }
                                else -> {
                                    // "1001" marks an expired session, "10" a required app update
                                    if (response.error != null) {
                                        // The error list is non-null here and its first element
                                        // decides the branch. For example, fieldErrorCode "1001"
                                        // sets the timeout flag true and forwards that entry's
                                        // errorMessage, while "7" clears the flag and forwards the
                                        // message the same way.
                                        if ((response.error!![0]).fieldErrorCode == "1001") {
                                            PreferenceUtils.setLoginSessionTimeOut(true)
                                            model.onSearchHospitalListPresenterFailed((response.error!![0]).errorMessage.toString())
                                        } else if ((response.error!![0]).fieldErrorCode == "10") {
                                            PreferenceUtils.setLoginSessionTimeOut(false)
                                            // No view method is called here, so the presenter gets
                                            // neither success nor failure for this request, and
                                            // the event carries the first error entry to whichever
                                            // EventBus subscriber handles VersionUpdateEvent.
                                            EventBus.getDefault().post(VersionUpdateEvent(response.error!![0]))
                                        } else {
                                            PreferenceUtils.setLoginSessionTimeOut(false)
                                            model.onSearchHospitalListPresenterFailed((response.error!![0]).errorMessage.toString())
                                        }
                                    }else{
                                        model.onSearchHospitalListPresenterFailed(response.responseMessage.toString())
                                    }
                                }
                            }
                        }else{
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onSearchHospitalListPresenterFailed("BODY IS NULL")
                        }
                    }
                })
    }

}
