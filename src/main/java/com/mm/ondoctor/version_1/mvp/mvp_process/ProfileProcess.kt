/*
 * Fetches the customer's profile and passes the unwrapped ProfileVO to the presenter. The request
 * body is always a fresh ProfileRequest built with no arguments, so only the four VersionModel
 * values vary between calls. Replies follow the same code rules as the other calls, and the
 * timeout flag is written before each presenter call.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.ProfileRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ProfileVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileProcess(val model: ViewInterface.CustomerProfilePresenterView) : BasicAPIService() {

    fun getProfileData(context: Context, baseModel: VersionModel) {
        // Whatever ProfileRequest's defaults hold is sent; callers cannot change the body through
        // this method.
        getInstance(context.applicationContext).getProfile(baseModel.customerId, baseModel.sessionId, baseModel.versionName, baseModel.deviceType, ProfileRequest()).enqueue(object : Callback<BaseResponse<ProfileVO>> {
            // Fixed text for any transport failure; the Throwable is dropped.
            override fun onFailure(call: Call<BaseResponse<ProfileVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onCustomerProfilePresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<ProfileVO>>, response: Response<BaseResponse<ProfileVO>>) {
                // A 2xx status alone is not enough: a missing body also ends in the "BODY IS NULL"
                // branch.
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The presenter gets data, not the envelope.
                            model.onCustomerProfilePresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onCustomerProfilePresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // With no error entry, the failure text is responseMessage, and a null
                            // message becomes "null".
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onCustomerProfilePresenterFail(result.responseMessage.toString())
                                return
                            }
                            // Example: first entry "1001" sets the flag true before the fail call,
                            // so the presenter already sees it set; any other code clears it.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                // Only this case skips the presenter, so its fail callback does
                                // not run.
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onCustomerProfilePresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onCustomerProfilePresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
