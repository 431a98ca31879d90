/*
 * Coordinates three requests for the conversation post feed with ConversationPostListProcess:
 * fetching a list of posts, loading a preload payload, and toggling a like or unlike. Every start
 * method follows the same order: it checks connectivity, shows the progress dialog, then calls the
 * process inside a try block. Results come back through paired success and failure overrides. Each
 * override hides the dialog first and then passes the payload or message to the matching view
 * method.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.BaseRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostListLikeUnLikeRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostListRequest
import com.mm.ondoctor.version_1.network.response.ConversationPreloadResponse
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO
import com.mm.ondoctor.version_2.mvp.process.ConversationPostListProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class ConversationPostListPresenter(val view: ViewInterface.ConversationPostListResultView) :
    ViewInterface.ConversationPostListPresenterView {

    /**
     * Receives this presenter at construction, so all three operations report back here.
     */
    val process = ConversationPostListProcess(this)

    fun onConversationPostListPresenter(context: Context, baseModel: VersionModel , request: ConversationPostListRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.conversationPostList(context,baseModel,request)
            }catch (e : Exception){
                // Exceptions thrown synchronously by the process call are routed into the same
                // failure override used for network errors. A null message becomes the string
                // "null".
                onConversationPostListPresenterFailed(e.message.toString())
            }
        }else{
            // The offline path skips the progress dialog, but the failure override still hides it.
            onConversationPostListPresenterFailed("Network Connection is Fail")
        }
    }

    /**
     * Takes a plain BaseRequest rather than a specific request type. On success the view receives
     * the ConversationPreloadResponse unchanged.
     */
    fun onConversationPostPreloadPresenter(context: Context , baseModel: VersionModel , request: BaseRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.conversationPostListPreload(context,baseModel,request)
            }catch (e : Exception){
                onConversationPostPreloadPresenterFailed(e.message.toString())
            }
        }else{
            onConversationPostPreloadPresenterFailed("Network Connection is Fail")
        }
    }

    /**
     * Success delivers one ConversationListItemVO rather than a list.
     */
    fun onConversationPostLikeUnLikePresenter(context: Context , baseModel: VersionModel , request: ConversationPostListLikeUnLikeRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()
            try {
                process.conversationPostListLikeUnLike(context,baseModel,request)
            }catch (e : Exception){
                onConversationPostLikeUnLikePresenterFailed(e.message.toString())
            }
        }else{
            onConversationPostLikeUnLikePresenterFailed("Network Connection is Fail")
        }
    }

    /**
     * Passes the list through as received, with no copy into a mutable list.
     */
    override fun onConversationPostListPresenterSuccess(response: List<ConversationListItemVO>) {
        view.onHideProgressDialog()
        view.onConversationPostListResultSuccess(response)
    }

    override fun onConversationPostListPresenterFailed(message: String) {
        view.onHideProgressDialog()
        view.onConversationPostListResultFailed(message)
    }

    override fun onConversationPostPreloadPresenterSuccess(response: ConversationPreloadResponse) {
        view.onHideProgressDialog()
        view.onConversationPostPreloadResultSuccess(response)
    }

    override fun onConversationPostPreloadPresenterFailed(message: String) {
        view.onHideProgressDialog()
        view.onConversationPostPreloadResultFailed(message)
    }

    override fun onConversationPostLikeUnLikePresenterSuccess(response: ConversationListItemVO) {
        view.onHideProgressDialog()
        view.onConversationPostLikeUnLikeResultSuccess(response)
    }

    override fun onConversationPostLikeUnLikePresenterFailed(message: String) {
        view.onHideProgressDialog()
        view.onConversationPostLikeUnLikeResultFailed(message)
    }
}
