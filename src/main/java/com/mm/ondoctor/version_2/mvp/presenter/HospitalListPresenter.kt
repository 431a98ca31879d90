/*
 * Drives two separate requests through a single process and a single view: the category list and
 * one category's detail list. Each start method checks connectivity, shows the progress dialog and
 * calls the matching process method. Each request has its own success and failure pair, and all
 * four overrides hide the dialog before forwarding. Both flows share the view's one show/hide
 * pair, so if they run together, the first to finish calls hide while the other may still be
 * pending.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.HospitalCategoryDetailListRequest
import com.mm.ondoctor.version_1.network.request.HospitalCategoryListRequest
import com.mm.ondoctor.version_1.network.response.HospitalCategoryListResponse
import com.mm.ondoctor.version_1.network.response.TelemedicineCategoryDetailVO
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.mvp.process.HospitalListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

/**
 * Presenter for the telemedicine categories and their hospital categories. The process is built
 * with this presenter and calls back into it.
 */
class HospitalListPresenter(val view: ViewInterface.HospitalListResultView) :
    ViewInterface.HospitalListPresenterView {
    val process: HospitalListProcess = HospitalListProcess(this)

    fun onStartHospitalCategoryListPresenter(context: Context, request: HospitalCategoryListRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getHospitalCategoryList(context, request)
            } catch (e: Exception) {
                onHospitalListPresenterFail(e.message.toString())
            }
        } else {
            // Offline also calls hide, though no dialog was shown.
            onHospitalListPresenterFail("Network Connection is Fail")
        }
    }

    fun onStartHospitalCategoryDetailListPresenter(context: Context, request: HospitalCategoryDetailListRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getHospitalCategoryDetailList(context, request)
            } catch (e: Exception) {
                onHospitalCategoryDetailListPresenterFail(e.message.toString())
            }
        } else {
            onHospitalCategoryDetailListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onHospitalListPresenterSuccess(response: HospitalCategoryListResponse) {
        view.onHideProgressDialog()
        view.onHospitalListResultSuccess(response)
    }

    override fun onHospitalListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onHospitalListResultFail(message)
    }

    override fun onHospitalCategoryDetailListPresenterSuccess(response: MutableList<TelemedicineCategoryDetailVO>) {
        view.onHideProgressDialog()
        view.onHospitalCategoryDetailListResultSuccess(response)
    }

    override fun onHospitalCategoryDetailListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onHospitalCategoryDetailListResultFail(message)
    }
}
