/*
 * Loads the customer's own conversation posts and reports them to a presenter. The call sends
 * customerId and sessionId from the VersionModel together with the request object, and it is
 * enqueued on Retrofit, so the method returns at once. The callback maps responseCode "1", "-1"
 * and the error codes to the presenter's success and failure methods. Along the way it writes the
 * login-session timeout preference, which only the expired-session error sets to true.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.ConversationMyPostListRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConversationMyPostListProcess(val model: ViewInterface.ConversationMyPostListPresenterView) :
    BasicAPIService() {
    fun conversationMyPostList(context: Context,
        baseModel: VersionModel,
        request: ConversationMyPostListRequest
    ) {
        // Only the application context is passed to the inherited getInstance, not the caller's
        // context itself.
        getInstance(context.applicationContext)
            .conversationMyPostList(baseModel.customerId, baseModel.sessionId, request)
            .enqueue(
                object : Callback<BaseResponse<MutableList<ConversationListItemVO>?>?> {
                    override fun onResponse(
                        call: Call<BaseResponse<MutableList<ConversationListItemVO>?>?>,
                        response: Response<BaseResponse<MutableList<ConversationListItemVO>?>?>
                    ) {
                        // When the HTTP status is unsuccessful or the body is null, the presenter
                        // gets "BODY IS NULL" and the session flag is cleared.
                        if (response.isSuccessful && response.body() != null) {
                            val baseResponse = response.body()!!
                            // "1" means success and "-1" means a server-side failure reported with
                            // its responseMessage; anything else is read from the error list.
                            when (baseResponse.responseCode) {
                                "1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    // A successful reply without data still counts as success.
                                    // With responseCode "1" and data null, an empty mutable list
                                    // is sent, so the presenter never receives null on this path.
                                    if (baseResponse.data != null) {
                                        model.onConversationMyPostListPresenterSuccess(baseResponse.data)
                                    } else {
                                        model.onConversationMyPostListPresenterSuccess(
                                            mutableListOf()
                                        )
                                    }
                                }
                                "-1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationMyPostListPresenterFailed(baseResponse.responseMessage.toString())
                                }
                                else -> {
                                    // The branch depends only on error[0]; later entries of the
                                    // list are ignored.
                                    if (baseResponse.error != null) {
                                        // "1001" marks an expired login session, "10" a required app update
                                        when (baseResponse.error[0].fieldErrorCode) {
                                            "1001" -> {
                                                // This is the only place in this file that sets the
                                                // flag to true, marking the login session as
                                                // expired, and the presenter still gets the error
                                                // message to show.
                                                PreferenceUtils.setLoginSessionTimeOut(true)
                                                model.onConversationMyPostListPresenterFailed(baseResponse.error[0].errorMessage.toString())
                                            }
                                            "10" -> {
                                                PreferenceUtils.setLoginSessionTimeOut(false)
                                                // The update-required case ends in an EventBus post
                                                // of a VersionUpdateEvent that carries the first
                                                // error, with no presenter callback.
                                                EventBus.getDefault().post(VersionUpdateEvent(baseResponse.error[0]))
                                            }
                                            else -> {
                                                PreferenceUtils.setLoginSessionTimeOut(false)
                                                model.onConversationMyPostListPresenterFailed(baseResponse.error[0].errorMessage.toString())
                                            }
                                        }
                                    } else {
                                        // With no error list, the responseMessage is reported and
                                        // the session flag is not touched.
                                        model.onConversationMyPostListPresenterFailed(baseResponse.responseMessage.toString())
                                    }
                                }
                            }
                        } else {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onConversationMyPostListPresenterFailed("BODY IS NULL")
                        }
                    }

                    // Retrofit calls this when no HTTP response arrived, such as on an I/O
                    // failure. The throwable is dropped, the session flag is cleared and a fixed
                    // message is reported.
                    override fun onFailure(
                        call: Call<BaseResponse<MutableList<ConversationListItemVO>?>?>,
                        t: Throwable
                    ) {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onConversationMyPostListPresenterFailed("Network Connection is Fail")
                    }

                }
            )
    }
}
