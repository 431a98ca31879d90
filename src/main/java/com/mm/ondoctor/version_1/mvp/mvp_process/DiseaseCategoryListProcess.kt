/*
 * Requests the disease category list and reports back directly to a DiseaseCategoryListPresenter.
 * It sends the customer id, session id and version name from a VersionModel, plus a BaseRequest.
 * The reply becomes a mutable list on success, a message on failure, or a VersionUpdateEvent when
 * the server's first error is "10". Every path writes the login-session-timeout flag first, so the
 * flag matches the latest reply.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.DiseaseCategoryListPresenter
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.BaseRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DiseaseCategoryListProcess(val model: DiseaseCategoryListPresenter) : BasicAPIService() {

    fun getDiseaseCategoryList(context: Context, baseModel: VersionModel, request: BaseRequest) {
        // All three header values come from baseModel, not PreferenceUtils, so the caller must
        // fill them in before calling.
        getInstance(context.applicationContext).getDiseaseCategoryApi(baseModel.customerId, baseModel.sessionId, baseModel.versionName, request).enqueue(object : Callback<BaseResponse<List<DiseaseCategoryVO>>> {
            // Any transport failure clears the timeout flag and reports one fixed message; the
            // Throwable is discarded.
            override fun onFailure(call: Call<BaseResponse<List<DiseaseCategoryVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onDiseaseCategoryListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<DiseaseCategoryVO>>>, response: Response<BaseResponse<List<DiseaseCategoryVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // toMutableList() copies the received list into a new mutable list, so
                            // the presenter can change it without touching the parsed response.
                            // data must be non-null here, or the !! throws.
                            model.onDiseaseCategoryListPresenterSuccess(result.data!!.toMutableList())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onDiseaseCategoryListPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // A missing or empty error list falls back to responseMessage.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onDiseaseCategoryListPresenterFail(result.responseMessage.toString())
                                return
                            }
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // "10" posts the event and skips the presenter. Every other error code
                            // goes to the presenter with its errorMessage, and "1001" also sets
                            // the flag.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onDiseaseCategoryListPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onDiseaseCategoryListPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
