/*
 * Sends a FavouriteAddRemoveRequest with the stored customer and session ids and reports the
 * returned ArticleVO or a failure message to the given view. The reply is sorted by responseCode:
 * "1" succeeds and "-1" fails with the server message. Any other code is read from the first error
 * entry, which may post a VersionUpdateEvent instead. Each path writes the login-session-timeout
 * flag in PreferenceUtils.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.FavouriteAddRemoveRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavouriteAddRemoveProcess(val model: ViewInterface.FavoriteArticleAddRemovePresenterView) : BasicAPIService() {

    fun getFavouriteAddRemove(context: Context, request: FavouriteAddRemoveRequest) {
        // The call is enqueued and returns at once; the view hears back later through one of the
        // callbacks below.
        getInstance(context.applicationContext).getFavouriteAddRemove(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<ArticleVO>> {
            override fun onFailure(call: Call<BaseResponse<ArticleVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                // Every Throwable yields the same text, so the view cannot tell one transport
                // error from another.
                model.onFavoriteArticleAddRemovePresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<ArticleVO>>, response: Response<BaseResponse<ArticleVO>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // A single ArticleVO is returned, not a list. data must be present, or
                            // the !! throws.
                            model.onFavoriteArticleAddRemovePresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onFavoriteArticleAddRemovePresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // When there is no error entry, a code other than "1" or "-1" is
                            // reported just like "-1", using responseMessage.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onFavoriteArticleAddRemovePresenterFail(result.responseMessage.toString())
                                return
                            }
                            // Worked case: a first error of "1001" with message M writes true and
                            // sends M to the fail callback. A first error of "10" writes false and
                            // posts the event.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onFavoriteArticleAddRemovePresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onFavoriteArticleAddRemovePresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
