/*
 * Fetches one video-list detail asynchronously through the shared API service and turns each reply
 * into a single presenter callback or an app-update event. Every request carries the stored
 * customer id and session id. Every branch first writes the session time-out flag to preferences,
 * so screens that read it later see the result of the latest call. Response code "1" delivers the
 * data. Any other code reports an error message, taken from the first field error when the reply
 * has one.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.VideoListDetailRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network.response.VideoListDetailResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VideoListDetailProcess(val model: ViewInterface.VideoListDetailPresenterView) : BasicAPIService() {

    fun loadVideoListDetail(context: Context, request: VideoListDetailRequest) {
        getInstance(context.applicationContext).videoListDetail(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<VideoListDetailResponse>> {
            override fun onFailure(call: Call<BaseResponse<VideoListDetailResponse>>, t: Throwable) {
                // A transport failure clears the time-out flag, so the flag stays set only after a
                // reply whose first field error is "1001".
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onVideoListDetailPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<VideoListDetailResponse>>, response: Response<BaseResponse<VideoListDetailResponse>>) {
                // An HTTP error status and a missing body both end here, reported alike as "BODY
                // IS NULL".
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    // The response code is compared as a string: "1" is success, "-1" a failure
                    // with the top-level message, and anything else is looked up in the field
                    // errors.
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onVideoListDetailPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onVideoListDetailPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onVideoListDetailPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // For example, "1001" sets the flag to true, while "10" or any other
                            // code sets it to false.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                // An update request goes to VersionUpdateEvent subscribers on the
                                // default EventBus, and the presenter gets no callback in that
                                // case.
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onVideoListDetailPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onVideoListDetailPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
