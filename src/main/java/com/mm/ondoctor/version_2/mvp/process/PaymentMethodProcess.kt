/*
 * Fetches the point payment methods for a presenter view. getPointPaymentMethod sends no customer
 * or session id; it passes versionName and languageCode from the caller's VersionModel. The reply
 * handling gives one view callback per outcome, a VersionUpdateEvent post for error code "10", and
 * a write to the session-timeout flag on every path.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.PaymentVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PaymentMethodProcess(val model: ViewInterface.PointPaymentPresenterView) : BasicAPIService() {

    fun getPointPaymentMethod(context: Context, versionModel: VersionModel) {
        // VersionModel must already hold the version name and language code this call sends; the
        // method reads them but does not fill them.
        getInstance(context.applicationContext).getPointPaymentMethod(versionModel.versionName, versionModel.languageCode).enqueue(object : Callback<BaseResponse<List<PaymentVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<PaymentVO>>>, t: Throwable) {
                // The flag is reset here even though this call sends no session id, so a network
                // failure also clears any earlier timeout mark.
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPointPaymentPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<PaymentVO>>>, response: Response<BaseResponse<List<PaymentVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The payment list is copied into a MutableList before the view gets
                            // it; null data throws at !!.
                            model.onPointPaymentPresenterSuccess(result.data!!.toMutableList())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPointPaymentPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onPointPaymentPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // Runs for every non-null error, so "1001" marks the session as timed
                            // out even for this call, and any other code clears it.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onPointPaymentPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPointPaymentPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
