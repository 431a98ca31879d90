/*
 * Submits a symptom for a video consultation. After an online check, it shows the progress dialog
 * and hands the request to a process built with this presenter. The success and failure overrides
 * hide the dialog before passing the response without data, or the message, to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.AddSymptomRequest
import com.mm.ondoctor.version_1.network.response.BaseResponseWithoutData
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.mvp.process.VideoConsultantAddSymptomProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class VideoConsultantAddSymptonPresenter(val view: ViewInterface.VideoConsultantAddSymptomResultView) : ViewInterface.VideoConsultantAddSymptomPresenterView {

    val process = VideoConsultantAddSymptomProcess(this)

    fun onStartVideoConsultantAddSymptomPresenter(context: Context, request: AddSymptomRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.addSymptom(context, request)
            } catch (e: Exception) {
                onVideoConsultantAddSymptomPresenterFailed(e.message.toString())
            }
        } else
            onVideoConsultantAddSymptomPresenterFailed("Network Connection is Fail")
    }

    override fun onVideoConsultantAddSymptomPresenterSuccess(response: BaseResponseWithoutData) {
        view.onHideProgressDialog()
        view.onVideoConsultantAddSymptomResultSuccess(response)
    }

    override fun onVideoConsultantAddSymptomPresenterFailed(message: String) {
        view.onHideProgressDialog()
        view.onVideoConsultantAddSymptomResultFailed(message)
    }
}
