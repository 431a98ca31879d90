/*
 * Sends login, SMS code request and SMS code verification calls asynchronously through the service
 * returned by getInstance(context), and turns each reply into exactly one success or fail call on
 * the LoginPresenterView given to the constructor. All three methods route replies the same way:
 * transport failure, non-2xx or bodiless reply, responseCode "1", responseCode "-1", or any other
 * code with or without an error list. The state shared across calls is the session-timeout flag in
 * PreferenceUtils. Every path writes that flag except another code with no error list. The flag
 * becomes true only when the first error entry has fieldErrorCode "1001".
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import android.util.Log

import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.LoginRequest
import com.mm.ondoctor.version_1.network.request.SmsPohRequest
import com.mm.ondoctor.version_1.network.request.SmsPohVerifyRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network.response.SmsPohRequestResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.LoginVO
import com.sendbird.android.shadow.com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * model is the view that hears every outcome; each branch below calls exactly one of its methods
 * for the operation in progress.
 */
class LoginProcess(val model: ViewInterface.LoginPresenterView ): BasicAPIService(){
    fun getLoginData(context: Context, request: LoginRequest){
        // enqueue returns at once, so getLoginData ends before any reply. Retrofit calls onFailure
        // when no HTTP reply was obtained and onResponse for any reply, error statuses included.
        getInstance(context).getLoginApi(1, request = request).enqueue(object: Callback<BaseResponse<LoginVO>> {
            override fun onFailure(call: Call<BaseResponse<LoginVO>>, t: Throwable) {
                // A failed connection still clears the timeout flag, so a true value left by an
                // earlier reply does not survive it.
                PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                model.onLoginPresenterFail("Network Connection is Fail")
                Log.e("LOGIN_ERROR", "Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<LoginVO>>, response: Response<BaseResponse<LoginVO>>) {
                // isSuccessful means an HTTP 2xx status; a 4xx or 5xx reply and a 2xx reply with
                // no body both fall to the else branch and report the same "BODY IS NULL" text.
                if(response.isSuccessful && response.body() != null){
                    val result:BaseResponse<LoginVO> = response.body()!!
                    // The data part is serialized with Gson only for the error log, and is logged
                    // for every parsed reply whatever its code.
                    Log.e("LOGIN_RESULT", Gson().toJson(result.data))
                    // responseCode is compared as text; "1" is success and the whole BaseResponse,
                    // not just its data, goes to the view.
                    if(result.responseCode == "1"){
                        PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                        model.onLoginPresenterSuccess(result)
                    }else if(result.responseCode == "-1"){
                        // The server's message is passed on as is; a null responseMessage reaches
                        // the view as the text "null" through toString().
                        PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                        model.onLoginPresenterFail(result.responseMessage.toString())
                    }else {
                        // For any other code, only the first error entry counts: fieldErrorCode
                        // "1001" sets the flag true, anything else sets it false, and that entry's
                        // errorMessage goes to the view. With no error list the flag keeps
                        // whatever value earlier calls left.
                        if (result.error != null){
                            // "1001" marks an expired login session
                            if (result.error!![0].fieldErrorCode == "1001")
                                PreferenceUtils.setLoginSessionTimeOut(isShow = true)
                            else
                                PreferenceUtils.setLoginSessionTimeOut(isShow = false)

                            model.onLoginPresenterFail(result.error!![0].errorMessage.toString())
                        }else
                            model.onLoginPresenterFail(result.responseMessage.toString())
                    }

                }else{
                    PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                    model.onLoginPresenterFail("BODY IS NULL")
                }

            }

        })
    }

    /**
     * Same routing as getLoginData, but the reply is an SmsPohRequestResponse, nothing is logged,
     * and outcomes go to onSmsPohRequestPresenterSuccess or onSmsPohRequestPresenterFail.
     */
    fun requestSmsPoh(context: Context, request: SmsPohRequest){
        getInstance(context).requestSmsPoh(request = request).enqueue(object : Callback<SmsPohRequestResponse>{
            override fun onFailure(call: Call<SmsPohRequestResponse>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                model.onSmsPohRequestPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<SmsPohRequestResponse>, response: Response<SmsPohRequestResponse>) {
                if(response.isSuccessful && response.body() != null){
                    val result:SmsPohRequestResponse = response.body()!!
                    // when matches exact strings, so any value other than "1" or "-1" takes the
                    // else branch.
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                            model.onSmsPohRequestPresenterSuccess(result)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                            model.onSmsPohRequestPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // Example: errors [{fieldErrorCode "1001"}] sets the flag true;
                            // [{fieldErrorCode "2000"}] sets it false; a null list leaves it
                            // unchanged and sends responseMessage instead.
                            if (result.error != null){
                                if (result.error!![0].fieldErrorCode == "1001")
                                    PreferenceUtils.setLoginSessionTimeOut(isShow = true)
                                else
                                    PreferenceUtils.setLoginSessionTimeOut(isShow = false)

                                model.onSmsPohRequestPresenterFail(result.error!![0].errorMessage.toString())
                            }else
                                model.onSmsPohRequestPresenterFail(result.responseMessage.toString())
                        }
                    }
                }else{
                    PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                    model.onSmsPohRequestPresenterFail("BODY IS NULL")
                }

            }

        })
    }

    /**
     * Verifies the SMS code with the same reply type and routing as requestSmsPoh, reporting to
     * onSmsPohVerifyPresenterSuccess or onSmsPohVerifyPresenterFail.
     */
    fun verifySmsPoh(context: Context, request: SmsPohVerifyRequest){
        getInstance(context).verifySmsPoh(request = request).enqueue(object : Callback<SmsPohRequestResponse>{
            override fun onFailure(call: Call<SmsPohRequestResponse>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                model.onSmsPohVerifyPresenterFail("Network Connection is Fail")
            }

            override fun onResponse(call: Call<SmsPohRequestResponse>, response: Response<SmsPohRequestResponse>) {
                if(response.isSuccessful && response.body() != null){
                    val result:SmsPohRequestResponse = response.body()!!
                    when (result.responseCode) {
                        "1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                            model.onSmsPohVerifyPresenterSuccess(result)
                        }
                        "-1" -> {
                            PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                            model.onSmsPohVerifyPresenterFail(result.responseMessage.toString())
                        }
                        else -> {
                            // As in the other two methods, the flag is written here only when an
                            // error list is present.
                            if (result.error != null){
                                if (result.error!![0].fieldErrorCode == "1001")
                                    PreferenceUtils.setLoginSessionTimeOut(isShow = true)
                                else
                                    PreferenceUtils.setLoginSessionTimeOut(isShow = false)

                                model.onSmsPohVerifyPresenterFail(result.error!![0].errorMessage.toString())
                            }else
                                model.onSmsPohVerifyPresenterFail(result.responseMessage.toString())
                        }
                    }
                }else{
                    PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                    model.onSmsPohVerifyPresenterFail("BODY IS NULL")
                }

            }

        })
    }

}
