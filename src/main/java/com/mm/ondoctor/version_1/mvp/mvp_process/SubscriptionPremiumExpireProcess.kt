/*
 * Sends the subscription-expiry check and turns the server's answer into one call on the presenter
 * view or into an app-update event. The session fields come from the VersionModel and the body
 * from the request. Retrofit's enqueue returns at once and later invokes exactly one of onFailure
 * or onResponse. The branches set the session-timeout flag in PreferenceUtils: true only when the
 * first field error's code is "1001", false otherwise.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.SubscriptionPremiumExpireRequest
import com.mm.ondoctor.version_1.network.response.LogoutResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * "1" means the subscription is in force and carries the chat message to open the chat with; any
 * other outcome is a failure.
 */
class SubscriptionPremiumExpireProcess(val model: ViewInterface.SubscriptionPremiumExpirePresenterView) : BasicAPIService() {

    fun getSubscriptionPremiumExpire(context: Context, baseModel: VersionModel, request: SubscriptionPremiumExpireRequest) {
        // The call is built by the service instance that getInstance returns for the application
        // context, with the identity fields read from baseModel at the moment of the call.
        getInstance(context.applicationContext).getSubscriptionPremiumExpire(baseModel.customerId, baseModel.sessionId, baseModel.versionName, baseModel.deviceType, request).enqueue(object : Callback<LogoutResponse> {
            override fun onFailure(call: Call<LogoutResponse>, t: Throwable) {
                // A transport failure clears the timeout flag, so a true value stored by an
                // earlier answer is not carried over.
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onSubscriptionPremiumExpirePresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<LogoutResponse>, response: Response<LogoutResponse>) {
                // An HTTP error status and a missing body both fall through to the last else
                // branch and reach the view as the same fixed text.
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The code is already known to be "1", so the view gets the integer 1;
                            // a null chat message is passed as an empty string.
                            model.onSubscriptionPremiumExpirePresenterSuccess(result.responseCode!!.toInt(), result.responseMessage.toString(), result.chatMessage ?: "")
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onSubscriptionPremiumExpirePresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error!![0]
                            // Worked case: error code "1001" stores true, while "10" or any other
                            // code stores false.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // On "10" the presenter view gets no call at all; the error travels on
                            // EventBus's default bus to whatever subscribes to VersionUpdateEvent.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onSubscriptionPremiumExpirePresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onSubscriptionPremiumExpirePresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
