/*
 * Sends four comment requests through the Retrofit service returned by getInstance: listing a
 * post's comments, posting a comment, liking or unliking a comment, and replying to a comment.
 * Each request turns its asynchronous answer into one success or failure callback on the presenter
 * view held in model. Every method enqueues its call and returns at once, and the outcome arrives
 * later in onFailure or onResponse. All four handlers branch the same way: responseCode "1" passes
 * data on, "-1" passes responseMessage on, and any other code inspects the first entry of the
 * error list. Most branches also write the login-session-timeout flag in PreferenceUtils, setting
 * it true only for field error code "1001".
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.ConversationPostCommentLikeUnLikeRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostCommentListRequest
import com.mm.ondoctor.version_1.network.request.ConversationReplyCommentRequest
import com.mm.ondoctor.version_1.network.request.PostCommentRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO
import com.mm.ondoctor.version_2.dataVO.PostReplyVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no state besides the view in model and the getInstance it inherits from BasicAPIService,
 * so several calls may be in flight at once, each reporting through its own callback.
 */
class ConversationPostCommentProcess(val model: ViewInterface.ConversationPostCommentPresenterView) : BasicAPIService(){

    /**
     * Fetches the comment list for a post using the caller's customer id and session id. When the
     * HTTP call fails or the body is null, the fail callback gets "BODY IS NULL".
     */
    fun conversationPostCommentList(context: Context,baseModel: VersionModel, request: ConversationPostCommentListRequest){
        // Passes the application context to getInstance, not the caller's context, unlike
        // conversationReplyComment, which passes context as given.
        getInstance(context.applicationContext)
                .conversationPostCommentList(baseModel.customerId,baseModel.sessionId,request)
                .enqueue(object : Callback<BaseResponse<List<ConversationPostCommentVO>>>{

                    // Retrofit calls this when the request produced no response, such as on a
                    // network error. The Throwable is dropped, and every such case reaches the
                    // view as the fixed text "Network Connection is Fail".
                    override fun onFailure(call: Call<BaseResponse<List<ConversationPostCommentVO>>>, t: Throwable) {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onConversationPostCommentListPresenterFailed("Network Connection is Fail")
                    }

                    override fun onResponse(call: Call<BaseResponse<List<ConversationPostCommentVO>>>, response: Response<BaseResponse<List<ConversationPostCommentVO>>>) {
                            // A response that is not successful, or has a null body, reports
                            // "BODY IS NULL".
                            if (response.isSuccessful && response.body() != null){
                                // The !! cannot throw here, because the enclosing check already
                                // saw a non-null body; body() is simply read a second time.
                                val res = response.body()!!
                                  // responseCode is matched as a string. For example, code "1"
                                  // with data holding two comments delivers that two-element list,
                                  // and code "-1" with responseMessage "Not found" delivers "Not
                                  // found".
                                  when(res.responseCode){
                                      "1" ->{
                                          PreferenceUtils.setLoginSessionTimeOut(false)
                                          // For code "1", data must be non-null, or !! throws
                                          // inside the callback. An empty list is passed on as is.
                                          model.onConversationPostCommentListPresenterSuccess(res.data!!)
                                      }

                                      "-1" ->{
                                          PreferenceUtils.setLoginSessionTimeOut(false)
                                          // The string template turns a null responseMessage into
                                          // the text "null" rather than failing.
                                          model.onConversationPostCommentListPresenterFailed("${res.responseMessage}")
                                      }

                                      else ->{
                                          // Only the first error entry is read, and any further
                                          // entries are ignored. A non-null but empty error list
                                          // makes error!![0] throw IndexOutOfBoundsException.
                                          if (res!!.error != null){
                                              // "1001": session expired, "10": app update required
                                              when(res.error!![0].fieldErrorCode){
                                                  "1001" ->{
                                                     // Only this branch sets the flag to true, and every
                                                     // other branch that writes it resets it to false.
                                                     // Code reading the flag afterwards therefore sees
                                                     // whether the latest such answer was a session
                                                     // expiry.
                                                     PreferenceUtils.setLoginSessionTimeOut(true)
                                                     model.onConversationPostCommentListPresenterFailed("${res.error!![0].errorMessage}")
                                                  }

                                                  "10" ->{
                                                      PreferenceUtils.setLoginSessionTimeOut(false)
                                                      // For "10" the view gets neither a success nor a
                                                      // failure callback. The first error entry goes
                                                      // instead to whatever subscribes to
                                                      // VersionUpdateEvent on the default EventBus.
                                                      EventBus.getDefault().post(VersionUpdateEvent(res.error!![0]))
                                                  }
                                                  else ->{
                                                      PreferenceUtils.setLoginSessionTimeOut(false)
                                                      model.onConversationPostCommentListPresenterFailed("${res.error!![0].errorMessage}")
                                                  }

                                              }
                                          } else {
                                              // This branch leaves the session-timeout flag as it
                                              // was, unlike the other outcomes in this handler.
                                              model.onConversationPostCommentListPresenterFailed("${res.responseMessage}")
                                          }
                                      }
                                  }
                            } else {
                                // Besides a null body, this branch covers any non-2xx HTTP status;
                                // a 500 response, for example, also reaches the view as "BODY IS
                                // NULL".
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onConversationPostCommentListPresenterFailed("BODY IS NULL")
                            }
                    }
                })
    }

