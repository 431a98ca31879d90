/*
 * Drives sign-in through one LoginProcess: the SmsPoh request, its verification and the login
 * call. Each step is started by its own method with a connectivity check, the progress dialog and
 * a try around the process call. Results come back through three callback pairs that forward to
 * the view.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.mvp_process.LoginProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.LoginRequest
import com.mm.ondoctor.version_1.network.request.SmsPohRequest
import com.mm.ondoctor.version_1.network.request.SmsPohVerifyRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network.response.SmsPohRequestResponse
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.LoginVO

/**
 * Login and the OTP request/verify steps that come before it.
 */
class LoginPresenter(val view: ViewInterface.LoginResultView) : ViewInterface.LoginPresenterView {
    /**
     * A single process handles all three calls and reports to the LoginPresenterView overrides
     * below.
     */
    val process = LoginProcess(this)

    /**
     * Exceptions thrown while the call starts are reported as login failures without a stack
     * trace; an exception with no message shows as "null".
     */
    fun onStartLoginPresenter(context: Context, request: LoginRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getLoginData(context, request)
            } catch (e: Exception) {
                onLoginPresenterFail(e.message.toString())
            }
        } else {
            onLoginPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Starts the SmsPoh request step; on success the view gets the whole SmsPohRequestResponse.
     */
    fun onStartSmsPohRequestPresenter(context: Context, request: SmsPohRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.requestSmsPoh(context, request)
            } catch (e: Exception) {
                onSmsPohRequestPresenterFail(e.message.toString())
            }
        } else {
            onSmsPohRequestPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * The verify step reuses SmsPohRequestResponse as its success type, so only the callback that
     * fires tells the two steps apart.
     */
    fun onStartSmsPohVerifyPresenter(context: Context, request: SmsPohVerifyRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.verifySmsPoh(context, request)
            } catch (e: Exception) {
                onSmsPohVerifyPresenterFail(e.message.toString())
            }
        } else {
            onSmsPohVerifyPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Passes the BaseResponse wrapper to the view, not only the LoginVO.
     */
    override fun onLoginPresenterSuccess(response: BaseResponse<LoginVO>) {
        view.onHideProgressDialog()
        view.onLoginResultSuccess(response)
    }

    override fun onLoginPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onLoginResultFail(message)
    }

    override fun onSmsPohRequestPresenterSuccess(response: SmsPohRequestResponse) {
        view.onHideProgressDialog()
        view.onSmsPohRequestResultSuccess(response)
    }

    /**
     * A failed request hides the dialog, so the view can let the user try again without a dialog
     * left over.
     */
    override fun onSmsPohRequestPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onSmsPohRequestResultFail(message)
    }

    /** The progress stays up: the login or register call follows at once. */
    override fun onSmsPohVerifyPresenterSuccess(response: SmsPohRequestResponse) {
        view.onSmsPohVerifyResultSuccess(response)
    }

    /**
     * Unlike a successful verify, a failure closes the dialog before the view sees the message.
     */
    override fun onSmsPohVerifyPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onSmsPohVerifyResultFail(message)
    }
}
