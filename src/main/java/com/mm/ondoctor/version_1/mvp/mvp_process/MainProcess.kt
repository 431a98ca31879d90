/*
 * Sends the app's server requests for categories, articles, article details, doctors, reactions,
 * comments, replies, notifications, question checks and logout, and turns each reply into a call
 * on the view passed to the constructor. Each public method takes the customer and session ids
 * from a VersionModel argument or from PreferenceUtils. It asks getInstance(context) for the
 * service and enqueues a Retrofit call, so the method returns before any reply arrives. Each reply
 * is sorted the same way: transport failure, a non-2xx status or missing body, responseCode "1",
 * responseCode "-1", a server error list, or none of these. Most branches write the shared
 * login-session-timeout flag in PreferenceUtils before notifying the view, and two article
 * requests can instead post a VersionUpdateEvent on the default EventBus.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import android.util.Log

import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.AddCommentRequest
import com.mm.ondoctor.version_1.network.request.ArticleReactionRequest
import com.mm.ondoctor.version_1.network.request.ArticlesByCategoryIdRequest
import com.mm.ondoctor.version_1.network.request.CheckExistingQuestionRequest
import com.mm.ondoctor.version_1.network.request.GetAllArticlesRequest
import com.mm.ondoctor.version_1.network.request.GetArticleDetailsRequest
import com.mm.ondoctor.version_1.network.request.GetCategoryRequest
import com.mm.ondoctor.version_1.network.request.GetCommentsRequest
import com.mm.ondoctor.version_1.network.request.GetDoctorsRequest
import com.mm.ondoctor.version_1.network.request.GetNotificationsRequest
import com.mm.ondoctor.version_1.network.request.LikeCommentRequest
import com.mm.ondoctor.version_1.network.request.LogoutRequest
import com.mm.ondoctor.version_1.network.request.ReplyCommentRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network.response.LogoutResponse
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CategoryVO
import com.mm.ondoctor.version_1.vos.CheckArticleQuestionVO
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_1.vos.DoctorVO
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_1.vos.ReplyVO
import com.sendbird.android.shadow.com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The only state is the view in model, and every method builds a new anonymous Callback that
 * captures it, so a late reply still goes to that same view object. No method returns a result:
 * callers learn the outcome only through the MainPresenterView success and fail callbacks. There
 * is no call cancellation here, so a request keeps running after the caller stops caring about it.
 */
class MainProcess(val model: ViewInterface.MainPresenterView) : BasicAPIService() {

