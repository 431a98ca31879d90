/*
 * Loads the list of definitions for a presenter view, passing the request along with the customer
 * and session ids held in PreferenceUtils. The enqueued Callback maps each outcome to one of the
 * view's success or fail methods. Error code "10" is the exception: it goes out on the EventBus
 * instead. Each outcome also sets the stored session-timeout flag.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.DefinitionListRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.DefinitionVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DefinitionListProcess(val model: ViewInterface.DefinitionListPresenterView) : BasicAPIService() {

    fun getDefinitionList(context: Context, request: DefinitionListRequest) {
        getInstance(context.applicationContext).getDefinitionList(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), request).enqueue(object : Callback<BaseResponse<List<DefinitionVO>>> {
            // Covers connection errors and failures to build the request or convert the reply; the
            // Throwable is dropped and the view always sees the same fixed text.
            override fun onFailure(call: Call<BaseResponse<List<DefinitionVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onDefinitionListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<List<DefinitionVO>>>, response: Response<BaseResponse<List<DefinitionVO>>>) {
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The list is handed over as received; a "1" reply with null data
                            // makes !! throw here.
                            model.onDefinitionListPresenterSuccess(result.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onDefinitionListPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // "1001": the session has expired; "10": an app update is required
                            val error = result.error?.firstOrNull()
                            // Reached when error is null or an empty list, so the view falls back
                            // to responseMessage; a null message arrives as the text "null".
                            if (error == null) {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                                model.onDefinitionListPresenterFail(result.responseMessage.toString())
                                return
                            }
                            PreferenceUtils.setLoginSessionTimeOut(error.fieldErrorCode == "1001")
                            // Example: error code "10" leaves the flag false and posts
                            // VersionUpdateEvent without calling the view's fail method, so a
                            // waiting view state stays as it was unless the event subscriber
                            // handles it.
                            if (error.fieldErrorCode == "10") {
                                EventBus.getDefault().post(VersionUpdateEvent(error))
                            } else {
                                model.onDefinitionListPresenterFail(error.errorMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onDefinitionListPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
