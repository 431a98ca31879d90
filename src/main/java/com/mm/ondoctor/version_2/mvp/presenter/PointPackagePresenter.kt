/*
 * Serves two requests to one view: the point-package list, which needs only a context, and the
 * package bonus list, which also takes a VersionModel and a request. Each start method checks
 * connectivity, shows the progress dialog and calls its process method, catching anything thrown
 * there. Each request has its own success and failure overrides, and all four hide the dialog
 * before forwarding to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.PointPackageBonusRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.PointPackageBonusVO
import com.mm.ondoctor.version_2.dataVO.PointPackageVO
import com.mm.ondoctor.version_2.mvp.process.PointPackageProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class PointPackagePresenter(val view : ViewInterface.PointPackageResultView) : ViewInterface.PointPackagePresenterView{

    val process = PointPackageProcess(this)

    fun onStartPointPackagePresenter(context: Context){
        if(NetWorkUtils.isOnline(context.applicationContext)){

            view.onShowProgressDialog()
            try {
                // A synchronous throw becomes a package failure whose text is the exception
                // message, or "null" if there is none.
                process.getPointPackage(context)
            }catch (e : Exception){
                onPointPackagePresenterFail(e.message.toString())
            }

        }else
            onPointPackagePresenterFail("Network Connection is Fail")
    }

    fun onStartPointPackageBonusPresenter(context: Context, model: VersionModel, request: PointPackageBonusRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){

            view.onShowProgressDialog()
            try {
                // The bonus flow reports through the bonus failure override, never the package
                // one, even for offline or thrown errors.
                process.getPointPaymentBonus(context, model, request)
            }catch (e : Exception){
                onPointPackageBonusPresenterResultFail(e.message.toString())
            }

        }else
            onPointPackageBonusPresenterResultFail("Network Connection is Fail")
    }

    override fun onPointPackagePresenterSuccess(response: MutableList<PointPackageVO>) {
        view.onHideProgressDialog()
        view.onPointPackageResultSuccess(response)
    }

    override fun onPointPackagePresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onPointPackageResultFail(message)
    }

    override fun onPointPackageBonusPresenterSuccess(response: MutableList<PointPackageBonusVO>) {
        view.onHideProgressDialog()
        view.onPointPackageBonusResultSuccess(response)
    }

    override fun onPointPackageBonusPresenterResultFail(message: String) {
        view.onHideProgressDialog()
        view.onPointPackageBonusResultFail(message)
    }
}
