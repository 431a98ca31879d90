/*
 * Fetches a list of herbal items for the stored customer, driven by a HerbalListRequest, and
 * reports it to a HerbalListPresenterView. getHerbalList reads the saved customer and session ids,
 * builds and enqueues a Retrofit call, and returns before any response arrives. Later, onFailure
 * or onResponse sets the login session timeout flag once and then calls one view method. Codes
 * "-1" and "1" are handled directly, and every other code falls through to the error-list branch.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.HerbalListRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.HerbalVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HerbalListProcess(val model: ViewInterface.HerbalListPresenterView) :
    BasicAPIService() {

    fun getHerbalList(context: Context, request: HerbalListRequest) {
        val apiService =
            BasicAPIService.getInstance(
                context.applicationContext
            )
        // The saved customer is read twice, once per id, and each id is forced with !!, so a
        // missing one throws here.
        val call: Call<BaseResponse<List<HerbalVO>>> = apiService.getHerbalList(
            PreferenceUtils.getCustomer().customerId!!,
            PreferenceUtils.getCustomer().sessionId!!,
            request
        )
        call.enqueue(object : Callback<BaseResponse<List<HerbalVO>>> {
            override fun onFailure(
                call: Call<BaseResponse<List<HerbalVO>>>,
                t: Throwable
            ) {
                // Network errors never set the timeout flag to true; only a parsed body can.
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onHerbalListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<List<HerbalVO>>>,
                response: Response<BaseResponse<List<HerbalVO>>>
            ) {
                if (response.isSuccessful() && response.body() != null) {
                    val response = response.body()!!
                    when (response.responseCode) {
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onHerbalListPresenterFail(response.responseMessage.toString())
                        }
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // Here data may be null: orEmpty turns it into an empty list, so the
                            // view gets an empty list instead of a crash, unlike the !! on data in
                            // DrugListProcess.
                            model.onHerbalListPresenterSuccess(response.data.orEmpty().toMutableList())
                        }
                        else -> {
                            // Other codes read the error list (responseMessage if it is empty), and
                            // only its first entry decides the timeout flag and the shown message.
                            val firstError = response.error?.firstOrNull()
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            } else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            model.onHerbalListPresenterFail(firstError?.errorMessage ?: response.responseMessage.toString())
                        }
                    }
                } else {
                    // This branch also covers non-2xx statuses, which all show the same fixed
                    // text.
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onHerbalListPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
