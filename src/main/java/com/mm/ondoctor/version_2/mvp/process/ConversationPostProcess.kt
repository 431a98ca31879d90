/*
 * Sends one new conversation post through the shared API service, with the customer and session
 * ids from the VersionModel, and reports the outcome to a ConversationPostPresenterView. The call
 * is enqueued, so conversationPost returns at once and the result arrives later in onResponse or
 * onFailure. Replies are handled in a fixed order: responseCode "1" or "-1" ends processing,
 * otherwise the first error entry chooses between a session timeout ("1001"), a VersionUpdateEvent
 * on EventBus ("10") or a plain failure.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.ConversationPostRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.ConversationVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConversationPostProcess(val model: ViewInterface.ConversationPostPresenterView) : BasicAPIService() {

    /**
     * On code "1" the ConversationVO from data goes to the success callback after the
     * session-timeout flag is cleared.
     */
    fun conversationPost(context: Context, baseModel: VersionModel, request: ConversationPostRequest) {
        BasicAPIService.getInstance(context.applicationContext)
                .conversationPost(baseModel.customerId, baseModel.sessionId, request)
                .enqueue(object : Callback<BaseResponse<ConversationVO>> {
                    override fun onResponse(call: Call<BaseResponse<ConversationVO>>, response: Response<BaseResponse<ConversationVO>>) {
                        // If the HTTP status is unsuccessful or the body is null, the failed
                        // callback gets "BODY IS NULL" and the session flag is cleared.
                        if (response.isSuccessful && response.body() != null) {
                            val results = response.body()
                            // This when has no else, so any other responseCode falls through to
                            // the error checks.
                            when (results!!.responseCode) {
                                "1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationPostPresenterSuccess(results.data!!)
                                    return
                                }
                                "-1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationPostPresenterFailed(results.responseMessage.toString())
                                    return
                                }
                            }
                            if (results.error != null) {
                                // Only the first error entry is read. Example: error
                                // [{fieldErrorCode "1001", errorMessage "x"}] sets the timeout
                                // flag to true and sends "x" to the failed callback.
                                if (results.error!![0].fieldErrorCode == "1001") {
                                    PreferenceUtils.setLoginSessionTimeOut(true)
                                    model.onConversationPostPresenterFailed(results.error!![0].errorMessage.toString())
                                } else if (results.error!![0].fieldErrorCode == "10") {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    // For "10" the view gets no callback; only EventBus
                                    // subscribers learn of the VersionUpdateEvent.
                                    EventBus.getDefault().post(VersionUpdateEvent(results.error!![0]))
                                } else {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationPostPresenterFailed(results.error!![0].errorMessage.toString())
                                }
                            } else {
                                // With no error list, the flag is left unchanged and the top-level
                                // responseMessage is reported.
                                model.onConversationPostPresenterFailed(results.responseMessage.toString())
                            }
                        } else {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onConversationPostPresenterFailed("BODY IS NULL")
                        }
                    }

                    // The Throwable is dropped, so the view always sees the same fixed network
                    // message.
                    override fun onFailure(call: Call<BaseResponse<ConversationVO>>, t: Throwable) {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onConversationPostPresenterFailed("Network Connection is Fail")
                    }
                })
    }

}
