/*
 * Fetches the profile for a screen. When online it shows the progress dialog and asks a
 * ProfileProcess built with this presenter for the data. The CustomerProfilePresenterView
 * overrides hide the dialog before passing the ProfileVO or the message on. Being offline, or an
 * exception from the process call, ends in the same fail override.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.mvp_process.ProfileProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.ProfileVO

class ProfilePresenter(val view: ViewInterface.CustomerProfileResultView) : ViewInterface.CustomerProfilePresenterView {
    val process = ProfileProcess(this)

    fun onStartProfilePresenter(context: Context, baseModel: VersionModel) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            // Shown only after the connectivity check passes, so the offline path never opens it,
            // although its fail call still hides it.
            view.onShowProgressDialog()
            try {
                process.getProfileData(context, baseModel)
            } catch (e: Exception) {
                e.printStackTrace()
                onCustomerProfilePresenterFail(e.message.toString())
            }
        } else {
            onCustomerProfilePresenterFail("Network Connection is Fail")
        }
    }

    override fun onCustomerProfilePresenterSuccess(response: ProfileVO) {
        view.onHideProgressDialog()
        view.onCustomerProfileResultSuccess(response)
    }

    override fun onCustomerProfilePresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onCustomerProfileResultFail(message)
    }
}
