/*
 * Drives two requests through one DoctorDetailProcess: a doctor detail load and a premium detail
 * share. Each start method checks connectivity, shows progress and calls the process. Each of the
 * four callbacks hides progress before passing a result to its own view method, so the two flows
 * share the progress indicator but report separately.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.DoctorDetailRequest
import com.mm.ondoctor.version_1.network.request.PremiumDoctorDetailShareRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.DoctorDetailVO
import com.mm.ondoctor.version_2.dataVO.DoctorListShareVO
import com.mm.ondoctor.version_2.mvp.process.DoctorDetailProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class DoctorDetailPresenter(val view: ViewInterface.DoctorDetailResultView) : ViewInterface.DoctorDetailPresenterView {

    val process = DoctorDetailProcess(this)

    fun onStartDoctorDetailPresenter(context: Context, request: DoctorDetailRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getDoctorDetail(context, request)
            } catch (e: Exception) {
                // e.message.toString() yields the text null when the exception has no message.
                onDoctorDetailPresenterFail(e.message.toString())
            }
        } else
            onDoctorDetailPresenterFail("Network Connection is Fail")
    }

    /**
     * Follows the same steps as the detail request, but failures go to
     * onDoctorDetailSharePresenterFail and so to the share result methods.
     */
    fun onStartDoctorDetailSharePresenter(context: Context, request: PremiumDoctorDetailShareRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getDoctorDetailShare(context, request)
            } catch (e: Exception) {
                onDoctorDetailSharePresenterFail(e.message.toString())
            }
        } else
            onDoctorDetailSharePresenterFail("Network Connection is Fail")
    }

    override fun onDoctorDetailPresenterSuccess(response: DoctorDetailVO) {
        view.onHideProgressDialog()
        view.onDoctorDetailResultSuccess(response)
    }

    override fun onDoctorDetailPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onDoctorDetailResultFail(message)
    }

    /**
     * Share callbacks report through onDoctorDetailShareResultFail and
     * onDoctorDetailShareResultSuccess, which keeps share results apart from detail results on the
     * view.
     */
    override fun onDoctorDetailSharePresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onDoctorDetailShareResultFail(message)
    }

    override fun onDoctorDetailSharePresenterSuccess(response: DoctorListShareVO) {
        view.onHideProgressDialog()
        view.onDoctorDetailShareResultSuccess(response)
    }
}
