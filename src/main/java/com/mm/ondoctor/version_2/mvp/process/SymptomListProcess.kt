/*
 * Fetches the symptom list for the stored customer and hands it to a presenter view. The request
 * is queued with Retrofit, and its callback splits the outcome into network failure, non-2xx or
 * empty body, and the server's responseCode of "1", "-1" or anything else. Every path sets the
 * login session timeout flag in PreferenceUtils before calling the view's success or fail method.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.SymptomListRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.SymptomVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SymptomListProcess(val model: ViewInterface.SymptomListPresenterView) : BasicAPIService() {

    /**
     * The stored customer must have a customerId and a sessionId, because each !! throws
     * NullPointerException before any request is sent. The method returns at once, and results
     * arrive only through the callback.
     */
    fun getSymptomList(context : Context, request : SymptomListRequest){
        BasicAPIService.getInstance(context.applicationContext).getSymptomList(PreferenceUtils.getCustomer().customerId!!, PreferenceUtils.getCustomer().sessionId!!,request).
        enqueue(object : Callback<BaseResponse<List<SymptomVO>>>{
            override fun onFailure(call: Call<BaseResponse<List<SymptomVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onSymptomListPresenterFail("Network Connection is Fail")
            }
            override fun onResponse(
                call: Call<BaseResponse<List<SymptomVO>>>,
                response: Response<BaseResponse<List<SymptomVO>>>
            ) {
                // isSuccessful covers HTTP 200 to 299, so a 500 and a 200 with a null body both
                // end in the "BODY IS NULL" branch.
                if (response.isSuccessful && response.body() != null){
                    val body = response.body()!!
                    when(body.responseCode){
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // Code "1" needs non-null data, or the !! throws inside the callback.
                            model.onSymptomListPresenterSuccess(body.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onSymptomListPresenterFail("${body.responseMessage}")
                        }
                        else -> {
                            // "1001" marks an expired login session
                            val firstError = body.error?.firstOrNull()
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            }else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            // The first error's errorMessage is preferred, with responseMessage as
                            // the fallback; if both are null, the template passes the text "null".
                            model.onSymptomListPresenterFail("${firstError?.errorMessage ?: body.responseMessage}")
                        }
                    }
                }
                else{
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onSymptomListPresenterFail("BODY IS NULL")
                }
            }
        })
    }

}
