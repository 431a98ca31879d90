/*
 * Loads the point purchase history. When online, it shows the progress dialog and hands the
 * request to PointPurchaseHistoryProcess, which holds this presenter and can answer through the
 * success or fail override. Both overrides hide the dialog before forwarding to the result view,
 * so a dialog that was shown gets hidden on either path.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.PointPurchaseHistoryRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.PointPurchaseHistoryVO
import com.mm.ondoctor.version_2.mvp.process.PointPurchaseHistoryProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class PointPurchaseHistoryPresenter(val view : ViewInterface.PointPurchaseHistoryResultView) : ViewInterface.PointPurchaseHistoryPresenterView{

    val process = PointPurchaseHistoryProcess(this)
    
    fun onStartPointPurchaseHistoryPresenter(context: Context, request: PointPurchaseHistoryRequest){
        if(NetWorkUtils.isOnline(context.applicationContext)){

            view.onShowProgressDialog()
            // Only exceptions thrown while this call runs are caught here, and they go down the
            // same fail path without a printed stack trace.
            try {
                process.getPointPurchaseHistory(context,request)
            }catch (e : Exception){
                onPointPurchaseHistoryPresenterFail(e.message.toString())
            }
            
        }else
            onPointPurchaseHistoryPresenterFail("Network Connection is Fail")
    }

    override fun onPointPurchaseHistoryPresenterSuccess(response: MutableList<PointPurchaseHistoryVO>) {
        view.onHideProgressDialog()
        view.onPointPurchaseHistoryResultSuccess(response)
    }

    override fun onPointPurchaseHistoryPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onPointPurchaseHistoryResultFail(message)
    }
}
