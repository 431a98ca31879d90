/*
 * Runs two promotion-code requests for one view: preloading the partner list and claiming a code.
 * Each start method checks connectivity, shows the progress dialog and calls the process built
 * with this presenter. Each flow has its own success and failure override, and all four hide the
 * dialog first.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.network.request.PromotionCodeClaimRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.PromotionClaimVO
import com.mm.ondoctor.version_2.dataVO.PromotionCodeList
import com.mm.ondoctor.version_2.mvp.process.PromotionCodeProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class PromotionCodePresenter(val view: ViewInterface.PromotionCodeResultView) : ViewInterface.PromotionCodePresenterView {

    val process = PromotionCodeProcess(this)

    /**
     * Preload failures, whether offline or thrown, go to the partner-list failure override.
     */
    fun onStartPromotionCodePreloadPresenter(context: Context) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {

            view.onShowProgressDialog()
            try {
                process.getPromotionCodePartnerList(context)
            } catch (e: Exception) {
                onPromotionCodePresenterFail(e.message.toString())
            }

        } else
            onPromotionCodePresenterFail("Network Connection is Fail")
    }

    fun onStartPromotionCodeClaimPresenter(context: Context, request: PromotionCodeClaimRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {

            view.onShowProgressDialog()
            try {
                // A thrown exception becomes a claim failure, and a null message is shown as
                // "null".
                process.getPromotionCodeClaim(context, request)
            } catch (e: Exception) {
                onPromotionCodeClaimPresenterFail(e.message.toString())
            }

        } else
            onPromotionCodeClaimPresenterFail("Network Connection is Fail")
    }

    /**
     * A success without data is reported as a failure, since the screen needs the partner list.
     */
    override fun onPromotionCodePresenterSuccess(response: PromotionCodeList?) {
        // Hiding comes before the null check, so the dialog closes on both branches.
        view.onHideProgressDialog()
        if (response != null)
            view.onPromotionCodeResultSuccess(response)
        else
            view.onPromotionCodeResultFail("BODY IS NULL")
    }

    override fun onPromotionCodePresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onPromotionCodeResultFail(message)
    }

    /**
     * A success without data is reported as a failure, since the success screen needs the claim.
     */
    override fun onPromotionCodeClaimPresenterSuccess(message: String, response: PromotionClaimVO?) {
        // The server message reaches the view only on the non-null branch; a null claim drops it
        // and sends "BODY IS NULL" instead.
        view.onHideProgressDialog()
        if (response != null)
            view.onPromotionCodeClaimResultSuccess(message, response)
        else
            view.onPromotionCodeClaimResultFail("BODY IS NULL")
    }

    override fun onPromotionCodeClaimPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onPromotionCodeClaimResultFail(message)
    }
}
