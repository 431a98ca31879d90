/*
 * Fetches a disease list using the ids in a BaseModel and a DiseaseListRequest. It reports a list
 * of DiseaseCategoryVO, a failure message, or a VersionUpdateEvent. The view gets exactly one
 * callback per reply, except when the first error is "10": then only the event is posted. Each
 * path writes the login-session-timeout flag in PreferenceUtils before reporting.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.DiseaseListRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DiseaseListProcess(val model: ViewInterface.DiseaseListPresenterView) : BasicAPIService() {

    fun getDiseaseListData(context: Context, request: BaseModel, mRequest: DiseaseListRequest) {
        // The ids come from the caller's BaseModel, so they can differ from what PreferenceUtils
        // holds.
        getInstance(context.applicationContext).getDiseaseListApi(request.customerId, request.sessionId, mRequest).enqueue(object : Callback<BaseResponse<List<DiseaseCategoryVO>>> {
            override fun onFailure(call: Call<BaseResponse<List<DiseaseCategoryVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                // The same fixed text is sent for every transport failure, whatever the Throwable
                // says.
                model.onDiseaseListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<DiseaseCategoryVO>>>, response: Response<BaseResponse<List<DiseaseCategoryVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The list goes to the view without copying. A code "1" reply with no
                            // data makes the !! throw.
                            model.onDiseaseListPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onDiseaseListPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // Only the first entry of the error list counts. A null or empty list
                            // falls back to responseMessage, and a null message shows as "null".
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onDiseaseListPresenterFail(result.responseMessage.toString())
                                return
                            }
                            // The flag is true only for "1001"; "10" and any other code write
                            // false.
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onDiseaseListPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    // A non-2xx status also lands here, with the same "BODY IS NULL" text.
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onDiseaseListPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
