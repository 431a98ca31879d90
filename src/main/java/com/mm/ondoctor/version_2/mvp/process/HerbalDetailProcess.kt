/*
 * Requests one herbal item's details for the stored customer and delivers a single HerbalDetailVO
 * to a HerbalDetailPresenterView. getHerbalDetail builds the Retrofit call from the saved customer
 * and session ids and the given HerbalDetailRequest, then enqueues it and returns. The outcome
 * arrives in onFailure or onResponse. Both callbacks update the login session timeout flag before
 * telling the view, and only an error whose first entry carries fieldErrorCode "1001" sets it to
 * true.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.HerbalDetailRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.HerbalDetailVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HerbalDetailProcess(val model: ViewInterface.HerbalDetailPresenterView) :
    BasicAPIService() {

    fun getHerbalDetail(context: Context, request: HerbalDetailRequest) {
        val apiService =
            BasicAPIService.getInstance(
                context.applicationContext
            )
        val call: Call<BaseResponse<HerbalDetailVO>> = apiService.getHerbalDetail(
            PreferenceUtils.getCustomer().customerId!!,
            PreferenceUtils.getCustomer().sessionId!!,
            request
        )
        call.enqueue(object : Callback<BaseResponse<HerbalDetailVO>> {
            override fun onFailure(
                call: Call<BaseResponse<HerbalDetailVO>>,
                t: Throwable
            ) {
                // Any transport failure, whatever the Throwable, clears the timeout flag and
                // reports one fixed message; t is not passed on.
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onHerbalDetailPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<HerbalDetailVO>>,
                response: Response<BaseResponse<HerbalDetailVO>>
            ) {
                if (response.isSuccessful() && response.body() != null) {
                    val response = response.body()!!
                    when (response.responseCode) {
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onHerbalDetailPresenterFail(response.responseMessage.toString())
                        }
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The object is passed as is, not copied; null data with code "1"
                            // throws NullPointerException at the !!.
                            model.onHerbalDetailPresenterSuccess(response.data!!)
                        }
                        else -> {
                            // If error is null or empty, firstError is null, so the flag is
                            // cleared and responseMessage becomes the text shown.
                            val firstError = response.error?.firstOrNull()
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            } else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            model.onHerbalDetailPresenterFail(firstError?.errorMessage ?: response.responseMessage.toString())
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onHerbalDetailPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