    /**
     * Uses the ids carried in the VersionModel instead of reading preferences, and sends no
     * version name or device type. It has no branch for fieldErrorCode 10, so such a reply falls
     * into the generic error branch and reaches onCategoryPresenterFail with the server's message.
     */
    fun getCategories(context: Context, basemodel: VersionModel, request: GetCategoryRequest) {
        // enqueue returns at once; for one call Retrofit later invokes exactly one of onFailure or
        // onResponse, never both.
        getInstance(context).getCategories(
            basemodel.customerId,
            basemodel.sessionId,
            request
        ).enqueue(object : Callback<BaseResponse<List<CategoryVO>?>> {
            // onFailure covers transport problems and replies Retrofit could not convert into the
            // declared type. The Throwable is dropped, the view gets a fixed text, and the flag is
            // cleared so a network error is never stored as an expired session.
            override fun onFailure(call: Call<BaseResponse<List<CategoryVO>?>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onCategoryPresenterFail("Network Connection is Fail")
            }

            // Reached for every HTTP reply, including error statuses, so the status must be
            // checked here before the body is trusted.
            override fun onResponse(
                call: Call<BaseResponse<List<CategoryVO>?>>,
                response: Response<BaseResponse<List<CategoryVO>?>>
            ) {
                // Both checks are needed: isSuccessful is false for status codes outside 200 to
                // 299, and a 2xx reply can still come with a null body. Both cases end in the BODY
                // IS NULL branch, so a 500 reply and an empty 200 reach the view with the same
                // text and the status code is not passed on.
                if (response.isSuccessful && response.body() != null) {
                    // This local shadows the Response parameter, so from here response means the
                    // parsed BaseResponse. It is known non-null at this point but keeps a nullable
                    // type, which is why the ?. and !! calls follow.
                    val response = response.body()
                    // Codes are tested in a fixed order: "1", then "-1", then the error list. A
                    // reply with code "1" that also carries an error list still counts as success,
                    // because the list is only read when the code is neither value.
                    if (response?.responseCode == "1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        // A code-1 reply must carry data. If data is null, the !! throws inside
                        // the callback and the view receives neither success nor failure for this
                        // request.
                        model.onCategoryPresenterSuccess(response.data!!)
                    } else if (response?.responseCode == "-1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        // responseMessage goes through toString(), so a missing message reaches
                        // the view as the four-letter text null and not as a Kotlin null.
                        model.onCategoryPresenterFail(response.responseMessage.toString())
                    } else if (response?.error != null) {
                        // Only the first entry's fieldErrorCode decides the flag. For example,
                        // error = [{fieldErrorCode "1001"}] stores true, and [{fieldErrorCode
                        // "42"}, {fieldErrorCode "1001"}] stores false. Entries after index 0 are
                        // ignored, and the list must hold at least one entry because index 0 is
                        // read directly.
                        if (response.error!![0].fieldErrorCode == "1001") PreferenceUtils.setLoginSessionTimeOut(
                            true) else PreferenceUtils.setLoginSessionTimeOut(false)
                        // The flag is written before this call, so a fail handler that reads
                        // PreferenceUtils already sees the new value, for example true after a
                        // 1001.
                        model.onCategoryPresenterFail(response.error!![0].errorMessage.toString())
                    } else {
                        // no error details
                        model.onCategoryPresenterFail(response?.responseMessage.toString())
                    }
                } else {
                    // The no-error-details branch above leaves the timeout flag at whatever an
                    // earlier call stored. This branch, like onFailure and the coded branches,
                    // always resets the flag to false.
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onCategoryPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    /**
     * Sends versionName and deviceType from the VersionModel along with the ids. This method and
     * getAllArticles are the only two here that treat fieldErrorCode 10 separately.
     */
    fun getArticles(
        context: Context,
        baseModel: VersionModel,
        request: ArticlesByCategoryIdRequest
    ) {
        getInstance(context)
            .getArticlesByCategory(
                baseModel.customerId,
                baseModel.sessionId, baseModel.versionName, baseModel.deviceType, request
            )
            .enqueue(object : Callback<BaseResponse<List<ArticleVO>?>> {
                // Same transport-failure handling as every other method: the flag is cleared and a
                // fixed message is passed to the view.
                override fun onFailure(call: Call<BaseResponse<List<ArticleVO>?>>, t: Throwable) {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onArticleByCategoryPresenterFail("Network Connection is Fail")
                }

                override fun onResponse(
                    call: Call<BaseResponse<List<ArticleVO>?>>,
                    response: Response<BaseResponse<List<ArticleVO>?>>
                ) {
                    // A status outside 2xx or a null body skips the whole when below and goes
                    // straight to the BODY IS NULL branch.
                    if (response.isSuccessful && response.body() != null) {
                        val response = response.body()

                        // A when on responseCode replaces the if chain used elsewhere. A null
                        // code, which response?.responseCode yields when the field is absent,
                        // falls to else like any unknown value.
                        when (response?.responseCode) {
                            "1" -> {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onArticleByCategoryPresenterSuccess(response.data!!)
                            }
                            "-1" -> {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onArticleByCategoryPresenterFail(response.responseMessage.toString())
                            }
                            else -> if (response?.error != null) {
                                // The first entry's fieldErrorCode picks one of three outcomes.
                                // 1001 sets the flag and fails, 10 posts an update event, and any
                                // other code clears the flag and fails with that entry's
                                // errorMessage.
                                when (response!!.error!![0].fieldErrorCode) {
                                    "1001" -> {
                                        PreferenceUtils.setLoginSessionTimeOut(true)
                                        model.onArticleByCategoryPresenterFail(response.error!![0].errorMessage.toString())
                                    }

                                    "10" -> {
                                        // For code 10, onArticleByCategoryPresenterFail is not
                                        // called. The first error entry is wrapped in a
                                        // VersionUpdateEvent and posted to the default EventBus,
                                        // so only subscribers registered for that event type
                                        // react, and a screen waiting for the article list gets no
                                        // callback for this request.
                                        PreferenceUtils.setLoginSessionTimeOut(false)
                                        // app version update required
                                        EventBus.getDefault()
                                            .post(VersionUpdateEvent(response!!.error!![0]))
                                    }
                                    else -> {
                                        PreferenceUtils.setLoginSessionTimeOut(false)
                                        model.onArticleByCategoryPresenterFail(response.error!![0].errorMessage.toString())
                                    }
                                }
                            } else {
                                // no error details
                                model.onArticleByCategoryPresenterFail(response?.responseMessage.toString())
                            }
                        }
                    } else {
                        // Same fallback as the other methods; the version-update path is never
                        // reached when the status or body check fails.
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onArticleByCategoryPresenterFail("BODY IS NULL")
                    }
                }
            })
    }

    /**
     * Reads the customer and session ids from PreferenceUtils when the method runs and wraps them
     * in a BaseModel. A call made right after the stored ids change uses the new values, and no
     * version or device data is sent.
     */
    fun getArticleDetails(context: Context, request: GetArticleDetailsRequest) {
        val uModel =
            BaseModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId())
        getInstance(context).getArticleDetails(
            uModel.customerId, uModel.sessionId, request
        ).enqueue(object : Callback<BaseResponse<ArticleVO>?> {
            override fun onFailure(call: Call<BaseResponse<ArticleVO>?>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onArticleDetailsPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<ArticleVO>?>,
                response: Response<BaseResponse<ArticleVO>?>
            ) {
                // The reply ladder below matches getCategories, with results sent to the
                // onArticleDetailsPresenter callbacks.
                if (response.isSuccessful && response.body() != null) {
                    val response = response.body()
                    if (response?.responseCode == "1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        // The single ArticleVO from a code-1 reply goes to the view unchanged; a
                        // null data field throws here.
                        model.onArticleDetailsPresenterSuccess(response.data!!)
                    } else if (response?.responseCode == "-1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onArticleDetailsPresenterFail(response.responseMessage.toString())
                    } else if (response?.error != null) {
                        // Passing the comparison result straight in gives the same rule as the
                        // if/else in getCategories: "1001" stores true and any other first-entry
                        // code stores false.
                        PreferenceUtils.setLoginSessionTimeOut(
                            response!!.error!![0].fieldErrorCode == "1001")
                        model.onArticleDetailsPresenterFail(response.error!![0].errorMessage.toString())
                    } else {
                        // no error details
                        model.onArticleDetailsPresenterFail(response?.responseMessage.toString())
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onArticleDetailsPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    /**
     * Same flow as getArticles, with the request given before the VersionModel. The when lists
     * "-1" before "1", which changes nothing because the labels are distinct constants and only
     * one can match.
     */
    fun getAllArticles(
        context: Context,
        request: GetAllArticlesRequest,
        baseModel: VersionModel
    ) {
        getInstance(context)
            .getAllArticles(
                baseModel.customerId,
                baseModel.sessionId, baseModel.versionName, baseModel.deviceType, request
            )
            .enqueue(object : Callback<BaseResponse<List<ArticleVO>>> {
                override fun onFailure(call: Call<BaseResponse<List<ArticleVO>>>, t: Throwable) {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onAllArticlePresenterFail("Network Connection is Fail")
                }

                override fun onResponse(
                    call: Call<BaseResponse<List<ArticleVO>>>,
                    response: Response<BaseResponse<List<ArticleVO>>>
                ) {
                    // A failed status or null body takes the BODY IS NULL branch before any
                    // response code is looked at.
                    if (response.isSuccessful && response.body() != null) {
                        val response = response.body()
                        when (response?.responseCode) {
                            "-1" -> {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onAllArticlePresenterFail(response.responseMessage.toString())
                            }

                            "1" -> {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                // A code-1 reply must carry a non-null list; an empty list is
                                // passed to the view as a normal success.
                                model.onAllArticlePresenterSuccess(response.data!!)
                            }

                            else -> if (response?.error != null) {
                                // Same three-way split on the first error entry as in getArticles,
                                // so index 0 must exist.
                                when (response!!.error!![0].fieldErrorCode) {
                                    "1001" -> {
                                        PreferenceUtils.setLoginSessionTimeOut(true)
                                        model.onAllArticlePresenterFail(response.error!![0].errorMessage.toString())
                                    }

                                    "10" -> {
                                        // The flag is cleared before posting, so a later check
                                        // never reads an update demand as an expired session. As
                                        // in getArticles, onAllArticlePresenterFail is not called
                                        // on this path.
                                        PreferenceUtils.setLoginSessionTimeOut(false)
                                        // app version update required
                                        EventBus.getDefault()
                                            .post(VersionUpdateEvent(response!!.error!![0]))
                                    }
                                    else -> {
                                        PreferenceUtils.setLoginSessionTimeOut(false)
                                        model.onAllArticlePresenterFail(response.error!![0].errorMessage.toString())
                                    }
                                }
                            } else {
                                // no error details
                                model.onAllArticlePresenterFail(response?.responseMessage.toString())
                            }
                        }
                    } else {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onAllArticlePresenterFail("BODY IS NULL")
                    }
                }
            })
    }

    /**
     * Passes Constants.languageCode between the session id and the request. The value is read when
     * the call is built, so a language change afterwards does not affect a call already enqueued.
     */
    fun getAllDoctors(context: Context, request: GetDoctorsRequest) {
        val uModel =
            BaseModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId())
        getInstance(context).getAllDoctors(
            uModel.customerId, uModel.sessionId, Constants.languageCode, request
        ).enqueue(object : Callback<BaseResponse<List<DoctorVO>?>?> {
            override fun onFailure(call: Call<BaseResponse<List<DoctorVO>?>?>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onDoctorListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<List<DoctorVO>?>?>,
                response: Response<BaseResponse<List<DoctorVO>?>?>
            ) {
                // Same status and body check as the other methods; a failure here goes to
                // onDoctorListPresenterFail with BODY IS NULL.
                if (response.isSuccessful && response.body() != null) {
                    val response = response.body()
                    if (response?.responseCode == "1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        // The doctor list from a code-1 reply goes to the view as is, and an empty
                        // list counts as success.
                        model.onDoctorListPresenterSuccess(response.data!!)
                    } else if (response?.responseCode == "-1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onDoctorListPresenterFail(response.responseMessage.toString())
                    } else if (response?.error != null) {
                        // true only when the first error entry carries 1001; the list must not be
                        // empty.
                        PreferenceUtils.setLoginSessionTimeOut(
                            response!!.error!![0].fieldErrorCode == "1001")
                        model.onDoctorListPresenterFail(response.error!![0].errorMessage.toString())
                    } else {
                        // no error details
                        model.onDoctorListPresenterFail(response?.responseMessage.toString())
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onDoctorListPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    /**
     * Sends the reaction request with ids from PreferenceUtils and passes the ArticleVO from a
     * code-1 reply to onArticleReactPresenterSuccess. No local state is changed here; the view
     * decides what to do with the returned article.
     */
    fun articleReaction(context: Context, request: ArticleReactionRequest) {
        val uModel =
            BaseModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId())
        getInstance(context).articleReaction(
            uModel.customerId, uModel.sessionId, request
        ).enqueue(object : Callback<BaseResponse<ArticleVO>?> {
            override fun onFailure(call: Call<BaseResponse<ArticleVO>?>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onArticleReactPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<ArticleVO>?>,
                response: Response<BaseResponse<ArticleVO>?>
            ) {
                // Same status and body check as the other methods; a failure here goes to
                // onArticleReactPresenterFail with BODY IS NULL.
                if (response.isSuccessful && response.body() != null) {
                    val response = response.body()
                    if (response?.responseCode == "1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onArticleReactPresenterSuccess(response.data!!)
                    } else if (response?.responseCode == "-1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onArticleReactPresenterFail(response.responseMessage.toString())
                    } else if (response?.error != null) {
                        // Only a first-entry code of 1001 stores true; any other code clears the
                        // flag before the view is told.
                        PreferenceUtils.setLoginSessionTimeOut(
                            response!!.error!![0].fieldErrorCode == "1001")
                        model.onArticleReactPresenterFail(response.error!![0].errorMessage.toString())
                    } else {
                        // no error details
                        model.onArticleReactPresenterFail(response?.responseMessage.toString())
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onArticleReactPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    /**
     * Builds the Call first and logs before enqueuing. Creating a Retrofit Call sends nothing, so
     * the log line is written before the request goes out.
     */
    fun getComments(context: Context, request: GetCommentsRequest) {
        val uModel =
            BaseModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId())
        val comments =
            getInstance(context).getComments(
                uModel.customerId, uModel.sessionId, request
            )
        // Writes the customer id, four dashes and the Gson JSON of the request at error level
        // under the tag REQUEST_DATA. For example, a customer id of 7 yields text starting with
        // 7---- followed by the request fields.
        Log.e(
            "REQUEST_DATA",
            uModel.customerId + "----" + Gson().toJson(request)
        )
        // The reply ladder is the same as in getCategories, with results sent to the
        // onArticleComments callbacks.
        comments.enqueue(object : Callback<BaseResponse<List<CommentVO>?>?> {
            override fun onFailure(call: Call<BaseResponse<List<CommentVO>?>?>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onArticleCommentsPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<List<CommentVO>?>?>,
                response: Response<BaseResponse<List<CommentVO>?>?>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val response = response.body()
                    if (response?.responseCode == "1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        // The comment list from a code-1 reply goes to the view unchanged; a null
                        // data field throws here.
                        model.onArticleCommentsPresenterSuccess(response.data!!)
                    } else if (response?.responseCode == "-1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onArticleCommentsPresenterFail(response.responseMessage.toString())
                    } else if (response?.error != null) {
                        // The first error entry alone decides the flag: 1001 stores true and
                        // anything else stores false.
                        PreferenceUtils.setLoginSessionTimeOut(
                            response!!.error!![0].fieldErrorCode == "1001")
                        model.onArticleCommentsPresenterFail(response.error!![0].errorMessage.toString())
                    } else {
                        // no error details
                        model.onArticleCommentsPresenterFail(response?.responseMessage.toString())
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onArticleCommentsPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    /**
     * Same pattern as getComments without the logging. The view receives the notification list
     * only for code 1, and an empty list is passed on as a success, not a failure.
     */
    fun getNotifications(context: Context, request: GetNotificationsRequest) {
        val uModel =
            BaseModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId())
        getInstance(context).getNotifications(
            uModel.customerId, uModel.sessionId, request
        )
            .enqueue(object : Callback<BaseResponse<List<NotificationVO>?>?> {
                override fun onFailure(
                    call: Call<BaseResponse<List<NotificationVO>?>?>,
                    t: Throwable
                ) {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onNotificationsPresenterFail("Network Connection is Fail")
                }

                override fun onResponse(
                    call: Call<BaseResponse<List<NotificationVO>?>?>,
                    response: Response<BaseResponse<List<NotificationVO>?>?>
                ) {
                    // Same status and body check as the other methods; a failure here goes to
                    // onNotificationsPresenterFail with BODY IS NULL.
                    if (response.isSuccessful && response.body() != null) {
                        val response = response.body()
                        if (response?.responseCode == "1") {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onNotificationsPresenterSuccess(response.data!!)
                        } else if (response?.responseCode == "-1") {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onNotificationsPresenterFail(response.responseMessage.toString())
                        } else if (response?.error != null) {
                            // Stores true only for a first-entry code of 1001, before
                            // onNotificationsPresenterFail runs.
                            PreferenceUtils.setLoginSessionTimeOut(
                                response!!.error!![0].fieldErrorCode == "1001")
                            model.onNotificationsPresenterFail(response.error!![0].errorMessage.toString())
                        } else {
                            // no error details
                            model.onNotificationsPresenterFail(response?.responseMessage.toString())
                        }
                    } else {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onNotificationsPresenterFail("BODY IS NULL")
                    }
                }
            })
    }

    /**
     * Posts the comment with ids read from PreferenceUtils at call time. The single CommentVO from
     * a code-1 reply goes to onAddArticleCommentPresenterSuccess.
     */
    fun addComment(context: Context, request: AddCommentRequest) {
        val uModel =
            BaseModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId())
        getInstance(context).addComment(
            uModel.customerId, uModel.sessionId, request
        ).enqueue(object : Callback<BaseResponse<CommentVO>?> {
            override fun onFailure(call: Call<BaseResponse<CommentVO>?>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onAddArticleCommentPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<CommentVO>?>,
                response: Response<BaseResponse<CommentVO>?>
            ) {
                // Same status and body check as the other methods; a failure here goes to
                // onAddArticleCommentPresenterFail with BODY IS NULL.
                if (response.isSuccessful && response.body() != null) {
                    val response = response.body()
                    if (response?.responseCode == "1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onAddArticleCommentPresenterSuccess(response.data!!)
                    } else if (response?.responseCode == "-1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onAddArticleCommentPresenterFail(response.responseMessage.toString())
                    } else if (response?.error != null) {
                        // The first error entry decides the flag, so that entry must exist.
                        PreferenceUtils.setLoginSessionTimeOut(
                            response!!.error!![0].fieldErrorCode == "1001")
                        model.onAddArticleCommentPresenterFail(response.error!![0].errorMessage.toString())
                    } else {
                        // no error details
                        model.onAddArticleCommentPresenterFail(response?.responseMessage.toString())
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onAddArticleCommentPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    /**
     * Results go to onLikeCommentPrinterSuccess and onLikeCommentPrinterFail. Otherwise the flow
     * matches addComment, including the CommentVO reply type.
     */
    fun likeComment(context: Context, request: LikeCommentRequest) {
        val uModel =
            BaseModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId())
        getInstance(context).likeComment(
            uModel.customerId, uModel.sessionId, request
        ).enqueue(object : Callback<BaseResponse<CommentVO>?> {
            override fun onFailure(call: Call<BaseResponse<CommentVO>?>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onLikeCommentPrinterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<CommentVO>?>,
                response: Response<BaseResponse<CommentVO>?>
            ) {
                // Same status and body check as the other methods; a failure here goes to
                // onLikeCommentPrinterFail with BODY IS NULL.
                if (response.isSuccessful && response.body() != null) {
                    val response = response.body()
                    if (response?.responseCode == "1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onLikeCommentPrinterSuccess(response.data!!)
                    } else if (response?.responseCode == "-1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onLikeCommentPrinterFail(response.responseMessage.toString())
                    } else if (response?.error != null) {
                        // true only when the first error entry is 1001; the view is told after the
                        // flag is written.
                        PreferenceUtils.setLoginSessionTimeOut(
                            response!!.error!![0].fieldErrorCode == "1001")
                        model.onLikeCommentPrinterFail(response.error!![0].errorMessage.toString())
                    } else {
                        // no error details
                        model.onLikeCommentPrinterFail(response?.responseMessage.toString())
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onLikeCommentPrinterFail("BODY IS NULL")
                }
            }
        })
    }

    /**
     * The reply type is ReplyVO, not the CommentVO used by addComment and likeComment, so the
     * view's success handler receives a different object here.
     */
    fun replyComment(context: Context, request: ReplyCommentRequest) {
        val uModel =
            BaseModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId())
        getInstance(context).replyComment(
            uModel.customerId, uModel.sessionId, request
        ).enqueue(object : Callback<BaseResponse<ReplyVO>?> {
            override fun onFailure(call: Call<BaseResponse<ReplyVO>?>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onReplyCommentPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<ReplyVO>?>,
                response: Response<BaseResponse<ReplyVO>?>
            ) {
                // Same status and body check as the other methods; a failure here goes to
                // onReplyCommentPresenterFail with BODY IS NULL.
                if (response.isSuccessful && response.body() != null) {
                    val response = response.body()
                    if (response?.responseCode == "1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onReplyCommentPresenterSuccess(response.data!!)
                    } else if (response?.responseCode == "-1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onReplyCommentPresenterFail(response.responseMessage.toString())
                    } else if (response?.error != null) {
                        // Stores true only for a first-entry code of 1001 and false for any other
                        // code.
                        PreferenceUtils.setLoginSessionTimeOut(
                            response!!.error!![0].fieldErrorCode == "1001")
                        model.onReplyCommentPresenterFail(response.error!![0].errorMessage.toString())
                    } else {
                        // no error details
                        model.onReplyCommentPresenterFail(response?.responseMessage.toString())
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onReplyCommentPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    /**
     * Passes the CheckArticleQuestionVO from a code-1 reply to the view. Whether a question
     * already exists is read by the view from that object; this method makes no decision of its
     * own.
     */
    fun checkExistingQuestion(context: Context, request: CheckExistingQuestionRequest) {
        val uModel =
            BaseModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId())
        getInstance(context).checkExistingQuestion(
            uModel.customerId, uModel.sessionId, request
        ).enqueue(object : Callback<BaseResponse<CheckArticleQuestionVO>?> {
            override fun onFailure(call: Call<BaseResponse<CheckArticleQuestionVO>?>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onCheckExistingQuestionPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<CheckArticleQuestionVO>?>,
                response: Response<BaseResponse<CheckArticleQuestionVO>?>
            ) {
                // Same status and body check as the other methods; a failure here goes to
                // onCheckExistingQuestionPresenterFail with BODY IS NULL.
                if (response.isSuccessful && response.body() != null) {
                    val response = response.body()
                    if (response?.responseCode == "1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onCheckExistingQuestionPresenterSuccess(response.data!!)
                    } else if (response?.responseCode == "-1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onCheckExistingQuestionPresenterFail(response.responseMessage.toString())
                    } else if (response?.error != null) {
                        // The first error entry decides the flag, as in every other method.
                        PreferenceUtils.setLoginSessionTimeOut(
                            response!!.error!![0].fieldErrorCode == "1001")
                        model.onCheckExistingQuestionPresenterFail(response.error!![0].errorMessage.toString())
                    } else {
                        // no error details
                        model.onCheckExistingQuestionPresenterFail(response?.responseMessage.toString())
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onCheckExistingQuestionPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    /**
     * Takes no request data from the caller and sends an empty LogoutRequest.
     */
    fun getLogOut(context: Context) {
        val uModel =
            BaseModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId())
        // Both ids come from PreferenceUtils.getCustomer(), read twice. customerId and sessionId
        // must both be non-null, or the !! throws before any request is made.
        getInstance(context).getLogOut(
            PreferenceUtils.getCustomer().customerId!!, PreferenceUtils.getCustomer().sessionId!!, LogoutRequest()
        ).enqueue(object : Callback<LogoutResponse?> {
            // A transport failure stores false, so the session is still counted as not timed out,
            // and the view gets the fixed network message.
            override fun onFailure(call: Call<LogoutResponse?>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onLogOutPresenterFail("Network Connection is Fail")
            }

            // The reply is a LogoutResponse, not a BaseResponse, but it is read through the same
            // responseCode, responseMessage and error fields.
            override fun onResponse(
                call: Call<LogoutResponse?>,
                response: Response<LogoutResponse?>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val response = response.body()
                    if (response?.responseCode == "1") {
                        // A successful logout stores true, the same value a 1001 error stores
                        // elsewhere, so the flag alone cannot tell a logout from an expired
                        // session. The view gets the fixed text Success Logout and never the
                        // server's message.
                        PreferenceUtils.setLoginSessionTimeOut(true)
                        model.onLogOutPresenterSuccess("Success Logout")
                    } else if (response?.responseCode == "-1") {
                        PreferenceUtils.setLoginSessionTimeOut(false)
                        model.onLogOutPresenterFail(response.responseMessage.toString())
                    } else if (response?.error != null) {
                        // Even during logout, a first-entry code of 1001 stores true and any other
                        // code stores false.
                        PreferenceUtils.setLoginSessionTimeOut(
                            response!!.error!![0].fieldErrorCode == "1001")
                        model.onLogOutPresenterFail(response.error!![0].errorMessage.toString())
                    } else {
                        // no error details
                        model.onLogOutPresenterFail(response?.responseMessage.toString())
                    }
                } else {
                    // Like every other method, a failed status or null body clears the flag, so a
                    // logout that never got a readable reply leaves the session counted as live.
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onLogOutPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
