/*
 * Fetches the drug list for the stored customer and reports the outcome to a
 * DrugListPresenterView. getDrugList builds a Retrofit call from the saved customer and session
 * ids plus the caller's request, enqueues it, and returns at once. The result arrives later in
 * onFailure or onResponse. Each path first writes the login session timeout flag through
 * PreferenceUtils and then calls exactly one of the view's success or fail methods.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.DrugListRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.DrugVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DrugListProcess(val model: ViewInterface.DrugListPresenterView) :
    BasicAPIService() {

    fun getDrugList(context: Context, request: DrugListRequest) {
        val apiService =
            BasicAPIService.getInstance(
                context.applicationContext
            )
        // Both ids are read with !!, so a stored customer lacking either one throws
        // NullPointerException here, before any request is sent.
        val call: Call<BaseResponse<List<DrugVO>>> = apiService.getDrugList(
            PreferenceUtils.getCustomer().customerId!!,
            PreferenceUtils.getCustomer().sessionId!!,
            request
        )
        call.enqueue(object : Callback<BaseResponse<List<DrugVO>>> {
            override fun onFailure(
                call: Call<BaseResponse<List<DrugVO>>>,
                t: Throwable
            ) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onDrugListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<List<DrugVO>>>,
                response: Response<BaseResponse<List<DrugVO>>>
            ) {
                // A non-2xx status and a null body both end in the same "BODY IS NULL" message, so
                // an HTTP 500 reply is reported with that text too.
                if (response.isSuccessful() && response.body() != null) {
                    // From here on, response names the BaseResponse body, shadowing the Retrofit
                    // Response parameter.
                    val response = response.body()!!
                    when (response.responseCode) {
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onDrugListPresenterFail(response.responseMessage.toString())
                        }
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // data must be non-null when the code is "1", or the !! throws; the
                            // list is copied into a mutable list before the view gets it.
                            model.onDrugListPresenterSuccess(response.data!!.toMutableList())
                        }
                        else -> {
                            val firstError = response.error?.firstOrNull()
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            } else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            model.onDrugListPresenterFail(firstError?.errorMessage ?: response.responseMessage.toString())
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onDrugListPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
