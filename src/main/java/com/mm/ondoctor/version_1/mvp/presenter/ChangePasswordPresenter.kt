/*
 * Runs a password change in four steps: it checks connectivity, shows the progress dialog and
 * starts ChangePasswordProcess, and on either outcome it hides the dialog and forwards the result
 * to the view.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.mvp_process.ChangePasswordProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.ChangePasswordRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.LoginVO

class ChangePasswordPresenter(val view: ViewInterface.ChangePasswordResultView) : ViewInterface.ChangePasswordPresenterView {
    val process = ChangePasswordProcess(this)

    fun onStartChangePasswordPresenter(context: Context, request: ChangePasswordRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                // Only exceptions thrown while the call starts are caught here, without printing a
                // stack trace; outcomes that arrive later come through the two callbacks. An
                // exception with no message is reported as the text "null".
                process.getChangePasswordProcess(context, request)
            } catch (e: Exception) {
                onChangePasswordPresenterFail(e.message.toString())
            }
        } else {
            onChangePasswordPresenterFail("Network Connection is Fail")
        }
    }

    override fun onChangePasswordPresenterSuccess(response: BaseResponse<LoginVO>) {
        view.onHideProgressDialog()
        // The view receives the whole BaseResponse wrapper, not only the LoginVO inside it.
        view.onChangePasswordResultSuccess(response)
    }

    override fun onChangePasswordPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onChangePasswordResultFail(message)
    }
}
