/*
 * Retrieves a hospital's department list described by a HospitalDepartmentListRequest for a view.
 * When the device is online, the progress dialog appears and the request is handed to a
 * HospitalDepartmentListProcess constructed with this presenter. When it is offline, the failure
 * is reported immediately. Each callback dismisses the dialog before passing the list or message
 * along.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.HospitalDepartmentListRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.HospitalDepartmentVO
import com.mm.ondoctor.version_2.mvp.process.HospitalDepartmentListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class HospitalDepartmentListPresenter(val view: ViewInterface.HospitalDepartmentListResultView) :
    ViewInterface.HospitalDepartmentListPresenterView {
    val process: HospitalDepartmentListProcess = HospitalDepartmentListProcess(this)

    fun onStartHospitalDepartmentListPresenter(context: Context, request: HospitalDepartmentListRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                // Exceptions thrown while this call is running are routed to the fail callback
                // below instead of propagating to the caller.
                process.getHospitalDepartmentList(context, request)
            } catch (e: Exception) {
                onHospitalDepartmentListPresenterFail(e.message.toString())
            }
        } else {
            onHospitalDepartmentListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onHospitalDepartmentListPresenterSuccess(response: MutableList<HospitalDepartmentVO>) {
        view.onHideProgressDialog()
        view.onHospitalDepartmentListResultSuccess(response)
    }

    /**
     * Also reached directly from the start method for offline and thrown-exception cases, so the
     * dialog may be hidden without having been shown.
     */
    override fun onHospitalDepartmentListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onHospitalDepartmentListResultFail(message)
    }
}
