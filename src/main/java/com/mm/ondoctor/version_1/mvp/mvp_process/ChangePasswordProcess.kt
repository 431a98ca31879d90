/*
 * Sends a change-password request for the stored customer and session and turns the asynchronous
 * reply into one outcome: a success or fail callback on the given view, or a VersionUpdateEvent on
 * the default EventBus. Each path also writes the login-session-timeout flag in PreferenceUtils.
 * The flag is set true only when the first error carries "1001", so it reflects the latest reply.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.ChangePasswordRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.LoginVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangePasswordProcess(val model: ViewInterface.ChangePasswordPresenterView) : BasicAPIService() {

    fun getChangePasswordProcess(context: Context, request: ChangePasswordRequest) {
        // The ids are read from PreferenceUtils at call time and must already be stored. The call
        // only enqueues and returns at once.
        getInstance(context.applicationContext).getChangePasswordApi(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<LoginVO>> {
            override fun onFailure(call: Call<BaseResponse<LoginVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onChangePasswordPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<LoginVO>>, response: Response<BaseResponse<LoginVO>>) {
                // isSuccessful is true only for HTTP 2xx, so any other status ends in the "BODY IS
                // NULL" fail, just as an empty body does.
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The whole BaseResponse goes to the view rather than result.data, so
                            // success does not need data to be present.
                            model.onChangePasswordPresenterSuccess(result)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onChangePasswordPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // A null or empty error list falls back to responseMessage; a null
                            // message reaches the view as the text "null".
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onChangePasswordPresenterFail(result.responseMessage.toString())
                                return
                            }
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // Code "10" gives the view no callback, only the event. Example: a
                            // first error of "1001" sets the flag true and sends its errorMessage
                            // to the fail callback. Later entries in the list are ignored.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onChangePasswordPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onChangePasswordPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
