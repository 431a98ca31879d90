/*
 * Loads notifications for a presenter view using the request plus the customer and session ids
 * stored in PreferenceUtils. The enqueued Callback resolves the reply to the view's success or
 * fail method, or to a VersionUpdateEvent post. On every path it first updates the stored
 * login-session-timeout flag, which only a "1001" error sets to true.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.GetNotificationsRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationListProcess(val model: ViewInterface.NotificationPresenterView) : BasicAPIService() {

    fun getNotifications(context: Context, request: GetNotificationsRequest) {
        // The data type is declared as a nullable list, yet the success path below still asserts
        // it with !!, so a "1" reply must carry a list.
        getInstance(context.applicationContext).getNotifications(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<List<NotificationVO>?>> {
            override fun onFailure(call: Call<BaseResponse<List<NotificationVO>?>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onNotificationsPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<NotificationVO>?>>, response: Response<BaseResponse<List<NotificationVO>?>>) {
                // An unsuccessful HTTP status is folded into the same "BODY IS NULL" message as a
                // missing body.
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // An empty list is passed through as an empty MutableList; only a null
                            // list throws.
                            model.onNotificationsPresenterSuccess(result.data!!.toMutableList())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onNotificationsPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // Example: code "7" with error = [] gives null here, clears the flag
                            // and reports responseMessage.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onNotificationsPresenterFail(result.responseMessage.toString())
                                return
                            }
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // Only the first error's code is read. "10" skips the fail method
                            // entirely; every other code shows that error's errorMessage.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onNotificationsPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onNotificationsPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
