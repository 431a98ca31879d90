/*
 * Fetches one disease's detail using the ids from a BaseModel and a DiseaseDetailRequest. It
 * reports the single DiseaseDetailVO or a failure message straight to a DiseaseDetailPresenter.
 * Server errors with code "10" become a VersionUpdateEvent instead of a presenter call. The
 * login-session-timeout flag in PreferenceUtils is rewritten on every reply and is true only after
 * a "1001" error.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.presenter.DiseaseDetailPresenter
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.DiseaseDetailRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.DiseaseDetailVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DiseaseDetailProcess(val model: DiseaseDetailPresenter) : BasicAPIService() {

    /**
     * request supplies only the two ids; mRequest is passed through unchanged as the call's
     * request object.
     */
    fun getDiseaseDetailData(context: Context, request: BaseModel, mRequest: DiseaseDetailRequest) {
        getInstance(context.applicationContext).getDiseaseDetailApi(request.customerId, request.sessionId, mRequest).enqueue(object : Callback<BaseResponse<DiseaseDetailVO>> {
            override fun onFailure(call: Call<BaseResponse<DiseaseDetailVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onDiseaseDetailPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<DiseaseDetailVO>>, response: Response<BaseResponse<DiseaseDetailVO>>) {
                // Both checks are needed: a 2xx status can still carry a null body, and failing
                // either one ends in "BODY IS NULL".
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // data must be present for code "1"; otherwise the !! throws.
                            model.onDiseaseDetailPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onDiseaseDetailPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // return leaves onResponse, so the flag write below runs only when an
                            // error entry exists.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onDiseaseDetailPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // Example: a first error of "1001" sets the flag true and passes its
                            // errorMessage to the fail callback. A first error of "10" sets the
                            // flag false and posts the event.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onDiseaseDetailPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onDiseaseDetailPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
