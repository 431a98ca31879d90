/*
 * Sends an add-question request with the version headers and turns the reply into one presenter
 * callback or a version-update event. The session-timeout preference is written on every path.
 * Success needs responseCode "1"; "-1", replies without an error entry and most error codes pass a
 * message to onAddQuestionPresenterFail.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.AddQuestionVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddQuestionProcess(val model: ViewInterface.AddQuestionPresenterView) : BasicAPIService() {

    fun getAddQuestionData(context: Context, baseModel: VersionModel, request: AddQuestionRequest) {
        // Retrofit runs the call asynchronously, and on Android the callbacks are delivered on the
        // main thread by default.
        getInstance(context.applicationContext).getAddQuestoinApi(baseModel.customerId, baseModel.sessionId, baseModel.versionName, baseModel.deviceType, request).enqueue(object : Callback<BaseResponse<AddQuestionVO>> {
            // Any transport or response-conversion failure ends here with a fixed message and
            // clears the timeout flag.
            override fun onFailure(call: Call<BaseResponse<AddQuestionVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onAddQuestionPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<AddQuestionVO>>, response: Response<BaseResponse<AddQuestionVO>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // data is forced non-null, so a "1" reply without data throws inside
                            // the callback.
                            model.onAddQuestionPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onAddQuestionPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // With no error entry, the reply falls back to responseMessage, and
                            // return skips the code checks below.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onAddQuestionPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // Only that code sets the timeout flag; for code "10" the presenter
                            // gets no fail callback and learns of it only through
                            // VersionUpdateEvent subscribers.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onAddQuestionPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    // An HTTP error status or a missing body lands here.
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onAddQuestionPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
