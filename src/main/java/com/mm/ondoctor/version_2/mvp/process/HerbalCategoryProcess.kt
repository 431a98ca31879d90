/*
 * Loads the herbal category list for the stored customer and hands it to a
 * HerbalCategoryListPresenterView. Unlike the other requests in these files, getHerbalCategoryList
 * sends only the saved customer and session ids, with no request object. The Retrofit call is
 * enqueued, so the method returns before onFailure or onResponse runs. Each of these callbacks
 * sets the login session timeout flag once and then notifies the view once, passing a message
 * string on every failure path.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.HerbalCategoryVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HerbalCategoryProcess(val model: ViewInterface.HerbalCategoryListPresenterView) :
    BasicAPIService() {

    fun getHerbalCategoryList(context: Context) {
        val apiService =
            BasicAPIService.getInstance(
                context.applicationContext
            )
        // customerId and sessionId are forced with !!, so a null in either throws before the call
        // is created.
        val call: Call<BaseResponse<List<HerbalCategoryVO>>> = apiService.getHerbalCategoryList(
            PreferenceUtils.getCustomer().customerId!!,
            PreferenceUtils.getCustomer().sessionId!!
        )
        call.enqueue(object : Callback<BaseResponse<List<HerbalCategoryVO>>> {
            override fun onFailure(
                call: Call<BaseResponse<List<HerbalCategoryVO>>>,
                t: Throwable
            ) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onHerbalCategoryListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<List<HerbalCategoryVO>>>,
                response: Response<BaseResponse<List<HerbalCategoryVO>>>
            ) {
                if (response.isSuccessful() && response.body() != null) {
                    // After this line, response is the parsed body rather than the Retrofit
                    // Response.
                    val response = response.body()!!
                    when (response.responseCode) {
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onHerbalCategoryListPresenterFail(response.responseMessage.toString())
                        }
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onHerbalCategoryListPresenterSuccess(response.data!!.toMutableList())
                        }
                        else -> {
                            // Other codes read the first error entry, or responseMessage if there is none.
                            // Only the first entry is read, for both the timeout check and the
                            // message.
                            val firstError = response.error?.firstOrNull()
                            // For example, a code of "0" with error [{fieldErrorCode "1001"}]
                            // passes true. A null or empty error list makes firstError null, so
                            // false is passed and responseMessage is shown.
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            } else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            model.onHerbalCategoryListPresenterFail(firstError?.errorMessage ?: response.responseMessage.toString())
                        }
                    }
                } else {
                    // This branch is reached for any non-2xx status as well as for a null body, so
                    // both report the same fixed text.
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onHerbalCategoryListPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
