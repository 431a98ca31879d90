/*
 * Lists a customer's video-consultation chat rooms and starts a chat room, reporting each result
 * to the video-chat presenter view. The list call takes its ids from PreferenceUtils. The start
 * call takes every header value from a caller-supplied VersionModel, including the language code.
 * Both replies go through the same branches: "1" is success, "-1" is a plain failure, and other
 * codes are read from the first error entry, which can flag a session timeout or post a
 * VersionUpdateEvent. The methods are independent and share only model and the timeout preference,
 * so neither has to run before the other.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.VideoChatStartRequest
import com.mm.ondoctor.version_1.network.request.VideoConsultantBookingListRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each method gets its own fail and success callbacks on model. A list failure and a start failure
 * therefore reach the view separately.
 */
class VideoChatRoomListProcess(val model: ViewInterface.VideoChatRoomListPresenterView) : BasicAPIService() {

    /**
     * Requests the chat rooms described by the booking-list request and returns before the reply
     * arrives.
     */
    fun getVideoChatRoomList(context: Context, request: VideoConsultantBookingListRequest) {
        // The ids are read from PreferenceUtils at call time, not captured when the instance is
        // built.
        getInstance(context.applicationContext).getVideoConsultantChatList(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<List<ChatRoomVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<ChatRoomVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                // The throwable is ignored, so all transport failures show the same text.
                model.onVideoChatRoomListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<ChatRoomVO>>>, response: Response<BaseResponse<List<ChatRoomVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // A successful reply must include the list, and it is copied into a
                            // new mutable list for the view.
                            model.onVideoChatRoomListPresenterSuccess(result.data!!.toMutableList())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onVideoChatRoomListPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // A null or empty error list clears the flag and falls back to
                            // responseMessage.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onVideoChatRoomListPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // For example, "1001" sets the flag to true, and "10" sets it to false
                            // and then posts the update event.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onVideoChatRoomListPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    // A non-2xx status is reported the same way as an empty body.
                    model.onVideoChatRoomListPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    /**
     * Starts the chat room named in the request. baseModel must be filled by the caller, because
     * its customer id, session id, version name, device type and language code are all sent as
     * separate arguments.
     */
    fun startVideoChatRoom(context: Context, baseModel: VersionModel, request: VideoChatStartRequest) {
        getInstance(context.applicationContext).startVideoConsultantChat(baseModel.customerId, baseModel.sessionId, baseModel.versionName, baseModel.deviceType, baseModel.languageCode, request).enqueue(object : Callback<BaseResponse<ChatRoomVO>> {
            override fun onFailure(call: Call<BaseResponse<ChatRoomVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                // Start failures use their own callback, so a list screen and a start action can
                // show errors independently.
                model.onVideoChatRoomStartPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<ChatRoomVO>>, response: Response<BaseResponse<ChatRoomVO>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The started room must be present when the code is "1". It goes to
                            // the view as parsed.
                            model.onVideoChatRoomStartPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onVideoChatRoomStartPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // With no error entry, the flag is cleared and responseMessage is
                            // shown, as in the list call.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onVideoChatRoomStartPresenterFail(result.responseMessage.toString())
                                return
                            }
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // On "10" the view gets no start callback, only the EventBus event.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onVideoChatRoomStartPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    // An HTTP error status and an empty body both end in "BODY IS NULL".
                    model.onVideoChatRoomStartPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
