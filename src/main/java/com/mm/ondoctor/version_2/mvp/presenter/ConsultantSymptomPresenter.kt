/*
 * Requests consultant symptom info for a VideoConsultantRequest through ConsultantSymptomProcess
 * and relays the outcome to the view. Both callbacks hide the progress indicator before reporting
 * success or failure.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.VideoConsultantRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.ConsultantSymptomVO
import com.mm.ondoctor.version_2.mvp.process.ConsultantSymptomProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class ConsultantSymptomPresenter(val view: ViewInterface.ConsultantSymptomResultView) : ViewInterface.ConsultantSymptomPresenterView {

    val process = ConsultantSymptomProcess(this)

    fun onStartConsultantymptomPresenter(context: Context, baseModel: VersionModel, request: VideoConsultantRequest) {
        // Connectivity is checked with the application context. When offline, the process is never
        // called, and the view gets a hide call and the fixed message Network Connection is Fail.
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            // Progress is shown before the process starts, so the hide in either callback follows
            // it.
            view.onShowProgressDialog()
            try {
                process.getSymptomInfo(context, baseModel, request)
            } catch (e: Exception) {
                onConsultantSymptomPresenterFailed(e.message.toString())
            }
        } else
            onConsultantSymptomPresenterFailed("Network Connection is Fail")
    }

    override fun onConsultantSymptomPresenterSuccess(response: ConsultantSymptomVO) {
        view.onHideProgressDialog()
        view.onConsultantSymptomResultSuccess(response)
    }

    override fun onConsultantSymptomPresenterFailed(message: String) {
        view.onHideProgressDialog()
        view.onConsultantSymptomResultFailed(message)
    }
}
