/*
 * Starts video article loads for the video section screen and passes their outcomes to the view.
 * Each start method checks connectivity, shows the progress dialog and hands the request to a
 * VideoSectionProcess that was built with this presenter as its callback target. The process then
 * reports back through the overridden callbacks. Each callback hides the dialog before forwarding
 * the list or message to the matching view method.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.ArticleVideoRequest
import com.mm.ondoctor.version_1.network.request.GetAllArticlesRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_2.mvp.process.VideoSectionProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class VideoSectionPresenter(val view: ViewInterface.VideoSectionResultView) :
    ViewInterface.VideoSectionPresenterView {
    val process: VideoSectionProcess = VideoSectionProcess(this)
    fun onStartVideoSectionPresenter(
        context: Context,
        basemodel: VersionModel,
        request: ArticleVideoRequest
    ) {
        // When offline, the dialog is never shown and the failure callback reports a fixed message
        // straight away.
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.loadVideos(context, basemodel, request)
            } catch (e: Exception) {
                // Only exceptions thrown while the load is being started land here; a null message
                // becomes the text "null" through toString.
                onFailureVideoSectionPresenter(e.message.toString())
            }
        } else {
            onFailureVideoSectionPresenter("Network Connection is Fail")
        }
    }

    fun onStartVideoSectionNewAPIPresenter(
        context: Context,
        basemodel: VersionModel,
        request: GetAllArticlesRequest
    ) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getAllVideoArticles(context, basemodel, request)
            } catch (e: Exception) {
                onFailureVideoSectionPresenter(e.message.toString())
            }
        } else {
            onFailureVideoSectionPresenter("Network Connection is Fail")
        }
    }

    /**
     * Every callback hides the dialog first, so it does not stay open after any result that
     * reaches this presenter.
     */
    override fun onAllArticlePresenterSuccess(response: MutableList<ArticleVO>) {
        view.onHideProgressDialog()
        view.onAllArticleResultSuccess(response)
    }

    override fun onAllArticlePresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onAllArticleResultFail(message)
    }

    override fun onSuccessVideoSectionPresenter(response: MutableList<ArticleVO>) {
        view.onHideProgressDialog()
        view.onSuccessVideoSectionResult(response)
    }

    override fun onFailureVideoSectionPresenter(message: String) {
        view.onHideProgressDialog()
        view.onFailureVideoSectionResult(message)
    }

}
