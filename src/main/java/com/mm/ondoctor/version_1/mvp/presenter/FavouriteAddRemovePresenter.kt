/*
 * Changes an article's favourite state through FavouriteAddRemoveProcess and hands the resulting
 * article or a failure message to the view. The progress dialog is hidden either way.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.mvp_process.FavouriteAddRemoveProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.FavouriteAddRemoveRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.ArticleVO

/**
 * Adds an article to the favourites or removes it (request status 1 or 2); the view gets the
 * updated article.
 */
class FavouriteAddRemovePresenter(val view: ViewInterface.FavoriteArticleAddRemoveResultView) :
    ViewInterface.FavoriteArticleAddRemovePresenterView {

    /**
     * The process calls back into this presenter through FavoriteArticleAddRemovePresenterView,
     * whose spelling differs from the class name.
     */
    val process = FavouriteAddRemoveProcess(this)

    /**
     * Offline skips showing the dialog, but the fail callback still asks the view to hide it.
     */
    fun onStartFavAddRemovePresenter(context: Context, request: FavouriteAddRemoveRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()

            try {
                process.getFavouriteAddRemove(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                // An exception with no message is reported as the text "null".
                onFavoriteArticleAddRemovePresenterFail(e.message.toString())
            }
        } else {
            onFavoriteArticleAddRemovePresenterFail("Network Connection is Fail")
        }
    }

    /**
     * The view receives the ArticleVO that the process returns.
     */
    override fun onFavoriteArticleAddRemovePresenterSuccess(response: ArticleVO) {
        view.onHideProgressDialog()
        view.onFavoriteArticleAddRemoveResultSuccess(response)
    }

    override fun onFavoriteArticleAddRemovePresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onFavoriteArticleAddRemoveResultFail(message)
    }
}
