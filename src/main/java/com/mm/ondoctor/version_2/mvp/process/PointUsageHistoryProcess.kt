/*
 * Loads the point usage history for a presenter view, using the subscription-history request,
 * result types and view callbacks. getPointUsageHistoryList enqueues getSubscriptionHistory with
 * the PreferenceUtils customer and session ids. The Callback turns each outcome into one view call
 * or a VersionUpdateEvent post, updating the session-timeout flag as it does.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.SubscriptionHistoryRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.SubscriptionHistoryVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PointUsageHistoryProcess(val model: ViewInterface.SubscriptionHistoryPresenterView) : BasicAPIService() {

    fun getPointUsageHistoryList(context: Context, request: SubscriptionHistoryRequest) {
        // The method returns before any result arrives; the callbacks run later, so the caller
        // must not expect data when this returns.
        getInstance(context.applicationContext).getSubscriptionHistory(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<List<SubscriptionHistoryVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<SubscriptionHistoryVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onSubscriptionHistoryPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<SubscriptionHistoryVO>>>, response: Response<BaseResponse<List<SubscriptionHistoryVO>>>) {
                // Example: HTTP 401 fails isSuccessful, so the view is told "BODY IS NULL" and the
                // flag is cleared. The flag turns true only when error code "1001" arrives in the
                // body.
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The view gets a MutableList; a "1" reply without data throws at !!.
                            model.onSubscriptionHistoryPresenterSuccess(result.data!!.toMutableList())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onSubscriptionHistoryPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onSubscriptionHistoryPresenterFail(result.responseMessage.toString())
                                return
                            }
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // After the flag is written, "10" posts the event with the ErrorVO and
                            // skips the view; every other code shows the first error's
                            // errorMessage.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onSubscriptionHistoryPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onSubscriptionHistoryPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
