/*
 * Fetches the question list for a request and hands the list to the presenter. Customer and
 * session ids are read from PreferenceUtils when the call is built, while the request carries the
 * rest. The session-timeout flag is written on every path before the presenter is told, and an
 * update-required reply is posted on EventBus instead.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.QuestionListRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.QuestionListVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuestionListProcess(val model: ViewInterface.QuestionListPresenterView) : BasicAPIService() {

    fun getQuestionList(context: Context, request: QuestionListRequest) {
        // No version name or device type is passed here, unlike the VersionModel-based calls.
        getInstance(context.applicationContext).getQListbyPatientIdApi(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<List<QuestionListVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<QuestionListVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                // Fixed message for any transport failure.
                model.onQuestionListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<QuestionListVO>>>, response: Response<BaseResponse<List<QuestionListVO>>>) {
                // Non-2xx responses and empty bodies share the "BODY IS NULL" failure.
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    // Only the string "1" counts as success; "-1" is the server's own failure with
                    // a message, and every other code is decided by the error entries.
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // An empty list is still a success and is passed on as is.
                            model.onQuestionListPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onQuestionListPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // Error code with no entries: fail with responseMessage, flag cleared.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onQuestionListPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // Only the first entry is read. Example: entries ["1001", "10"] set
                            // the flag true and report the first entry's message, without posting
                            // the update event.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onQuestionListPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onQuestionListPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
