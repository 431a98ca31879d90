/*
 * Fetches the chat room list for the header asynchronously and turns the server reply into
 * presenter callbacks. The request carries the customer ID, session ID, version name, device type
 * and device token from the VersionModel. Retrofit then calls onResponse or onFailure, which sort
 * the reply by responseCode and then by the first error's fieldErrorCode. With each outcome the
 * login-session timeout preference is written, and only the expired-session code sets it to true.
 * A required-update error goes to the EventBus instead of to the presenter.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network.response.ChatRoomListForHeaderResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatRoomListForHeaderProcess(val model: ViewInterface.ChatRoomListPresenterView) :
    BasicAPIService() {
    fun getChatRoomListForHeader(context: Context, baseModel: VersionModel) {
        getInstance(context.applicationContext)
            .getChatRoomListForHeader(
                baseModel.customerId,
                baseModel.sessionId,
                baseModel.versionName,
                baseModel.deviceType,
                baseModel.deviceToken
            ).enqueue(
                object : Callback<BaseResponse<ChatRoomListForHeaderResponse>?> {
                    // Retrofit calls this once per completed HTTP exchange, on the main thread by
                    // default on Android; a non-2xx status or an empty body goes to the "BODY IS
                    // NULL" branch.
                    override fun onResponse(call: Call<BaseResponse<ChatRoomListForHeaderResponse>?>, forHeaderResponse: Response<BaseResponse<ChatRoomListForHeaderResponse>?>) {
                        if (forHeaderResponse.isSuccessful && forHeaderResponse.body() != null) {
                            val response = forHeaderResponse.body()!!
                            // Logs the whole parsed body as JSON under the CHAT_ROOM_BODY tag at
                            // error level.
                            Log.e("CHAT_ROOM_BODY",Gson().toJson(response))
                            when (response.responseCode) {
                                "1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onChatRoomListPresenterSuccess(response.data!!)
                                }
                                "-1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onChatRoomListPresenterFail(response.responseMessage.toString())
                                }
                                else -> {
                                    // Only the first entry of the error list decides the branch.
                                    // For example, responseCode "0" with error[0].fieldErrorCode
                                    // "1001" sets the timeout flag to true and passes that entry's
                                    // errorMessage to the presenter.
                                    if (response.error != null) {
                                        // "1001" marks an expired login session, "10" a required app update
                                        when (response.error[0].fieldErrorCode) {
                                            "1001" -> {
                                                PreferenceUtils.setLoginSessionTimeOut(true)
                                                model.onChatRoomListPresenterFail(response.error[0].errorMessage.toString())
                                            }
                                            "10" -> {
                                                PreferenceUtils.setLoginSessionTimeOut(false)
                                                // The presenter receives no callback on this path;
                                                // only EventBus subscribers of VersionUpdateEvent
                                                // learn of it.
                                                EventBus.getDefault().post(VersionUpdateEvent(response.error[0]))
                                            }
                                            else -> {
                                                PreferenceUtils.setLoginSessionTimeOut(false)
                                                model.onChatRoomListPresenterFail(response.error[0].errorMessage.toString())
                                            }
                                        }
                                    } else {
                                        // This branch leaves the session timeout flag as it was,
                                        // unlike the other failure paths.
                                        model.onChatRoomListPresenterFail(response.responseMessage.toString())
                                    }
                                }
                            }
                        } else {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onChatRoomListPresenterFail("BODY IS NULL")
                        }
                    }

                    // A transport failure, where no HTTP response was produced, clears the session
                    // flag and reports a fixed message instead of the throwable's detail.
                    override fun onFailure(call: Call<BaseResponse<ChatRoomListForHeaderResponse>?>, t: Throwable) {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onChatRoomListPresenterFail("Network Connection is Fail")
                    }

                }
            )
    }
}
