/*
 * Submits a point purchase and reports the result to the purchase-point presenter view. Unlike
 * most requests, all header values come from a VersionModel the caller supplies. Besides success
 * and plain failure, the reply can carry data together with a non-"1" code; that case goes to a
 * separate customer-service callback. Every path except an update request ends in exactly one view
 * callback, and every path writes the shared login-session-timeout preference.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.PurchasePointRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.PurchasePointVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PurchasePointProcess(val model: ViewInterface.PurchasePointPresenterView) : BasicAPIService() {

    /**
     * The caller must fill versionModel, because its customer id, session id, version name and
     * device type are sent with the request and PreferenceUtils is not read for them.
     */
    fun getPurchasePoint(context: Context, versionModel: VersionModel, request: PurchasePointRequest) {
        getInstance(context.applicationContext).getPurchasePoint(versionModel.customerId, versionModel.sessionId, versionModel.versionName, versionModel.deviceType, request).enqueue(object : Callback<BaseResponse<PurchasePointVO>> {
            override fun onFailure(call: Call<BaseResponse<PurchasePointVO>>, t: Throwable) {
                // Transport failures all give the same fixed text and clear the timeout flag.
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPurchasePointPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<PurchasePointVO>>, response: Response<BaseResponse<PurchasePointVO>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // data must be present when the code is "1".
                            model.onPurchasePointPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPurchasePointPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // Any code other than "1" or "-1" is split by whether data came back:
                            // a body with data is the customer-service outcome, and one without
                            // data is an ordinary error.
                            val data = result.data
                            if (data != null) {
                                // The customer-service ("CUST") outcome: not paid yet, the body
                                // carries the accounts and contacts for a manual transfer.
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                // The first error code goes along with the data and is null when
                                // the error list is null or empty. No update check or session
                                // check happens on this path.
                                model.onPurchasePointPresenterCustomerServiceFail(result.error?.firstOrNull()?.fieldErrorCode, data)
                            } else {
                                // "1001": the session has expired; "10": an app update is required
                                val error = result.error!![0]
                                // This path reads error[0] directly, so it expects at least one
                                // entry. "1001" sets the flag to true and any other code clears
                                // it; for example, "10" clears the flag and posts the update
                                // event.
                                PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                                if (error.fieldErrorCode == "10") {
                                    EventBus.getDefault().post(VersionUpdateEvent(error))
                                } else {
                                    model.onPurchasePointPresenterFail(error.errorMessage.toString())
                                }
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPurchasePointPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
