/*
 * Checks an Fb account with the server and reports one of three outcomes to the view: a LoginVO, a
 * failure message, or a message for the new-login case. Every outcome hides the progress dialog
 * first.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.mvp_process.FbAccountCheckProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.FbAccountCheckRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.LoginVO

class FbAccountCheckPresenter(val view: ViewInterface.FbAccountCheckResultView) : ViewInterface.FbAccountCheckPresenterView {
    val process = FbAccountCheckProcess(this)

    fun onStartFbAccountCheck(context: Context, request: FbAccountCheckRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                // Only exceptions thrown while the call starts are caught; unlike most presenters
                // here, no stack trace is printed.
                process.getFbAccountCheck(context, request)
            } catch (e: Exception) {
                onFbAccountCheckPresenterFail(e.message.toString())
            }
        } else {
            onFbAccountCheckPresenterFail("Network Connection is Fail")
        }
    }

    override fun onFbAccountCheckPresenterSuccess(response: LoginVO) {
        view.onHideProgressDialog()
        view.onFbAccountCheckResultSuccess(response)
    }

    override fun onFbAccountCheckPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onFbAccountCheckResultFail(message)
    }

    /**
     * A third outcome, apart from success and failure, that carries only a message to the view's
     * new-login method.
     */
    override fun onFbAccountCheckPresenterNewLogin(message: String) {
        view.onHideProgressDialog()
        view.onFbAccountCheckResultNewLogin(message)
    }
}
