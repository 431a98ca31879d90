/*
 * Drives registration. It verifies connectivity, shows a progress dialog and passes the
 * RegisterRequest to a RegisterProcess that was given this presenter as its callback. Success
 * forwards the whole BaseResponse of LoginVO to the view. Every failure path, including the
 * offline case, hides the dialog and passes a message string.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.mvp_process.RegisterProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.RegisterRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.LoginVO

class RegisterPresenter(val view: ViewInterface.RegisterResultView) : ViewInterface.RegisterPresenterView {
    val process = RegisterProcess(this)

    fun onStartRegisterPresenter (context: Context,request: RegisterRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()

            try {
                process.getRegisterProcess(context,request)
            } catch (e: Exception) {
                e.printStackTrace()
                // Catching here keeps an exception thrown by the process call from reaching the
                // caller; the view sees it as an ordinary registration failure.
                onRegisterPresenterFail(e.message.toString())
            }
        } else {
            onRegisterPresenterFail("Network Connection is Fail")
        }
    }

    override fun onRegisterPresenterSuccess(response: BaseResponse<LoginVO>) {
        view.onHideProgressDialog()
        view.onRegisterResultSuccess(response)
    }

    override fun onRegisterPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onRegisterResultFail(message)
    }
}
