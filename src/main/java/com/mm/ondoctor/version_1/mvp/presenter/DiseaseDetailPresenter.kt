/*
 * Fetches one disease's details in the shared pattern: a connectivity check, the progress dialog
 * and a process call inside a try, then two callbacks that hide the dialog and forward to the
 * view.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.BaseModel
import com.mm.ondoctor.version_1.mvp.mvp_process.DiseaseDetailProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.DiseaseDetailRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.DiseaseDetailVO

class DiseaseDetailPresenter(val view: ViewInterface.DiseaseDetailResultView) {
    /**
     * The process is given this class directly, since it implements no presenter interface.
     */
    val process = DiseaseDetailProcess(this)

    /**
     * Here request holds the BaseModel and mRequest the DiseaseDetailRequest; both go to the
     * process in that order.
     */
    fun onStartDiseaseDetailPresenter(context: Context, request: BaseModel, mRequest: DiseaseDetailRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()

            try {
                process.getDiseaseDetailData(context, request, mRequest)
            } catch (e: Exception) {
                e.printStackTrace()
                // A thrown exception with no message reaches the view as the text "null".
                onDiseaseDetailPresenterFail(e.message.toString())
            }
        } else {
            onDiseaseDetailPresenterFail("Network Connection is Fail")
        }
    }

    fun onDiseaseDetailPresenterSuccess(response: DiseaseDetailVO) {
        view.onHideProgressDialog()
        view.onDiseaseDetailResultSuccess(response)
    }

    fun onDiseaseDetailPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onDiseaseDetailResultFail(message)
    }
}