    /**
     * Posts a comment and, on code "1", hands the ConversationPostCommentVO from data to the
     * post-comment success callback. The flag writes and the EventBus post follow the same
     * branching as conversationPostCommentList.
     */
    fun conversationPostComment(context: Context, baseModel: VersionModel, request: PostCommentRequest){
        getInstance(context.applicationContext)
                .conversationPostComment(baseModel.customerId,baseModel.sessionId,request)
                .enqueue(object : Callback<BaseResponse<ConversationPostCommentVO>>{

                    override fun onFailure(call: Call<BaseResponse<ConversationPostCommentVO>>, t: Throwable) {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onConversationPostCommentPresenterFailed("Network Connection is Fail")
                    }

                    // The two outcomes are separate: a network failure reaches the view through
                    // onFailure, while any HTTP answer, including error statuses, arrives in this
                    // method.
                    override fun onResponse(call: Call<BaseResponse<ConversationPostCommentVO>>, response: Response<BaseResponse<ConversationPostCommentVO>>) {
                        // A response that is not successful, or has a null body, reports "BODY IS NULL".
                        if (response.isSuccessful && response.body() != null){
                            val res = response.body()!!
                            when(res.responseCode){
                                "1" ->{
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationPostCommentPresenterSuccess(res.data!!)
                                }

                                "-1" ->{
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationPostCommentPresenterFailed("${res.responseMessage}")
                                }

                                else ->{
                                    if (res!!.error != null){
                                        // The nested checks keep the same order as the when in
                                        // conversationPostCommentList: "1001" first, then "10",
                                        // then any other code.
                                        if (res.error!![0].fieldErrorCode.equals("1001")){
                                            PreferenceUtils.setLoginSessionTimeOut(true)
                                            model.onConversationPostCommentPresenterFailed("${res.error!![0].errorMessage}")
                                        } else {
                                            if (res.error!![0].fieldErrorCode.equals("10")){
                                                PreferenceUtils.setLoginSessionTimeOut(false)
                                                EventBus.getDefault().post(VersionUpdateEvent(res.error!![0]))
                                            } else {
                                                PreferenceUtils.setLoginSessionTimeOut(false)
                                                model.onConversationPostCommentPresenterFailed("${res.error!![0].errorMessage}")
                                            }
                                        }
                                    } else {
                                        model.onConversationPostCommentPresenterFailed("${res.responseMessage}")
                                    }
                                }
                            }
                        } else {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onConversationPostCommentPresenterFailed("BODY IS NULL")
                        }
                    }
                })

    }


