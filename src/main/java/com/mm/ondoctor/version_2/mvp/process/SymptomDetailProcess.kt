/*
 * Requests the details of a symptom described by a SymptomDetailRequest and passes the result or a
 * failure message to the presenter view in model. The customer and session ids come from the
 * stored customer when the call is made. The asynchronous callback writes the
 * login-session-timeout flag in PreferenceUtils and then makes one success or fail call on model.
 * The flag is true only when the first error's field code is "1001".
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.SymptomDetailRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.SymptomDetailVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SymptomDetailProcess(val model: ViewInterface.SymptomDetailPresenterView) : BasicAPIService() {

    fun getSymptomDetail(context: Context, request: SymptomDetailRequest) {
        // getInstance is given the application context rather than the caller's context.
        val apiService = getInstance(context.applicationContext)
        // The stored customer's customerId and sessionId must both be non-null, because the !!
        // assertions throw before anything is queued.
        apiService.getSymptomDetail(PreferenceUtils.getCustomer().customerId!!, PreferenceUtils.getCustomer().sessionId!!, request).enqueue(object :
            Callback<BaseResponse<SymptomDetailVO>> {

            // A transport failure has no body to inspect, so a fixed message is sent.
            override fun onFailure(call: Call<BaseResponse<SymptomDetailVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onSymptomDetailPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<SymptomDetailVO>>,
                response: Response<BaseResponse<SymptomDetailVO>>
            ) {
                // A non-2xx status or a missing body ends in the "BODY IS NULL" branch.
                if (response.isSuccessful && response.body() != null) {
                    val baseResponse = response.body()
                    when (baseResponse!!.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // Code "1" expects non-null data because of the !! assertion.
                            model.onSymptomDetailPresenterSuccess(baseResponse.data!!)
                        }

                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onSymptomDetailPresenterFail(baseResponse.responseMessage.toString())
                        }

                        else -> {
                            // A null or empty error list leaves firstError null, which keeps the
                            // flag false and falls back to responseMessage.
                            val firstError = baseResponse.error?.firstOrNull()
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            } else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            // For example, an error list of [{errorMessage:"X"}] sends "X" to the
                            // view, whatever responseMessage says.
                            model.onSymptomDetailPresenterFail(firstError?.errorMessage ?: baseResponse.responseMessage.toString())
                        }
                    }

                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onSymptomDetailPresenterFail("BODY IS NULL")
                }
            }

        })
    }
}
