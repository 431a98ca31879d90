/*
 * Buys points for a view. After an online check, it shows the progress dialog and passes the
 * context, VersionModel and request to the process. Results come back through three overrides:
 * success, plain failure, and a customer-service failure that carries an error code together with
 * the response. Each override hides the dialog before forwarding.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.PurchasePointRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.PurchasePointVO
import com.mm.ondoctor.version_2.mvp.process.PurchasePointProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class PurchasePointPresenter(val view : ViewInterface.PurchasePointResultView) : ViewInterface.PurchasePointPresenterView{

    val process = PurchasePointProcess(this)

    fun onStartPurchasePointPresenter(context: Context, model: VersionModel, request: PurchasePointRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){

            view.onShowProgressDialog()
            try {
                process.getPurchasePoint(context, model, request)
            }catch (e : Exception){
                onPurchasePointPresenterFail(e.message.toString())
            }

        }else
            onPurchasePointPresenterFail("Network Connection is Fail")
    }

    override fun onPurchasePointPresenterSuccess(response: PurchasePointVO) {
        view.onHideProgressDialog()
        view.onPurchasePointResultSuccess(response)
    }

    override fun onPurchasePointPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onPurchasePointResultFail(message)
    }

    override fun onPurchasePointPresenterCustomerServiceFail(errorCode: String?, response: PurchasePointVO) {
        view.onHideProgressDialog()
        // A null code is passed on as "null".
        view.onPurchasePointCustomerServiceResultFail(errorCode.toString(), response)
    }
}
