/*
 * Serves a presenter view with two requests: the list of point packages, and the bonus for the
 * request's package. Each enqueues its own Callback, which handles failure, HTTP status and the
 * "1" and "-1" codes inline. Every other code goes to the private onError helper, together with a
 * lambda naming the view method to report to. onError therefore holds the session-timeout and
 * update-event handling for both requests, so a change there affects both.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.PointPackageBonusRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.PointPackageBonusVO
import com.mm.ondoctor.version_2.dataVO.PointPackageVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.vos.ErrorVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PointPackageProcess(val model: ViewInterface.PointPackagePresenterView) : BasicAPIService() {

    fun getPointPackage(context: Context) {
        // getPointPackage sends no ids at all, yet still writes the session-timeout flag in each
        // outcome.
        getInstance(context.applicationContext).getPointPackage().enqueue(object : Callback<BaseResponse<List<PointPackageVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<PointPackageVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPointPackagePresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<PointPackageVO>>>, response: Response<BaseResponse<List<PointPackageVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // toMutableList hands the view its own list; a "1" reply with null
                            // data throws at !!.
                            model.onPointPackagePresenterSuccess(result.data!!.toMutableList())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPointPackagePresenterFail(result.responseMessage.toString())
                        }
                        else -> onError(result.error?.firstOrNull(), result.responseMessage) { model.onPointPackagePresenterFail(it) }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPointPackagePresenterFail("BODY IS NULL")
                }
            }
        })
    }

    fun getPointPaymentBonus(context: Context, versionModel: VersionModel, request: PointPackageBonusRequest) {
        // Unlike getPointPackage, the ids, version and language here all come from the given
        // VersionModel rather than from PreferenceUtils.
        getInstance(context.applicationContext).getPointPaymentBonus(versionModel.customerId, versionModel.sessionId, versionModel.versionName, versionModel.languageCode, request).enqueue(object : Callback<BaseResponse<List<PointPackageBonusVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<PointPackageBonusVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                // The bonus request reports failures through its own fail method, so a failed
                // bonus lookup never reaches the package-list fail method.
                model.onPointPackageBonusPresenterResultFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<PointPackageBonusVO>>>, response: Response<BaseResponse<List<PointPackageBonusVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPointPackageBonusPresenterSuccess(result.data!!.toMutableList())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPointPackageBonusPresenterResultFail(result.responseMessage.toString())
                        }
                        else -> onError(result.error?.firstOrNull(), result.responseMessage) { model.onPointPackageBonusPresenterResultFail(it) }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPointPackageBonusPresenterResultFail("BODY IS NULL")
                }
            }
        })
    }

    // "1001": the session has expired; "10": an app update is required
    private fun onError(error: ErrorVO?, responseMessage: String?, fail: (String) -> Unit) {
        // The fail lambda is the only link to the view, so each caller picks which fail method
        // receives the text. For example, an empty error list with responseMessage "x" calls the
        // lambda with "x" and clears the flag.
        if (error == null) {
            PreferenceUtils.setLoginSessionTimeOut(false)
            fail(responseMessage.toString())
            return
        }
        // Written before the "10" check so the flag is set for every error: true for "1001", false
        // otherwise.
        PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
        if (error.fieldErrorCode == "10") {
            // For "10" the fail lambda is never invoked, so the view receives no result callback.
            EventBus.getDefault().post(VersionUpdateEvent(error))
        } else {
            fail(error.errorMessage.toString())
        }
    }
}
