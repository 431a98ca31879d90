/*
 * Asks the server for the premium doctors that match a request and for a share link to that list,
 * then reports each outcome to the presenter view passed in as model. Each method reads the stored
 * customer and session ids, enqueues an asynchronous Retrofit call and returns at once; the view
 * hears the result later through one success or fail callback. Every outcome also rewrites the
 * shared login-session-timeout preference, and sets it to true only when the first error entry has
 * code "1001". The two methods share only model and that preference, so they can be called in any
 * order.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.PremiumDoctorListShareRequest
import com.mm.ondoctor.version_1.network.request.PremiumDoctorRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.DoctorListShareVO
import com.mm.ondoctor.version_2.dataVO.PremiumDoctorVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Loads the premium doctors of one speciality and the share link of that list, sending the stored
 * customer and session ids.
 */
class PremiumDoctorProcess(val model: ViewInterface.PremiumDoctorListPresenterView) :
    BasicAPIService() {

    /**
     * Sends the list request and turns the reply into exactly one model callback: success for code
     * "1", fail for every other outcome. The method returns before the server answers.
     */
    fun getPremiumDoctorList(context: Context, request: PremiumDoctorRequest) {
        val apiService = getInstance(context.applicationContext)
        // The stored customer must already hold both ids, because the !! on each read throws
        // before any request is built; the ids go out as separate arguments ahead of the request
        // body.
        val customerId = PreferenceUtils.getCustomer().customerId!!
        val sessionId = PreferenceUtils.getCustomer().sessionId!!
        val call = apiService.getPremiumDoctorList(customerId, sessionId, request)
        call.enqueue(object : Callback<BaseResponse<List<PremiumDoctorVO>>> {
            // Every transport failure ends here, whether no connection, a timeout or an unreadable
            // body. The throwable is not inspected, so all of them give the same fixed text and
            // clear the timeout flag.
            override fun onFailure(call: Call<BaseResponse<List<PremiumDoctorVO>>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPremiumDoctorListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<List<PremiumDoctorVO>>>,
                response: Response<BaseResponse<List<PremiumDoctorVO>>>
            ) {
                // An HTTP error status and an empty body both fall to the final else, so a 500
                // reply also reaches the view as "BODY IS NULL".
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    // The server's own responseCode picks the branch: "1" is success, "-1" is a
                    // plain failure with the server message, and any other value is read through
                    // the error list.
                    when (body.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // data must be present on success. It is copied into a new mutable
                            // list, so the view can change its copy without touching the parsed
                            // body.
                            model.onPremiumDoctorListPresenterSuccess(body.data!!.toMutableList())
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // toString() always hands the view a non-null String; a missing
                            // message would arrive as the text "null".
                            model.onPremiumDoctorListPresenterFail(body.responseMessage.toString())
                        }
                        else -> {
                            // Only the first error entry is read; "1001" marks the session as
                            // timed out.
                            val firstError = body.error?.firstOrNull()
                            // For example, code "0" with error [{fieldErrorCode "1001",
                            // errorMessage "Expired"}] sets the flag to true and shows "Expired".
                            // An empty or null error list clears the flag and shows
                            // responseMessage. A "10" code here is an ordinary failure, not an
                            // update event.
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            } else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            model.onPremiumDoctorListPresenterFail(firstError?.errorMessage ?: body.responseMessage.toString())
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPremiumDoctorListPresenterFail("BODY IS NULL")
                }
            }
        })
    }

    /**
     * Fetches the share data for a premium-doctor list. It reads the same ids under the same !!
     * precondition and routes the reply through the same branches as getPremiumDoctorList, but to
     * the share callbacks.
     */
    fun getPremiumDoctorListShare(context: Context, request: PremiumDoctorListShareRequest) {
        val apiService = getInstance(context.applicationContext)
        val customerId = PreferenceUtils.getCustomer().customerId!!
        val sessionId = PreferenceUtils.getCustomer().sessionId!!
        val call = apiService.getPremiumDoctorListShare(customerId, sessionId, request)
        call.enqueue(object : Callback<BaseResponse<DoctorListShareVO>> {
            override fun onFailure(call: Call<BaseResponse<DoctorListShareVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onPremiumDoctorListShareResultPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<DoctorListShareVO>>,
                response: Response<BaseResponse<DoctorListShareVO>>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    when (body.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // The parsed share object goes to the view as it is, with no copy;
                            // data must be present when the code is "1".
                            model.onPremiumDoctorListShareResultPresenterSuccess(body.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onPremiumDoctorListShareResultPresenterFail(body.responseMessage.toString())
                        }
                        else -> {
                            // As in the list call, only the first error entry counts. "1001" sets
                            // the timeout flag and any other code clears it, and the entry's
                            // message wins over responseMessage when both exist.
                            val firstError = body.error?.firstOrNull()
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            } else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            model.onPremiumDoctorListShareResultPresenterFail(firstError?.errorMessage ?: body.responseMessage.toString())
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onPremiumDoctorListShareResultPresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
