/*
 * Requests a hospital's department list from the backend and passes the outcome to the presenter
 * view given to the constructor. getHospitalDepartmentList queues the call with the stored
 * customer's ids and the language code, then returns. The anonymous Callback runs later and sorts
 * the reply into a success or fail call on the presenter. Before each presenter call it updates
 * the shared login-session-timeout preference.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.HospitalDepartmentListRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.HospitalDepartmentVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HospitalDepartmentListProcess(val model: ViewInterface.HospitalDepartmentListPresenterView): BasicAPIService(){

    /**
     * Returns at once, before any result exists. It needs a stored customer whose customerId and
     * sessionId are both set.
     */
    fun getHospitalDepartmentList(context: Context, request: HospitalDepartmentListRequest){
        getInstance(context.applicationContext).getHospitalDepartmentList(
            PreferenceUtils.getCustomer().customerId!!,
            PreferenceUtils.getCustomer().sessionId!!,
            Constants.languageCode,
            request
        ).enqueue(object :
            Callback<BaseResponse<List<HospitalDepartmentVO>>>{
            override fun onFailure(call: Call<BaseResponse<List<HospitalDepartmentVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onHospitalDepartmentListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<List<HospitalDepartmentVO>>>,
                response: Response<BaseResponse<List<HospitalDepartmentVO>>>
            ) {
                // A non-2xx status and a 2xx reply with no body both end in the BODY IS NULL
                // branch, so the HTTP status is never passed on.
                if(response.isSuccessful && response.body() != null){
                    val body = response.body()!!
                    when (body.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // If data is null, neither presenter callback runs; otherwise the
                            // presenter gets a new mutable copy of the list.
                            body.data?.let {
                                model.onHospitalDepartmentListPresenterSuccess(it.toMutableList())
                            }
                        }
                        "-1"->{
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onHospitalDepartmentListPresenterFail(body.responseMessage.toString())
                        }
                        else -> {
                            // firstOrNull gives null for a missing or empty error list. Example:
                            // errors [{fieldErrorCode "1001", errorMessage "x"}] set the timeout
                            // flag to true and report "x". With no errors, the flag is false and
                            // responseMessage is reported.
                            val firstError = body.error?.firstOrNull()
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            } else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            model.onHospitalDepartmentListPresenterFail(firstError?.errorMessage ?: body.responseMessage.toString())
                        }
                    }
                }else{
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onHospitalDepartmentListPresenterFail("BODY IS NULL")
                }
            }

        })
    }
}
