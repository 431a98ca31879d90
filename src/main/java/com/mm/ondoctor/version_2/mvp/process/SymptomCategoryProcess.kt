/*
 * Loads the symptom category list for the stored customer and reports the list or a failure
 * message to the presenter view in model. The request completes asynchronously. Its callback then
 * sorts the result by responseCode, writing the login-session-timeout flag in PreferenceUtils
 * before it notifies model. The flag becomes true only for a first error with field code "1001",
 * and every other outcome sets it to false.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.SymptomCategoryVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SymptomCategoryProcess(val model: ViewInterface.SymptomCategoryListPresenterView) : BasicAPIService() {

    fun getSymptomCategoryList(context: Context) {
        // getInstance is given the application context rather than the caller's context.
        val apiService = getInstance(context.applicationContext)
        // The stored customer must have a non-null customerId and sessionId, because the !!
        // assertions throw before the request is sent.
        apiService.getSymptomCategoryList(PreferenceUtils.getCustomer().customerId!!, PreferenceUtils.getCustomer().sessionId!!).enqueue(object :
            Callback<BaseResponse<List<SymptomCategoryVO>>> {

            override fun onFailure(call: Call<BaseResponse<List<SymptomCategoryVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onSymptomCategoryListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<List<SymptomCategoryVO>>>,
                response: Response<BaseResponse<List<SymptomCategoryVO>>>
            ) {
                // A non-2xx status or a missing body is reported as "BODY IS NULL".
                if (response.isSuccessful && response.body() != null) {
                    val baseResponse = response.body()
                    when (baseResponse!!.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // Code "1" expects non-null data because of the !! assertion.
                            model.onSymptomCategoryListPresenterSuccess(baseResponse.data!!)
                        }

                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onSymptomCategoryListPresenterFail(baseResponse.responseMessage.toString())
                        }

                        else -> {
                            // firstOrNull treats a null error list and an empty one alike, so
                            // neither throws.
                            val firstError = baseResponse.error?.firstOrNull()
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            } else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            // The view gets the first error's message when there is one, and
                            // otherwise responseMessage, which becomes the text "null" if that is
                            // also null.
                            model.onSymptomCategoryListPresenterFail(firstError?.errorMessage ?: baseResponse.responseMessage.toString())
                        }
                    }

                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onSymptomCategoryListPresenterFail("BODY IS NULL")
                }
            }

        })
    }
}
