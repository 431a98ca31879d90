/*
 * Fetches one notification's detail for the signed-in customer and hands the unwrapped
 * NotificationVO to the presenter, or a message on failure. The customer and session ids
 * PreferenceUtils holds at call time are sent with the request. The timeout flag is written before
 * every presenter call, and an update-required reply goes to EventBus instead of the presenter.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.presenter.NotificationDetailPresenter
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.NotificationDetailRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.NotificationVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationDetailProcess(val model: NotificationDetailPresenter) : BasicAPIService() {

    fun getNotificationDetail(context: Context, request: NotificationDetailRequest) {
        // The ids are read when the call is built, so a later change in PreferenceUtils does not
        // affect a call already queued.
        getInstance(context.applicationContext).getNotificationDetail(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<NotificationVO>> {
            override fun onFailure(call: Call<BaseResponse<NotificationVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onNotiDetailPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<NotificationVO>>, response: Response<BaseResponse<NotificationVO>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // Success passes data, not the envelope, so the presenter never sees
                            // responseMessage on this path.
                            model.onNotiDetailPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onNotiDetailPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // An error reply with no error entries falls back to the top-level
                            // responseMessage and clears the flag.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onNotiDetailPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // The flag is true only for "1001" in the first entry; a reply with
                            // code "0" and entry "1001" sets it true and reports that entry's
                            // errorMessage.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onNotiDetailPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    // Non-2xx statuses also land here, so the presenter cannot tell them from an
                    // empty 2xx body.
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onNotiDetailPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
