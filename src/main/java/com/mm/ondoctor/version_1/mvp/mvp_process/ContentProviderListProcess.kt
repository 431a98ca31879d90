/*
 * Loads the content provider list and hands the result to the given view: the list on code "1", a
 * message on failure, or a VersionUpdateEvent on the default EventBus. The customer and session
 * ids come from the BaseModel the caller passes, not from PreferenceUtils, so the caller decides
 * which credentials are sent. Each branch rewrites the login-session-timeout flag before
 * reporting.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.ContentProviderVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContentProviderListProcess(val model: ViewInterface.ContentProviderListPresenterView) : BasicAPIService() {

    fun getContentProviderListData(context: Context, request: BaseModel) {
        // Only the two ids from the BaseModel are passed to the API call.
        getInstance(context.applicationContext).getContentProviderListApi(request.customerId, request.sessionId).enqueue(object : Callback<BaseResponse<List<ContentProviderVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<ContentProviderVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onContentProviderListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<ContentProviderVO>>>, response: Response<BaseResponse<List<ContentProviderVO>>>) {
                // A 2xx status with a null body is handled like a non-2xx status: it fails with
                // "BODY IS NULL".
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // data must be non-null when the code is "1"; otherwise the !! throws.
                            model.onContentProviderListPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onContentProviderListPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // Worked case: a code such as "0" with an empty error list sets the
                            // flag false and sends responseMessage to the fail callback.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onContentProviderListPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // Only "1001" sets the flag true. A "10" error clears it, and any
                            // other code clears it before the fail callback.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onContentProviderListPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onContentProviderListPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
