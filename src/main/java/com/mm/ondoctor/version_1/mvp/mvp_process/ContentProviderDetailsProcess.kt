/*
 * Fetches the articles of one content provider for the stored customer and session. It reports the
 * reply to the given view as a list of ArticleVO or a failure message, or posts a
 * VersionUpdateEvent when the first error asks for it. Every branch first writes the
 * login-session-timeout flag in PreferenceUtils, so the flag follows the most recent reply; only a
 * first error with code "1001" sets it true.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.ArticleByContentProviderIdRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContentProviderDetailsProcess(val model: ViewInterface.ContentProviderDetailsPresenterView) : BasicAPIService() {

    fun getArticlesByContentProvider(context: Context, request: ArticleByContentProviderIdRequest) {
        // getInstance gets the application context, not the caller's. The credentials come from
        // PreferenceUtils at the moment of the call.
        getInstance(context.applicationContext).getArticlesByContentProvider(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<List<ArticleVO>>> {
            // Reached when no HTTP reply arrives or the reply cannot be processed. The view always
            // sees the same fixed message, never the Throwable.
            override fun onFailure(call: Call<BaseResponse<List<ArticleVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onContentProviderDetailsPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<ArticleVO>>>, response: Response<BaseResponse<List<ArticleVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // Code "1" requires data; if it is absent, the !! throws instead of
                            // calling the view.
                            model.onContentProviderDetailsPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onContentProviderDetailsPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // Only the first error entry is read. An empty list is treated like a
                            // missing one and falls back to responseMessage.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onContentProviderDetailsPresenterFail(result.responseMessage.toString())
                                return
                            }
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // For "10" the view receives neither callback; the event is the only
                            // outcome.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onContentProviderDetailsPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onContentProviderDetailsPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
