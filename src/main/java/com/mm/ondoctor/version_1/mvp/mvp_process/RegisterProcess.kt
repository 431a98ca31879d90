/*
 * Sends a registration request asynchronously and reports its outcome to the RegisterPresenterView
 * given to the constructor. It uses the same reply routing and the same PreferenceUtils
 * session-timeout flag as the login calls. The flag goes true only from the first error entry's
 * "1001" code and is cleared on the other paths. The one exception is a code other than "1" or
 * "-1" with a missing or empty error list, which leaves the flag as it was.
 */
package com.mm.ondoctor.version_1.mvp.mvp_process

import android.content.Context
import android.util.Log

import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.apiservice.BasicAPIService
import com.mm.ondoctor.version_1.network.request.RegisterRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.LoginVO

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterProcess(val model: ViewInterface.RegisterPresenterView):BasicAPIService() {

    fun getRegisterProcess(context: Context, request: RegisterRequest){
        // Both callbacks run after getRegisterProcess has returned; the reply type is BaseResponse
        // wrapping LoginVO, the same type the login call uses.
        getInstance(context).getRegisterApi(request = request).enqueue(object :Callback<BaseResponse<LoginVO>>{
            override fun onFailure(call: Call<BaseResponse<LoginVO>>, t: Throwable) {
                PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                model.onRegisterPresenterFail("Network Connection is Fail")
                Log.e("Register_Error","Network Connection is Fail")
            }

            override fun onResponse(call: Call<BaseResponse<LoginVO>>, response: Response<BaseResponse<LoginVO>>) {
                // A non-2xx status and a missing body are not told apart: both clear the flag and
                // report "BODY IS NULL".
                if(response.isSuccessful && response.body() != null){
                    val result:BaseResponse<LoginVO> = response.body()!!
                    if(result.responseCode == "1"){
                        PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                        model.onRegisterPresenterSuccess(result)
                    }else if(result.responseCode == "-1"){
                        PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                        model.onRegisterPresenterFail(result.responseMessage.toString())
                    }else if (result.error.isNullOrEmpty()) {
                        model.onRegisterPresenterFail(result.responseMessage.toString())
                    }else {
                        // Any other responseCode with an error list: only the first entry sets the
                        // timeout flag and the message.
                        if (result.error!![0].fieldErrorCode == "1001")
                            PreferenceUtils.setLoginSessionTimeOut(isShow = true)
                        else
                            PreferenceUtils.setLoginSessionTimeOut(isShow = false)

                        model.onRegisterPresenterFail(result.error!![0].errorMessage.toString())
                    }

                }else{
                    PreferenceUtils.setLoginSessionTimeOut(isShow = false)
                    model.onRegisterPresenterFail("BODY IS NULL")
                }

            }

        })
    }

}
