/*
 * Fetches the list of subscription plans and submits a plan confirmation, both as asynchronous
 * Retrofit calls whose results go to the presenter view held in model. Each callback first writes
 * the login-session-timeout flag in PreferenceUtils and then hands a result or a message to model.
 * The flag is set to true only when the first error entry carries field code "1001", and every
 * other handled outcome resets it to false. The list call reads the customer and session ids from
 * preferences, while the confirm call takes them from the VersionModel it is given.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.SubscriptionPlanConfirmRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionPlanListRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.SubscriptionChatPlansVO
import com.mm.ondoctor.version_2.dataVO.SubscriptionPlanConfirmVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * getInstance, inherited from BasicAPIService, supplies the API service, and model receives every
 * success or fail notice this class sends.
 */
class SubscriptionPlanListProcess(val model: ViewInterface.SubscriptionPlanListPresenterView) : BasicAPIService() {

    /**
     * The ids are read when the call is made, so a later login change does not affect a request
     * that is already queued.
     */
    fun getSubscriptionPlanProcess(context: Context, request: SubscriptionPlanListRequest) {

        val apiService = getInstance(context)
        apiService.getSubscriptionPlanList(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            Constants.languageCode,
            request
        ).enqueue(object :
            Callback<BaseResponse<List<SubscriptionChatPlansVO>>> {

            // Runs when no HTTP response arrives at all, so there is no response code to inspect
            // and a fixed message is sent instead.
            override fun onFailure(
                call: Call<BaseResponse<List<SubscriptionChatPlansVO>>>,
                t: Throwable
            ) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onSubscriptionPlanListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<List<SubscriptionChatPlansVO>>>,
                response: Response<BaseResponse<List<SubscriptionChatPlansVO>>>
            ) {
                // A non-2xx status and a missing body both go to the final else branch, which
                // sends "BODY IS NULL".
                if (response.isSuccessful && response.body() != null) {
                    val baseResponse = response.body()
                    // responseCode is matched as a string, so "1" and "-1" must match exactly, and
                    // any other value, including null, falls through to else.
                    when (baseResponse!!.responseCode) {

                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // With code "1", data must be non-null because of the !! assertion,
                            // and the list is copied into a mutable list before it is passed on.
                            model.onSubscriptionPlanListPresenterSuccess(baseResponse.data!!.toMutableList())
                        }

                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // Kotlin's toString on a null message gives the text "null" rather
                            // than throwing.
                            model.onSubscriptionPlanListPresenterFail(baseResponse.responseMessage.toString())
                        }

                        else -> {
                            /* Field error code 1001 marks the login session as timed out */
                            val firstError = baseResponse.error?.firstOrNull()
                            // firstOrNull copes with a null or empty error list. For example,
                            // error=[{fieldErrorCode:"1001"}] sets the flag to true, while
                            // error=null sets it to false and the message falls back to
                            // responseMessage.
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            } else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }

                            model.onSubscriptionPlanListPresenterFail(
                                firstError?.errorMessage ?: baseResponse.responseMessage.toString()
                            )
                        }
                    }

                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onSubscriptionPlanListPresenterFail("BODY IS NULL")
                }
            }

        })
    }

    /**
     * The identity, app version, device type and language all come from baseModel instead of from
     * preferences.
     */
    fun getSubscriptionPlanConfirmProcess(
        context: Context,
        baseModel: VersionModel,
        request: SubscriptionPlanConfirmRequest
    ) {
        val apiService = getInstance(context)
        apiService.getSubscriptionPlanConfirm(
            baseModel.customerId,
            baseModel.sessionId,
            baseModel.versionName,
            baseModel.deviceType,
            baseModel.languageCode,
            request
        ).enqueue(object :
            Callback<BaseResponse<SubscriptionPlanConfirmVO>> {

            override fun onFailure(
                call: Call<BaseResponse<SubscriptionPlanConfirmVO>>,
                t: Throwable
            ) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                // The fail callback takes an int code. 500 is used for both a transport failure
                // and an empty body, so the view cannot tell those two apart by the code.
                model.onSubscriptionPlanConfirmPresenterFail(500, "Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<SubscriptionPlanConfirmVO>>,
                response: Response<BaseResponse<SubscriptionPlanConfirmVO>>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val baseResponse = response.body()
                    when (baseResponse!!.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // Code "1" needs both responseMessage and data to be non-null because
                            // of the !! assertions.
                            model.onSubscriptionPlanConfirmPresenterSuccess(baseResponse.responseMessage!!, baseResponse.data!!)
                        }
                        "3" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // responseCode is parsed back to an int here, so "3" is passed on as 3
                            // and "-1" as -1.
                            model.onSubscriptionPlanConfirmPresenterFail(baseResponse.responseCode!!.toInt(),baseResponse.responseMessage.toString())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onSubscriptionPlanConfirmPresenterFail(baseResponse.responseCode!!.toInt(),baseResponse.responseMessage.toString())
                        }

                        else -> {
                            // This branch acts only when the error list is non-null. It parses the
                            // first fieldErrorCode to an int, so "1001" is passed on as 1001,
                            // along with its errorMessage. If parsing or either assertion throws,
                            // the exception is caught and the view gets no callback for that
                            // response.
                            if (baseResponse.error != null) {
                                if (baseResponse.error!![0].fieldErrorCode == "1001") {
                                    PreferenceUtils.setLoginSessionTimeOut(true)
                                } else {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                }
                                try {
                                    model.onSubscriptionPlanConfirmPresenterFail(
                                        Integer.parseInt(baseResponse.error!![0].fieldErrorCode!!),
                                        baseResponse.error!![0].errorMessage!!
                                    )
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }

                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onSubscriptionPlanConfirmPresenterFail(500, "BODY IS NULL")
                }
            }

        })
    }
}
