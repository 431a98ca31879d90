/*
 * Sends three conversation-post requests (list, preload, like/unlike) through the shared API
 * service, and turns each reply into one call on the presenter view or into a posted event. Each
 * method sends the customer and session ids from the VersionModel along with its request, then
 * enqueues the call, so it returns before any reply arrives. All three callbacks classify replies
 * the same way: responseCode "1" is success, "-1" is a failure with the server message, and any
 * other code falls through to the first entry of the error list. Apart from the branch where the
 * error list is null, every path writes the login-session-timeout flag in PreferenceUtils, which
 * is shared state that other code can read.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.BaseRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostListLikeUnLikeRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostListRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network.response.ConversationPreloadResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The view held as model receives every success and failure callback, and those callbacks run
 * after the calling method has already returned.
 */
class ConversationPostListProcess(val model: ViewInterface.ConversationPostListPresenterView) : BasicAPIService() {

    /**
     * Fetches the post list. On responseCode "1" the view gets the list, and a null data field is
     * turned into an empty list, so this path never hands the view null.
     */
    fun conversationPostList(context: Context, baseModel: VersionModel, request: ConversationPostListRequest) {
        BasicAPIService.getInstance(context.applicationContext)
                .conversationPostList(baseModel.customerId, baseModel.sessionId, request)
                .enqueue(object : Callback<BaseResponse<List<ConversationListItemVO>>> {
            override fun onResponse(call: Call<BaseResponse<List<ConversationListItemVO>>>, response: Response<BaseResponse<List<ConversationListItemVO>>>) {
                // If the HTTP status is not successful or the body is null, the failed callback
                // gets "BODY IS NULL" and the session flag is cleared.
                if (response.isSuccessful && response.body() != null) {
                    val results = response.body()
                    // This when has no else, so any code other than "1" or "-1" leaves it and goes
                    // on to the error-list handling below.
                    when (results!!.responseCode) {
                        "1" -> {
                            // A code "1" reply clears the session-timeout flag before the view is
                            // told of success.
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            if (results.data!= null)
                                model.onConversationPostListPresenterSuccess(results.data!!)
                            else
                                model.onConversationPostListPresenterSuccess(arrayListOf())
                            // The return keeps the error-list checks below from also running and
                            // sending a second callback for the same reply.
                            return
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onConversationPostListPresenterFailed(results.responseMessage.toString())
                            return
                        }
                    }
                    // Only the first error entry is read, and later entries are ignored. Example:
                    // responseCode "0" with error [{fieldErrorCode "1001", errorMessage "x"}] sets
                    // the timeout flag to true and passes "x" to the failed callback.
                    if (results.error != null) {
                        when (results.error!![0].fieldErrorCode) {
                            "1001" -> {
                                // "1001" is the only code here that sets the session-timeout flag
                                // to true; the other branches set it to false.
                                PreferenceUtils.setLoginSessionTimeOut(true)
                                model.onConversationPostListPresenterFailed(results.error!![0].errorMessage.toString())
                            }
                            "10" -> {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                // For "10" the view gets no callback at all. The first error entry
                                // is posted as a VersionUpdateEvent on the default EventBus, so
                                // only its subscribers react.
                                EventBus.getDefault().post(VersionUpdateEvent(results.error!![0]))
                            }
                            else -> {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onConversationPostListPresenterFailed(results.error!![0].errorMessage.toString())
                            }
                        }
                    } else {
                        // With no error list, the view gets the top-level responseMessage, and the
                        // timeout flag is left as it was, unlike on every other path.
                        model.onConversationPostListPresenterFailed(results.responseMessage.toString())
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onConversationPostListPresenterFailed("BODY IS NULL")
                }
            }

            // Runs when the request could not complete at all. The Throwable is not passed on, so
            // the view always gets the same fixed message whatever the cause.
            override fun onFailure(call: Call<BaseResponse<List<ConversationListItemVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onConversationPostListPresenterFailed("Network Connection is Fail")
            }
        })
    }

    /**
     * Fetches preload data using only a BaseRequest. It classifies replies the same way as
     * conversationPostList, but on code "1" it passes data with !! instead of falling back to an
     * empty value.
     */
    fun conversationPostListPreload(context: Context, baseModel: VersionModel, request: BaseRequest) {
        BasicAPIService.getInstance(context.applicationContext)
                .conversationPostPreload(baseModel.customerId, baseModel.sessionId, request)
                .enqueue(object : Callback<BaseResponse<ConversationPreloadResponse>> {
                    override fun onResponse(call: Call<BaseResponse<ConversationPreloadResponse>>, response: Response<BaseResponse<ConversationPreloadResponse>>) {
                        if (response.isSuccessful && response.body() != null) {
                            val results = response.body()
                            // As above, codes other than "1" and "-1" fall out of this when into
                            // the error checks.
                            when (results!!.responseCode) {
                                "1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationPostPreloadPresenterSuccess(results.data!!)
                                    return
                                }
                                "-1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationPostPreloadPresenterFailed(results.responseMessage.toString())
                                    return
                                }
                            }
                            // This is the same first-entry handling as in the list method, written
                            // as an if/else chain: "1001" sets the timeout flag, "10" posts a
                            // VersionUpdateEvent instead of calling the view, and anything else is
                            // a plain failure.
                            if (results.error != null) {
                                if (results.error!![0].fieldErrorCode == "1001") {
                                    PreferenceUtils.setLoginSessionTimeOut(true)
                                    model.onConversationPostPreloadPresenterFailed(results.error!![0].errorMessage.toString())
                                } else if (results.error!![0].fieldErrorCode == "10") {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    EventBus.getDefault().post(VersionUpdateEvent(results.error!![0]))
                                } else {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationPostPreloadPresenterFailed(results.error!![0].errorMessage.toString())
                                }
                            } else {
                                // A missing error list again leaves the timeout flag untouched and
                                // reports the top-level responseMessage.
                                model.onConversationPostPreloadPresenterFailed(results.responseMessage.toString())
                            }
                        } else {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onConversationPostPreloadPresenterFailed("BODY IS NULL")
                        }
                    }

                    // A transport failure clears the flag and reports the fixed network message,
                    // never the Throwable's own text.
                    override fun onFailure(call: Call<BaseResponse<ConversationPreloadResponse>>, t: Throwable) {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onConversationPostPreloadPresenterFailed("Network Connection is Fail")
                    }
                })
    }

    /**
     * Sends a like or unlike for a post. On code "1" the view receives the single
     * ConversationListItemVO from data.
     */
    fun conversationPostListLikeUnLike(context: Context, baseModel: VersionModel, request: ConversationPostListLikeUnLikeRequest) {
        BasicAPIService.getInstance(context.applicationContext)
                .conversationPostLikeUnLike(baseModel.customerId, baseModel.sessionId, request)
                .enqueue(object : Callback<BaseResponse<ConversationListItemVO>> {
                    override fun onResponse(call: Call<BaseResponse<ConversationListItemVO>>, response: Response<BaseResponse<ConversationListItemVO>>) {
                        if (response.isSuccessful && response.body() != null) {
                            val results = response.body()
                            // Codes other than "1" and "-1" fall through to the error-list checks
                            // below.
                            when (results!!.responseCode) {
                                "1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationPostLikeUnLikePresenterSuccess(results.data!!)
                                    return
                                }
                                "-1" -> {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationPostLikeUnLikePresenterFailed(results.responseMessage.toString())
                                    return
                                }
                            }
                            // Only the first error entry decides the outcome. For example,
                            // fieldErrorCode "10" produces an EventBus post and no view callback.
                            if (results.error != null) {
                                if (results.error!![0].fieldErrorCode == "1001") {
                                    PreferenceUtils.setLoginSessionTimeOut(true)
                                    model.onConversationPostLikeUnLikePresenterFailed(results.error!![0].errorMessage.toString())
                                } else if (results.error!![0].fieldErrorCode == "10") {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    EventBus.getDefault().post(VersionUpdateEvent(results.error!![0]))
                                } else {
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationPostLikeUnLikePresenterFailed(results.error!![0].errorMessage.toString())
                                }
                            } else {
                                // With no error list, the flag is not written, and the view gets
                                // responseMessage.
                                model.onConversationPostLikeUnLikePresenterFailed(results.responseMessage.toString())
                            }
                        } else {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onConversationPostLikeUnLikePresenterFailed("BODY IS NULL")
                        }
                    }

                    // A failed transport always yields the same fixed message and clears the
                    // timeout flag.
                    override fun onFailure(call: Call<BaseResponse<ConversationListItemVO>>, t: Throwable) {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onConversationPostLikeUnLikePresenterFailed("Network Connection is Fail")
                    }
                })
    }
}