    /**
     * Sends a like/unlike request and, on code "1", hands the ConversationPostCommentVO from data
     * to the LikeUnLike success callback. Error codes branch exactly as in
     * conversationPostComment.
     */
    fun conversationPostCommentLikeUnLike(context: Context, baseModel: VersionModel, request: ConversationPostCommentLikeUnLikeRequest){
        getInstance(context.applicationContext)
                .conversationPostCommentLikeUnLike(baseModel.customerId,baseModel.sessionId,request)
                .enqueue(object : Callback<BaseResponse<ConversationPostCommentVO>>{

                    override fun onFailure(call: Call<BaseResponse<ConversationPostCommentVO>>, t: Throwable) {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onConversationPostCommentLikeUnLikePresenterFailed("Network Connection is Fail")
                    }

                    override fun onResponse(call: Call<BaseResponse<ConversationPostCommentVO>>, response: Response<BaseResponse<ConversationPostCommentVO>>) {
                        // Every outcome of this call goes only to the LikeUnLike callbacks, so a
                        // caller running this alongside conversationPostComment can tell the
                        // answers apart.
                        if (response.isSuccessful && response.body() != null){
                            val res = response.body()!!
                               when(res.responseCode){
                                   "1" ->{
                                       PreferenceUtils.setLoginSessionTimeOut(false)
                                       model.onConversationPostCommentLikeUnLikePresenterSuccess(res.data!!)
                                   }
                                   "-1" ->{
                                       PreferenceUtils.setLoginSessionTimeOut(false)
                                       model.onConversationPostCommentLikeUnLikePresenterFailed("${res.responseMessage}")
                                   }
                                   else ->{
                                       if (res!!.error != null){
                                           if (res.error!![0].fieldErrorCode.equals("1001")){
                                               PreferenceUtils.setLoginSessionTimeOut(true)
                                               model.onConversationPostCommentLikeUnLikePresenterFailed("${res.error!![0].errorMessage}")
                                           } else {
                                               if (res.error!![0].fieldErrorCode.equals("10")){
                                                   PreferenceUtils.setLoginSessionTimeOut(false)
                                                   EventBus.getDefault().post(VersionUpdateEvent(res.error!![0]))
                                               } else {
                                                   PreferenceUtils.setLoginSessionTimeOut(false)
                                                   model.onConversationPostCommentLikeUnLikePresenterFailed("${res.error!![0].errorMessage}")
                                               }
                                           }
                                       } else {
                                           model.onConversationPostCommentLikeUnLikePresenterFailed("${res.responseMessage}")
                                       }
                                   }
                               }
                        } else {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onConversationPostCommentLikeUnLikePresenterFailed("BODY IS NULL")
                        }
                    }
                })

    }

    /**
     * Takes no VersionModel. It builds a BaseModel from the customer id and session id stored in
     * PreferenceUtils at call time and sends those with the request. It also passes the given
     * context itself to getInstance.
     */
    fun conversationReplyComment(context: Context, request: ConversationReplyCommentRequest){
        val baseModel = BaseModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId())
        getInstance(context)
                .conversationReplyComment(baseModel.customerId,baseModel.sessionId,request)
                .enqueue(object : Callback<BaseResponse<PostReplyVO>> {

                    override fun onFailure(call: Call<BaseResponse<PostReplyVO>>, t: Throwable) {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onConversationPostReplyCommentPresenterFail("Network Connection is Fail")
                    }

                    override fun onResponse(call: Call<BaseResponse<PostReplyVO>>, response: Response<BaseResponse<PostReplyVO>>) {
                        if (response.isSuccessful && response.body() != null){
                            // A successful answer delivers a PostReplyVO, not a
                            // ConversationPostCommentVO, to the reply success callback.
                            val res = response.body()!!
                            when(res.responseCode){
                                "1" ->{
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationPostReplyCommentPresenterSuccess(res.data!!)
                                }

                                "-1" ->{
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                    model.onConversationPostReplyCommentPresenterFail("${res.responseMessage}")
                                }

                                else ->{
                                    if (res.error == null){
                                        model.onConversationPostReplyCommentPresenterFail("${res.responseMessage}")
                                        // The return leaves onResponse right after the fail
                                        // callback, without touching the session-timeout flag.
                                        return
                                    }
                                    // Unlike the other three methods, this one gives "10" no
                                    // EventBus post. That code takes the else, resets the flag to
                                    // false, and reaches the view as a failure carrying its
                                    // errorMessage, like any code other than "1001".
                                    if (res.error!![0].fieldErrorCode.equals("1001")){
                                        PreferenceUtils.setLoginSessionTimeOut(true)
                                    } else {
                                        PreferenceUtils.setLoginSessionTimeOut(false)
                                    }
                                    // Every code other than "1" and "-1" reads error[0]. A null
                                    // error list reports responseMessage instead.
                                    model.onConversationPostReplyCommentPresenterFail("${res.error!![0].errorMessage}")
                                }
                            }
                        } else {
                            // Non-2xx statuses and missing bodies end here, reported to the reply
                            // fail callback with the flag reset to false.
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onConversationPostReplyCommentPresenterFail("BODY IS NULL")
                        }
                    }
                })
    }
}
