/*
 * Sends one add-patient request. When online it shows the progress dialog and passes the context,
 * VersionModel and PatientRequest to a PatientAddProcess built with this presenter. Results return
 * through the PatientAddPresenterView overrides, which hide the dialog before the view gets the
 * PatientVO or the message. The offline path and the exception path both reuse the fail override.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.mvp_process.PatientAddProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.PatientRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.PatientVO

class PatientAddPresenter(val view: ViewInterface.PatientAddResultView) : ViewInterface.PatientAddPresenterView {
    val process = PatientAddProcess(this)

    fun onStartPatientAddPresenter(context: Context, baseModel: VersionModel, request: PatientRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getPatientAddData(context, baseModel, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onPatientAddPresenterFail(e.message.toString())
            }
        } else {
            // On this path the dialog was never shown, yet the fail override still calls hide, so
            // the view's hide must cope with having no dialog open.
            onPatientAddPresenterFail("Network Connection is Fail")
        }
    }

    override fun onPatientAddPresenterSuccess(response: PatientVO) {
        view.onHideProgressDialog()
        view.onPatientAddResultSuccess(response)
    }

    override fun onPatientAddPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onPatientAddResultFail(message)
    }
}
