/*
 * Asks the server about the customer's subscription expiry and reports either a code and message
 * on success or a message plus expiry data on failure. The reply is a LogoutResponse rather than
 * BaseResponse, and its data is an OnDoctorSubscriptionExpireVO. Every failure path passes a
 * non-null VO, using an empty one when the reply has none, so the presenter need not handle null.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.SubscriptionExpireRequest
import com.mm.ondoctor.version_1.network.response.LogoutResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.OnDoctorSubscriptionExpireVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A subscription that has run out comes back as a failure carrying its expiry data.
 */
class SubscriptionExpireProcess(val model: ViewInterface.SubscriptionExpirePresenterView) : BasicAPIService() {

    fun getSubscriptionExpire(context: Context, baseModel: VersionModel, request: SubscriptionExpireRequest) {
        getInstance(context.applicationContext).getSubscriptionExpire(baseModel.customerId, baseModel.sessionId, baseModel.versionName, baseModel.deviceType, request).enqueue(object : Callback<LogoutResponse> {
            override fun onFailure(call: Call<LogoutResponse>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                // No reply exists here, so a fresh empty VO is sent with the message.
                model.onSubscriptionExpirePresenterFail("Network Connection is Fail", OnDoctorSubscriptionExpireVO())
            }

            override fun onResponse(call: Call<LogoutResponse>, response: Response<LogoutResponse>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // This branch runs only when responseCode is "1", so the number passed
                            // is always 1.
                            model.onSubscriptionExpirePresenterSuccess(result.responseCode!!.toInt(), result.responseMessage.toString())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // "-1" carries the server's expiry data when present; with data null
                            // the presenter gets an empty VO.
                            model.onSubscriptionExpirePresenterFail(result.responseMessage.toString(), result.data ?: OnDoctorSubscriptionExpireVO())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error!![0]
                            // Only the first error entry is read: "1001" sets the flag true, any
                            // other code false, before the presenter is told.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                // Error replies also pass the reply's expiry data, or an empty VO
                                // when absent.
                                model.onSubscriptionExpirePresenterFail(error.errorMessage.toString(), result.data ?: OnDoctorSubscriptionExpireVO())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    // A non-2xx status or empty body gives an empty VO too.
                    model.onSubscriptionExpirePresenterFail("BODY IS NULL", OnDoctorSubscriptionExpireVO())
                }
            }
        })
    }
}
