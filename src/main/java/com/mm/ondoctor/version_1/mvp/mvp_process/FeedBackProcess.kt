/*
 * Holds two independent calls that share one view. getFeedBackData fetches a FeedBackVO, and
 * sendFeedBack submits a SendFeedBackRequest; each sends the customer and session ids from a
 * BaseModel. Both decode the reply the same way: "1" reports success, "-1" reports
 * responseMessage, and other codes read the first error entry, posting a VersionUpdateEvent for
 * "10". Each call has its own pair of view callbacks, so the view can tell which request answered.
 * Both write the login-session-timeout flag in PreferenceUtils on every path. Since replies arrive
 * asynchronously, the flag matches whichever reply came last.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.BaseRequest
import com.mm.ondoctor.version_1.network.request.SendFeedBackRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.FeedBackVO
import com.mm.ondoctor.version_1.vos.SendFeedBackVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Company contact info and sending feedback; the feedback reply is not read, so its data may be missing.
 */
class FeedBackProcess(val model: ViewInterface.FeedBackDataPresenterView) : BasicAPIService() {

    fun getFeedBackData(context: Context, baseModel: BaseModel, request: BaseRequest) {
        // The ids come from baseModel, not PreferenceUtils, and request is passed through
        // unchanged.
        getInstance(context.applicationContext).getFeedBackApi(baseModel.customerId, baseModel.sessionId, request).enqueue(object : Callback<BaseResponse<FeedBackVO>> {
            // Every transport failure gives the same fixed text; the Throwable is dropped.
            override fun onFailure(call: Call<BaseResponse<FeedBackVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onFeedBackDataPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<FeedBackVO>>, response: Response<BaseResponse<FeedBackVO>>) {
                // A non-2xx status or a null body ends in the "BODY IS NULL" fail.
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // Unlike sendFeedBack below, this success path requires data: a "1"
                            // reply without it makes the !! throw.
                            model.onFeedBackDataPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onFeedBackDataPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // Only the first error entry is read. A null or empty list falls back
                            // to responseMessage.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onFeedBackDataPresenterFail(result.responseMessage.toString())
                                return
                            }
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // "10" calls no view method; the event is the only outcome.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onFeedBackDataPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onFeedBackDataPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    fun sendFeedBack(context: Context, baseModel: BaseModel, request: SendFeedBackRequest) {
        // Uses the same baseModel ids as getFeedBackData. Its replies go only to the
        // onSendFeedBack callbacks.
        getInstance(context.applicationContext).sendFeedBackApi(baseModel.customerId, baseModel.sessionId, request).enqueue(object : Callback<BaseResponse<SendFeedBackVO>> {
            override fun onFailure(call: Call<BaseResponse<SendFeedBackVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onSendFeedBackPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<SendFeedBackVO>>, response: Response<BaseResponse<SendFeedBackVO>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // A reply without data still counts as success: the view gets a
                            // SendFeedBackVO built by its no-argument constructor.
                            model.onSendFeedBackPresenterSuccess(result.data ?: SendFeedBackVO())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onSendFeedBackPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // Example: a code such as "0" with no error list clears the flag and
                            // sends responseMessage to onSendFeedBackPresenterFail.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onSendFeedBackPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // A first error of "1001" writes true before the fail callback; "10"
                            // and other codes write false.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onSendFeedBackPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onSendFeedBackPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
