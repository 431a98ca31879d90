/*
 * Loads the point purchase history for a presenter view, sending the request with the customer and
 * session ids from PreferenceUtils. The Callback maps transport failure, an HTTP error or missing
 * body, and each responseCode to one view callback. Error code "10" is the exception: it is posted
 * as a VersionUpdateEvent instead. All outcomes write the stored session-timeout flag.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.PointPurchaseHistoryRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.PointPurchaseHistoryVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PointPurchaseHistoryProcess(val model: ViewInterface.PointPurchaseHistoryPresenterView) : BasicAPIService() {

    fun getPointPurchaseHistory(context: Context, request: PointPurchaseHistoryRequest) {
        // The ids are read from preferences at call time, so anything that changes them must
        // happen before this method is called.
        getInstance(context.applicationContext).getPointPurchaseHistory(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<List<PointPurchaseHistoryVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<PointPurchaseHistoryVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPointPurchaseHistoryPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<PointPurchaseHistoryVO>>>, response: Response<BaseResponse<List<PointPurchaseHistoryVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // History entries reach the view in a new MutableList; an empty
                            // history arrives as an empty list, while null data throws at !!.
                            model.onPointPurchaseHistoryPresenterSuccess(result.data!!.toMutableList())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // "-1" shows responseMessage and ignores any error entries the body
                            // carries.
                            model.onPointPurchaseHistoryPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // With no error entries the fallback is responseMessage; a null
                            // message is shown as "null" because toString is called on a nullable
                            // String.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onPointPurchaseHistoryPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // Example: a first error of "1001" sets the flag true and shows its
                            // errorMessage; a second entry in the list is never read.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onPointPurchaseHistoryPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPointPurchaseHistoryPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
