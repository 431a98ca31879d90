/*
 * Fetches hospital category lists and per-category detail lists from the backend and forwards the
 * results to one presenter view. Both methods build the call the same way, from the stored
 * customer's ids and the language code, then enqueue it with an anonymous Callback. Each callback
 * sets the shared login-session-timeout preference before it calls the presenter, so a presenter
 * that reads the flag while handling a fail sees the new value. The two methods are independent.
 * Calling both leaves two requests in flight whose results may arrive in either order.
 */
package com.mm.ondoctor.version_2.mvp.process

import android.content.Context

import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.HospitalCategoryDetailListRequest
import com.mm.ondoctor.version_1.network.request.HospitalCategoryListRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network.response.HospitalCategoryListResponse
import com.mm.ondoctor.version_1.network.response.TelemedicineCategoryDetailVO
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HospitalListProcess(val model: ViewInterface.HospitalListPresenterView): BasicAPIService(){

    /**
     * Category results reach onHospitalListPresenterSuccess as the HospitalCategoryListResponse
     * object itself, not as a list. The call returns before the response arrives.
     */
    fun getHospitalCategoryList(context: Context, request: HospitalCategoryListRequest){
        getInstance(context.applicationContext).getHospitalCategoryList(
            PreferenceUtils.getCustomer().customerId!!,
            PreferenceUtils.getCustomer().sessionId!!,
            Constants.languageCode,
            request).enqueue(object :  Callback<BaseResponse<HospitalCategoryListResponse>>{
            // Retrofit calls this when no HTTP response was obtained. The Throwable is not passed
            // on; the presenter only gets a fixed message, and the timeout flag is cleared.
            override fun onFailure(call: Call<BaseResponse<HospitalCategoryListResponse>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onHospitalListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<HospitalCategoryListResponse>>,
                response: Response<BaseResponse<HospitalCategoryListResponse>>
            ) {
                if(response.isSuccessful && response.body() != null){
                    val body = response.body()!!
                    // responseCode is compared as a string. "1" leads to the success callback, and
                    // "-1" leads to a fail callback carrying the server's responseMessage. Any
                    // other code goes to the error-list branch.
                    when (body.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            // When data is null, no presenter callback runs for this request.
                            body.data?.let {
                                model.onHospitalListPresenterSuccess(it)
                            }
                        }
                        "-1"->{
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onHospitalListPresenterFail(body.responseMessage.toString())
                        }
                        else -> {
                            // Only the first entry of the error list is examined. Example: with
                            // code "0" and errors [{fieldErrorCode "1001", errorMessage "x"}], the
                            // flag becomes true and "x" is reported. With an empty or missing
                            // list, the flag is cleared and responseMessage is reported.
                            val firstError = body.error?.firstOrNull()
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            } else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            model.onHospitalListPresenterFail(firstError?.errorMessage ?: body.responseMessage.toString())
                        }
                    }
                }else{
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onHospitalListPresenterFail("BODY IS NULL")
                }
            }

        })
    }

    /**
     * Handles codes the same way as getHospitalCategoryList but reports through the CategoryDetail
     * callbacks. Its results are lists of TelemedicineCategoryDetailVO.
     */
    fun getHospitalCategoryDetailList(context: Context, request: HospitalCategoryDetailListRequest){
        getInstance(context.applicationContext).getHospitalCategoryDetailList(
            PreferenceUtils.getCustomer().customerId!!,
            PreferenceUtils.getCustomer().sessionId!!,
            Constants.languageCode,
            request).enqueue(object :  Callback<BaseResponse<List<TelemedicineCategoryDetailVO>>>{
            override fun onFailure(
                call: Call<BaseResponse<List<TelemedicineCategoryDetailVO>>>,
                t: Throwable
            ) {
                PreferenceUtils.setLoginSessionTimeOut(false)
                model.onHospitalCategoryDetailListPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(
                call: Call<BaseResponse<List<TelemedicineCategoryDetailVO>>>,
                response: Response<BaseResponse<List<TelemedicineCategoryDetailVO>>>
            ) {
                // A non-2xx status and a 2xx reply without a body are treated alike and reported
                // as BODY IS NULL.
                if(response.isSuccessful && response.body() != null){
                    val body = response.body()!!
                    when (body.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            body.data?.let {
                                // toMutableList hands the presenter a new list, separate from the
                                // parsed response.
                                model.onHospitalCategoryDetailListPresenterSuccess(it.toMutableList())
                            }
                        }
                        "-1"->{
                            PreferenceUtils.setLoginSessionTimeOut(false)
                            model.onHospitalCategoryDetailListPresenterFail(body.responseMessage.toString())
                        }
                        else -> {
                            // A "1001" first error sets the timeout flag to true; every other case
                            // here clears it. The message falls back to responseMessage when there
                            // is no first error or its errorMessage is null.
                            val firstError = body.error?.firstOrNull()
                            if (firstError?.fieldErrorCode == "1001") {
                                PreferenceUtils.setLoginSessionTimeOut(true)
                            } else {
                                PreferenceUtils.setLoginSessionTimeOut(false)
                            }
                            model.onHospitalCategoryDetailListPresenterFail(firstError?.errorMessage ?: body.responseMessage.toString())
                        }
                    }
                }else{
                    PreferenceUtils.setLoginSessionTimeOut(false)
                    model.onHospitalCategoryDetailListPresenterFail("BODY IS NULL")
                }
            }

        })
    }
}
