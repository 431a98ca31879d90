/*
 * Sends the ask-question-time request for the stored customer and turns the asynchronous reply
 * into one success or failure callback on the presenter-side view passed in. The customer id and
 * session id come from the LoginVO in preferences and go out as headers. The Retrofit call is
 * enqueued, so results arrive later through the callback and not as a return value. Most paths
 * reset the login-session-timeout flag in preferences, and an error code of 1001 sets it.
 */
package com.beltabex.mobicomkit.uiwidgets.mvp.mvp_process

import android.content.Context

import com.beltabex.mobicomkit.uiwidgets.mvp.LoginVO
import com.beltabex.mobicomkit.uiwidgets.mvp.view_interface.ViewInterface
import com.beltabex.mobicomkit.uiwidgets.network.BasicAPIService
import com.beltabex.mobicomkit.uiwidgets.network.request.AskQuestionTimeRequest
import com.beltabex.mobicomkit.uiwidgets.network.response.SmsPohRequestResponse
import com.beltabex.mobicomkit.uiwidgets.utils.PreferenceUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AskQuestionTimeProcess(val model: ViewInterface.AskQuestionTimePresenterView) : BasicAPIService() {

    /**
     * Throws before anything is sent if no customer is stored or its sessionId is null; the
     * presenter catches that and reports it as a failure.
     */
    fun askQuestionTime(context: Context, request: AskQuestionTimeRequest) {
        val loginUserdata: LoginVO? = PreferenceUtils.getCustomer(context.applicationContext)
        var response: Call<SmsPohRequestResponse>? = null

        // getInstance builds a fresh Retrofit client on each call.
        val theApi = getInstance(context)
        response = theApi.askQuestionTimeApi(
            loginUserdata!!.customerId.toString(),
            loginUserdata!!.sessionId!!,
            request
        )
        response!!.enqueue(object : Callback<SmsPohRequestResponse> {
            override fun onFailure(call: Call<SmsPohRequestResponse>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(context, false)
                model.onAskQuestionTimePresenterFail("Network Connection is Fail")
            }
            override fun onResponse(call: Call<SmsPohRequestResponse>, response: Response<SmsPohRequestResponse>) {
                // A non-2xx status or an empty body is reported with the same message as a
                // transport failure.
                if (response!!.isSuccessful && response != null && response.body() != null) {
                    var tempResponse = response!!.body()!!
                    val responseCode = tempResponse.responseCode
                    if (responseCode != null) {
                        // "1" and "-1" both return early, so the error handling below runs only
                        // for other or missing codes, for example "0".
                        when (responseCode) {
                            "1"->{
                                PreferenceUtils.setLoginSessionTimeOut(context, false)
                                model.onAskQuestionTimePresenterSuccess(tempResponse)
                                return
                            }
                            "-1"->{
                                PreferenceUtils.setLoginSessionTimeOut(context, false)
                                model.onAskQuestionTimePresenterFail(tempResponse.responseMessage.toString())
                                return
                            }
                        }
                    }
                    // Only the first error entry is inspected: its code decides the timeout flag
                    // and its errorMessage is what the view receives.
                    if (tempResponse.error != null) {
                        // "1001" marks an expired login session
                        if (tempResponse.error!![0]!!.fieldErrorCode.equals("1001")) {
                            PreferenceUtils.setLoginSessionTimeOut(context, true)
                        } else {
                            PreferenceUtils.setLoginSessionTimeOut(context, false)

                        }
                        model.onAskQuestionTimePresenterFail(tempResponse.error!![0]!!.errorMessage.toString())
                    } else {
                        // With no error list, the timeout flag is left unchanged and the server's
                        // responseMessage is passed on.
                        model.onAskQuestionTimePresenterFail(tempResponse.responseMessage.toString())
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(context, false)
                    model.onAskQuestionTimePresenterFail("Network Connection is Fail")
                }
            }
        })
    }
}
