/*
 * Fetches the customer's premium subscriptions for a presenter view. getPremiumSubscription takes
 * the customer id, session id, version name and device type from the given VersionModel. On
 * success it hands the view only the subscriptionList inside the response object. Other outcomes
 * end in a fail message, or a VersionUpdateEvent post for error code "10", with the
 * session-timeout flag written each time.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network.response.CustomerPremiumSubscriptionResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PremiumChatHistoryProcess(val model: ViewInterface.CustomerPremiumSubscriptionPresenterView) : BasicAPIService() {

    fun getPremiumSubscription(context: Context, baseModel: VersionModel) {
        // The VersionModel fields, not PreferenceUtils, decide which customer and session are
        // used, so the caller must fill them.
        getInstance(context.applicationContext).getCustomerPremiumSubscription(baseModel.customerId, baseModel.sessionId, baseModel.versionName, baseModel.deviceType).enqueue(object : Callback<BaseResponse<CustomerPremiumSubscriptionResponse>> {
            override fun onFailure(call: Call<BaseResponse<CustomerPremiumSubscriptionResponse>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onCustomerPremiumSubscriptionPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<CustomerPremiumSubscriptionResponse>>, response: Response<BaseResponse<CustomerPremiumSubscriptionResponse>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // There are two !! assertions: both data and its subscriptionList must
                            // be present on a "1" reply, or the callback throws before the view is
                            // called.
                            model.onCustomerPremiumSubscriptionPresenterSuccess(result.data!!.subscriptionList!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onCustomerPremiumSubscriptionPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // An empty or missing error list routes to responseMessage and clears
                            // the flag.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onCustomerPremiumSubscriptionPresenterFail(result.responseMessage.toString())
                                return
                            }
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // "1001" leaves the flag true while showing errorMessage; "10" leaves
                            // it false and gives the view no callback.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onCustomerPremiumSubscriptionPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    // Also reached for any non-2xx status, not only for a null body.
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onCustomerPremiumSubscriptionPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
