/*
 * Handles the premium doctor list and the sharing of that list for one view. Both start methods
 * follow the same order: check connectivity, show the progress dialog, call the process built with
 * this presenter, and turn any thrown exception into that flow's failure. The four overrides pair
 * up per flow, and each hides the dialog before forwarding the list, the share data or the
 * message.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.PremiumDoctorListShareRequest
import com.mm.ondoctor.version_1.network.request.PremiumDoctorRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.DoctorListShareVO
import com.mm.ondoctor.version_2.dataVO.PremiumDoctorVO
import com.mm.ondoctor.version_2.mvp.process.PremiumDoctorProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class PremiumDoctorPresenter(val view: ViewInterface.PremiumDoctorListResultView) : ViewInterface.PremiumDoctorListPresenterView {

    val process = PremiumDoctorProcess(this)

    fun onStartPremiumDoctorPresenter(context: Context, request: PremiumDoctorRequest) {
        // Offline, this calls the failure override without showing the dialog first.
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getPremiumDoctorList(context, request)
            } catch (e: Exception) {
                onPremiumDoctorListPresenterFail(e.message.toString())
            }
        } else
            onPremiumDoctorListPresenterFail("Network Connection is Fail")
    }

    /**
     * Shares use a separate request type and report through their own success and failure
     * overrides, so a share error never reaches the list callbacks.
     */
    fun onStartPremiumDoctorListSharePresenter(context: Context, request: PremiumDoctorListShareRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getPremiumDoctorListShare(context, request)
            } catch (e: Exception) {
                onPremiumDoctorListShareResultPresenterFail(e.message.toString())
            }
        } else
            onPremiumDoctorListShareResultPresenterFail("Network Connection is Fail")
    }

    override fun onPremiumDoctorListPresenterSuccess(response: MutableList<PremiumDoctorVO>) {
        view.onHideProgressDialog()
        view.onPremiumDoctorListResultSuccess(response)
    }

    override fun onPremiumDoctorListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onPremiumDoctorListResultFail(message)
    }

    override fun onPremiumDoctorListShareResultPresenterSuccess(response: DoctorListShareVO) {
        view.onHideProgressDialog()
        view.onPremiumDoctorListShareResultSuccess(response)
    }

    override fun onPremiumDoctorListShareResultPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onPremiumDoctorListShareResultResultFail(message)
    }
}
