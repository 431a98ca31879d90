/*
 * Loads the partner list for promotion codes and claims a promotion code, then reports the result
 * to the promotion-code presenter view. Each method reads the customer and session ids from
 * PreferenceUtils when it is called, enqueues a Retrofit call and returns; the view hears the
 * outcome later. Both replies go through the same branches. "1" is success, "-1" is a plain
 * failure, and any other code is read from the first error entry. That entry can mark the session
 * as timed out or post a VersionUpdateEvent on the default EventBus instead of calling the view.
 * The only state the methods share is model and the timeout preference.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.PromotionCodeClaimRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.PromotionClaimVO
import com.mm.ondoctor.version_2.dataVO.PromotionCodeList
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * model gets at most one callback per request, and none at all when the server answers with error
 * code "10".
 */
class PromotionCodeProcess(val model: ViewInterface.PromotionCodePresenterView) : BasicAPIService() {

    /**
     * Needs no request body: the two ids are the only inputs, and they are read fresh on each
     * call, so a new login affects only later calls.
     */
    fun getPromotionCodePartnerList(context: Context) {
        getInstance(context.applicationContext).getPromotionCodePartnerList(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId()).enqueue(object : Callback<BaseResponse<PromotionCodeList>> {
            // Any transport failure gives the same fixed message and clears the timeout flag; the
            // throwable is ignored.
            override fun onFailure(call: Call<BaseResponse<PromotionCodeList>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPromotionCodePresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<PromotionCodeList>>, response: Response<BaseResponse<PromotionCodeList>>) {
                // A non-2xx status or an empty body is reported as "BODY IS NULL" and clears the
                // flag.
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // data goes to the view with no null check and no copy, so the view
                            // receives whatever the parser produced.
                            model.onPromotionCodePresenterSuccess(result.data)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPromotionCodePresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // When the error list is null or empty, responseMessage is the only
                            // text left, and the flag is cleared before the early return.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onPromotionCodePresenterFail(result.responseMessage.toString())
                                return
                            }
                            // Only "1001" sets the flag to true. For example "1001" gives true,
                            // while "10" or "42" gives false, so a stale timeout from an earlier
                            // call is cleared.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // A "10" reply is posted as a VersionUpdateEvent that carries the
                            // whole error entry, and no fail callback follows. A screen waiting on
                            // this call relies on the event's subscriber to react.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onPromotionCodePresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPromotionCodePresenterFail("BODY IS NULL")
                }
            }
        })
    }

    /**
     * Claims the promotion code named in the request. Its reply goes through the same branches as
     * the partner list, but to the claim callbacks.
     */
    fun getPromotionCodeClaim(context: Context, request: PromotionCodeClaimRequest) {
        getInstance(context.applicationContext).getPromotionCodeClaim(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<PromotionClaimVO>> {
            override fun onFailure(call: Call<BaseResponse<PromotionClaimVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPromotionCodeClaimPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<PromotionClaimVO>>, response: Response<BaseResponse<PromotionClaimVO>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            // On success the view gets two values: responseMessage as text, and
                            // data, which is passed without a null check.
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The server's message is the success screen's title.
                            model.onPromotionCodeClaimPresenterSuccess(result.responseMessage.toString(), result.data)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPromotionCodeClaimPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // With no error entry, the flag is cleared and responseMessage is
                            // shown, exactly as in the partner-list call.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onPromotionCodeClaimPresenterFail(result.responseMessage.toString())
                                return
                            }
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // A "10" entry leads to an app-update event in place of a claim
                            // failure, so the claim screen gets no callback on this path.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onPromotionCodeClaimPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPromotionCodeClaimPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
