/*
 * Loads the point-payment methods for a view. The online check gates the request, and the progress
 * dialog goes up before the process starts. The success and failure overrides both hide the dialog
 * before passing on the list or the message.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.PaymentVO
import com.mm.ondoctor.version_2.mvp.process.PaymentMethodProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class PaymentMethodPresenter(val view : ViewInterface.PointPaymentResultView) : ViewInterface.PointPaymentPresenterView{

    val process = PaymentMethodProcess(this)

    fun onStartPaymentMethodPresenter(context: Context, model: VersionModel){
        // Offline, neither the dialog nor the process is touched, and the failure override still
        // calls hide.
        if(NetWorkUtils.isOnline(context.applicationContext)){

            view.onShowProgressDialog()
            try {
                process.getPointPaymentMethod(context, model)
            }catch (e : Exception){
                onPointPaymentPresenterFail(e.message.toString())
            }

        }else
            onPointPaymentPresenterFail("Network Connection is Fail")
    }

    override fun onPointPaymentPresenterSuccess(response: MutableList<PaymentVO>) {
        view.onHideProgressDialog()
        view.onPointPaymentResultSuccess(response)
    }

    override fun onPointPaymentPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onPointPaymentResultFail(message)
    }
}
