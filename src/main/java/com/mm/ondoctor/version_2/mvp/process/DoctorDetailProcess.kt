/*
 * Fetches a doctor's detail and a premium doctor share record, and reports each outcome to the
 * presenter view held in model. Each method reads the customer id and session id from
 * PreferenceUtils, builds a call on the BasicAPIService instance and enqueues it, so results
 * arrive later through a Retrofit callback rather than as return values. Each callback path that
 * notifies the view writes the login-session-timeout flag in PreferenceUtils first, except one
 * share-error case noted below. The flag is set to true only when the first error entry carries
 * field code "1001". Response code "1" goes to a success method, and every other outcome goes to a
 * fail method with a message string.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context
import android.util.Log

import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.DoctorDetailRequest
import com.mm.ondoctor.version_1.network.request.PremiumDoctorDetailShareRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.DoctorDetailVO
import com.mm.ondoctor.version_2.dataVO.DoctorListShareVO
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.sendbird.android.shadow.com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DoctorDetailProcess(val model : ViewInterface.DoctorDetailPresenterView) :
    BasicAPIService() {

    fun getDoctorDetail(context: Context, request: DoctorDetailRequest) {

        val apiService = getInstance(context.applicationContext)
        // Both ids come from the stored customer and are asserted non-null, so calling this with
        // no stored id or session throws before any request is built.
        val customerId = PreferenceUtils.getCustomer().customerId!!
        val sessionId = PreferenceUtils.getCustomer().sessionId!!

        // Only this request also sends the language code from Constants along with the ids; the
        // share call below does not.
        val call = apiService.getDoctorDetail(customerId, sessionId, Constants.getLanguageCode(), request)
        call.enqueue(object : Callback<BaseResponse<DoctorDetailVO>> {
            override fun onFailure(call: Call<BaseResponse<DoctorDetailVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                // Any transport failure reaches the view as the same fixed text, whatever the
                // Throwable is, and the timeout flag is cleared.
                model.onDoctorDetailPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<DoctorDetailVO>>,
                response: Response<BaseResponse<DoctorDetailVO>>
            ) {
                // A non-2xx status also falls to the else branch, so the view sees "BODY IS NULL"
                // even when the server did send an error body.
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!

                    when (body.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // data is asserted non-null for code "1", so a success reply without
                            // data throws inside the callback and never reaches the view.
                            model.onDoctorDetailPresenterSuccess(body.data!!)
                        }
                        "-1" ->
                        {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onDoctorDetailPresenterFail(body.responseMessage.toString())
                        }
                        else ->
                        {
                            // Example: responseCode "0" whose first error has fieldErrorCode
                            // "1001" and errorMessage "expired" sets the flag to true and sends
                            // "expired". With no error list, or a first entry with a null
                            // errorMessage, responseMessage is sent instead.
                            val firstError = body.error?.firstOrNull()
                            if(firstError?.fieldErrorCode == "1001"){
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            }else{
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            model.onDoctorDetailPresenterFail(firstError?.errorMessage ?: body.responseMessage.toString())
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onDoctorDetailPresenterFail("BODY IS NULL")
                }
            }
        })
    }


    fun getDoctorDetailShare(
        context: Context,
        request: PremiumDoctorDetailShareRequest
    ) {
        val apiService = getInstance(context.applicationContext)
        val customerId = PreferenceUtils.getCustomer().customerId!!
        val sessionId = PreferenceUtils.getCustomer().sessionId!!
        val call = apiService.getPremiumDoctorDetailShare(customerId, sessionId, request)
        call.enqueue(object : Callback<BaseResponse<DoctorListShareVO>> {
            override fun onFailure(call: Call<BaseResponse<DoctorListShareVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onDoctorDetailSharePresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<DoctorListShareVO>>,
                response: Response<BaseResponse<DoctorListShareVO>>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    // The whole response body is logged as JSON at error level, under the tag
                    // PREMIUM_DOCTOR, before the code is examined.
                    Log.e("PREMIUM_DOCTOR",Gson().toJson(body))
                    when (body.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onDoctorDetailSharePresenterSuccess(body.data!!)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onDoctorDetailSharePresenterFail(body.responseMessage.toString())
                        }
                        else -> {
                            // Unlike the other handlers, this branch reads index 0 directly. When
                            // the error list is null, it sends responseMessage without writing the
                            // timeout flag, so the flag keeps the value it had before this
                            // response.
                            if (body.error != null) {
                                if(body.error!![0].fieldErrorCode == "1001"){
                                    PreferenceUtils.setLoginSessionTimeOut(true)
                                }else{
                                    PreferenceUtils.setLoginSessionTimeOut(false)
                                }
                                model.onDoctorDetailSharePresenterFail(body.error!![0].errorMessage.toString())
                            } else {
                                model.onDoctorDetailSharePresenterFail(body.responseMessage.toString())
                            }
                        }
                    }
                } else {
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onDoctorDetailSharePresenterFail("BODY IS NULL")
                }
            }
        })
    }
}
