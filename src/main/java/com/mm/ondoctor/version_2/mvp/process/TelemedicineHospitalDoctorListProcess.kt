/*
 * Loads the telemedicine hospital doctor list as ChatRoomVO entries and reports it to a
 * HospitalDoctorListPresenterView. The customer's IDs from PreferenceUtils go out with
 * Constants.languageCode in one queued Retrofit call. The callback maps network failure, HTTP
 * failure, empty body and each responseCode to a session timeout flag update plus a view callback.
 * Code "1" is the exception: a null data list triggers no view callback.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.HospitalDoctorListRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TelemedicineHospitalDoctorListProcess(val model: ViewInterface.HospitalDoctorListPresenterView) : BasicAPIService(){
    fun getTelemedicineHospitalDoctorList(context: Context, request : HospitalDoctorListRequest){
        // The !! on customerId and sessionId throw NullPointerException before the call is queued
        // if either is missing.
        BasicAPIService.getInstance(context.applicationContext).getHospitalDoctorList(PreferenceUtils.getCustomer().customerId!!, PreferenceUtils.getCustomer().sessionId!!,Constants.languageCode,request).
        enqueue(object : Callback<BaseResponse<List<ChatRoomVO>>>{
            // Used when no response could be obtained or decoded; the Throwable itself is
            // discarded.
            override fun onFailure(call: Call<BaseResponse<List<ChatRoomVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onHospitalDoctorListPresenterFail("Network Connection is Fail")
            }
            override fun onResponse(
                call: Call<BaseResponse<List<ChatRoomVO>>>,
                response: Response<BaseResponse<List<ChatRoomVO>>>
            ) {
                if (response.isSuccessful && response.body() != null){
                    val body = response.body()!!
                    when(body.responseCode){
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // When code "1" comes with null data, the timeout flag is still
                            // cleared but neither view method runs, so the view receives no
                            // result.
                            if (body.data != null){
                                model.onHospitalDoctorListPresenterSuccess(body.data!!)
                            }
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onHospitalDoctorListPresenterFail("${body.responseMessage}")
                        }
                        else -> {
                            // "1001" marks an expired login session
                            val firstError = body.error?.firstOrNull()
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            }else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            // Shows the first error's message if there is one, otherwise
                            // responseMessage, which prints as "null" when absent.
                            model.onHospitalDoctorListPresenterFail("${firstError?.errorMessage ?: body.responseMessage}")
                        }
                    }
                }
                else{
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onHospitalDoctorListPresenterFail("BODY IS NULL")
                }
            }

        })
    }
}
