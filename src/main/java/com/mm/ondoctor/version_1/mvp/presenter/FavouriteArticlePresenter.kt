/*
 * Requests the favourite article list with a FavouriteListRequest through a FavoriteArticleProcess
 * that holds this presenter as its callback. Connectivity is checked before the dialog is shown.
 * Both the offline check and exceptions thrown by the process call report through the same failure
 * override as any other failure.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.mvp_process.FavoriteArticleProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.FavouriteListRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.ArticleVO

class FavouriteArticlePresenter(val view: ViewInterface.FavoriteArticleListResultView) :
    ViewInterface.FavoriteArticleListPresenterView {

    val process = FavoriteArticleProcess(this)

    fun onStartFavouritePresenter(context: Context, request: FavouriteListRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()

            try {
                process.getFavoriteList(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onFavoriteArticleListPresenterFail(e.message.toString())
            }
        } else {
            onFavoriteArticleListPresenterFail("Network Connection is Fail")
        }
    }

    override fun onFavoriteArticleListPresenterSuccess(response: List<ArticleVO>) {
        view.onHideProgressDialog()
        // The view receives a new mutable list made by toMutableList(), so it can add or remove
        // entries without changing the list passed into this callback.
        view.onFavoriteArticleListResultSuccess(response.toMutableList())
    }

    override fun onFavoriteArticleListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onFavoriteArticleListResultFail(message)
    }
}
