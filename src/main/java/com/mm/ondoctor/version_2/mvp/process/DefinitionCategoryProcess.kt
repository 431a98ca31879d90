/*
 * Fetches the definition category list using the customer and session ids read from
 * PreferenceUtils, and reports to the presenter interface given at construction. Outcomes are
 * split by transport failure, by HTTP success and body, then by response code. Other codes are
 * handled through the first field error, which sets the session-timeout flag and decides whether
 * an app-update event is posted instead of a failure.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.DefinitionCategoryVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DefinitionCategoryProcess(val model: ViewInterface.DefinitionCategoryListPresenterView) : BasicAPIService() {

    fun getDefinitionCategoryList(context: Context) {
        // No VersionModel is passed in, so the ids are whatever PreferenceUtils holds when this is
        // called.
        getInstance(context.applicationContext).getDefinitionCategoryList(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId()).enqueue(object : Callback<BaseResponse<List<DefinitionCategoryVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<DefinitionCategoryVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onDefinitionCategoryListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<DefinitionCategoryVO>>>, response: Response<BaseResponse<List<DefinitionCategoryVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The list is copied into a mutable list for the presenter; code "1"
                            // must carry data, or the assertion throws.
                            model.onDefinitionCategoryListPresenterSuccess(result.data!!.toMutableList())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onDefinitionCategoryListPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // firstOrNull covers both a missing and an empty error list, and
                            // return ends onResponse so the field-error handling below is skipped.
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onDefinitionCategoryListPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // Example: "1001" sets the flag true and still reports the error
                            // message; "10" sets it false and posts the event without calling the
                            // presenter.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onDefinitionCategoryListPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onDefinitionCategoryListPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
