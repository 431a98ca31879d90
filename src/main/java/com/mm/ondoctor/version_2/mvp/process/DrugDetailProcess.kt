/*
 * Fetches one drug's detail for the drug detail presenter view held in model. It reads the stored
 * customer and session ids, enqueues a Retrofit call, and maps the reply in the callback. Code "1"
 * passes data to the success method, and every other outcome becomes a fail message. Each path
 * rewrites the login-session-timeout flag, which is set to true only for first-error field code
 * "1001".
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.DrugDetailRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.DrugDetailVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DrugDetailProcess(val model : ViewInterface.DrugDetailPresenterView) :
    BasicAPIService() {

    fun getDrugDetail(context: Context, request: DrugDetailRequest) {

        val apiService = getInstance(context.applicationContext)
        // The stored ids are asserted non-null, so calling this without a stored customer throws
        // before the request exists.
        val customerId = PreferenceUtils.getCustomer().customerId!!
        val sessionId = PreferenceUtils.getCustomer().sessionId!!

        val call = apiService.getDrugDetail(customerId, sessionId, request)
        call.enqueue(object : Callback<BaseResponse<DrugDetailVO>> {
            override fun onFailure(call: Call<BaseResponse<DrugDetailVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onDrugDetailPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<DrugDetailVO>>,
                response: Response<BaseResponse<DrugDetailVO>>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!

                    when (body.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // A code "1" reply whose data is null throws here instead of calling
                            // the view.
                            model.onDrugDetailPresenterSuccess(body.data!!)
                        }
                        "-1" ->
                        {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onDrugDetailPresenterFail(body.responseMessage.toString())
                        }
                        else ->
                        {
                            // Example: code "0" with no error list clears the flag and sends
                            // responseMessage, while a first entry coded "1001" sets the flag to
                            // true.
                            val firstError = body.error?.firstOrNull()
                            if(firstError?.fieldErrorCode == "1001"){
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            }else{
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            model.onDrugDetailPresenterFail(firstError?.errorMessage ?: body.responseMessage.toString())
                        }
                    }
                } else {
                    // A non-2xx status ends up here as well, so the view gets "BODY IS NULL"
                    // rather than the server's message.
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onDrugDetailPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
