/*
 * Loads the disease category list. After a connectivity check it shows the progress dialog and
 * starts DiseaseCategoryListProcess, which reports back through the two public callbacks; they
 * hide the dialog and forward to the view.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.mvp_process.DiseaseCategoryListProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.BaseRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO

class DiseaseCategoryListPresenter(val view: ViewInterface.DiseaseCategoryListResultView) {
    /**
     * This class implements no presenter interface, so the process receives the presenter object
     * itself and calls its public methods.
     */
    val process = DiseaseCategoryListProcess(this)

    fun onStartDiseaseCategoryListPresenter(context: Context, baseModel: VersionModel, request: BaseRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()

            try {
                // Only exceptions thrown while the call starts are caught here; an exception with
                // no message reaches the view as "null".
                process.getDiseaseCategoryList(context, baseModel, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onDiseaseCategoryListPresenterFail(e.message.toString())
            }
        } else {
            onDiseaseCategoryListPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * The list arrives as a MutableList and is handed to the view as it is.
     */
    fun onDiseaseCategoryListPresenterSuccess(response: MutableList<DiseaseCategoryVO>) {
        view.onHideProgressDialog()
        view.onDiseaseCategoryListResultSuccess(response)
    }

    fun onDiseaseCategoryListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onDiseaseCategoryListResultFail(message)
    }
}
