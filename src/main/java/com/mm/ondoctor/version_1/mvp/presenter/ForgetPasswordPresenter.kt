/*
 * Starts a forget-password request through a ForgetPasswordProcess that holds this presenter as
 * its callback, after first checking that the device is online. A successful result arrives as a
 * BaseResponse of LoginVO and is passed to the view unchanged once the progress dialog is hidden.
 * Failures carry only a message string.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.mvp_process.ForgetPasswordProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.ForgetPasswordRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.LoginVO

class ForgetPasswordPresenter(val view: ViewInterface.ForgetPasswordResultView) :
    ViewInterface.ForgetPasswordPresenterView {
    /**
     * The process is private, so outside code can start the flow only through
     * onStartForgetPasswordPresenter.
     */
    private val process = ForgetPasswordProcess(this)

    fun onStartForgetPasswordPresenter(context: Context, request: ForgetPasswordRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()

            try {
                process.getForgetPasswordProcess(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onForgetPasswordPresenterFail(e.message.toString())
            }
        } else {
            onForgetPasswordPresenterFail("Network Connection is Fail")
        }
    }

    override fun onForgetPasswordPresenterSuccess(response: BaseResponse<LoginVO>) {
        view.onHideProgressDialog()
        view.onForgetPasswordResultSuccess(response)
    }

    override fun onForgetPasswordPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onForgetPasswordResultFail(message)
    }
}
