/*
 * Loads the doctor list for a hospital speciality and hands it to a presenter view. Unlike the
 * other processes here, the customer and session ids come from the VersionModel argument rather
 * than from the stored customer. The callback updates the login-session-timeout preference and
 * then calls the presenter. For error field code 10 it instead posts a VersionUpdateEvent on the
 * default EventBus, so an EventBus subscriber, not the presenter, receives that outcome.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.HospitalSpecialityDoctorRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.HospitalDoctorVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HospitalSpecialityDoctorProcess(val model: ViewInterface.HospitalSpecialityDoctorListPresenterView): BasicAPIService() {

    /**
     * Returns immediately, and the result arrives later through the callback. baseModel's
     * customerId and sessionId are sent as given.
     */
    fun getHospitalSpecialityDoctorList(context: Context, baseModel: VersionModel, request: HospitalSpecialityDoctorRequest) {
        getInstance(context.applicationContext).getHospitalSpicialityDoctorList(
            baseModel.customerId,
            baseModel.sessionId,
            Constants.languageCode,
            request
        ).enqueue(object :  Callback<BaseResponse<List<HospitalDoctorVO>>>{
            // Transport failures clear the timeout flag and report a fixed message; the Throwable
            // is dropped.
            override fun onFailure(call: Call<BaseResponse<List<HospitalDoctorVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onHospitalSpecialityDoctorListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<List<HospitalDoctorVO>>>,
                response: Response<BaseResponse<List<HospitalDoctorVO>>>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    when (body.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The presenter receives a new mutable copy of the doctor list.
                            model.onHospitalSpecialityDoctorListPresenterSuccess(body.data!!.toMutableList())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onHospitalSpecialityDoctorListPresenterFail(body.responseMessage.toString())
                        }
                        else -> {
                            // When an error list is present, the first entry's fieldErrorCode
                            // picks the branch. "1001" sets the timeout flag to true and reports
                            // that entry's message. "10" clears the flag and posts the entry
                            // inside a VersionUpdateEvent, with no presenter call. Any other code
                            // clears the flag and reports the message.
                            if(body.error != null){
                                when(body.error!![0].fieldErrorCode){
                                    "1001"->{
                                        PreferenceUtils.setLoginSessionTimeOut(true)
                                        model.onHospitalSpecialityDoctorListPresenterFail(body.error!![0].errorMessage.toString())
                                    }
                                    "10"->{
                                        PreferenceUtils.setLoginSessionTimeOut(false)
                                        EventBus.getDefault().post(VersionUpdateEvent(body.error!![0]))
                                    }
                                    else->{
                                        PreferenceUtils.setLoginSessionTimeOut(false)
                                        model.onHospitalSpecialityDoctorListPresenterFail(body.error!![0].errorMessage.toString())
                                    }
                                }
                            }else{
                                // Without an error list, the server's responseMessage is reported
                                // instead.
                                model.onHospitalSpecialityDoctorListPresenterFail(body.responseMessage.toString())
                            }

                        }
                    }
                } else {
                    // A non-2xx status and a 2xx reply with no body both reach this branch and are
                    // reported with the same fixed text.
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onHospitalSpecialityDoctorListPresenterFail("BODY IS NULL")
                }
            }

        })
    }
}
