/*
 * Drives four comment operations through one ConversationPostCommentProcess: listing comments,
 * posting a comment, liking or unliking a comment, and replying to one. Each start method checks
 * connectivity, may show a progress dialog and calls the matching process method. The process
 * answers through a paired success or failure override, which hides the dialog and forwards to the
 * view. An offline device or an exception thrown during the call goes into the same failure
 * override, so each operation has one failure path to the view.
 */
package com.mm.ondoctor.version_2.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.ConversationPostCommentLikeUnLikeRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostCommentListRequest
import com.mm.ondoctor.version_1.network.request.ConversationReplyCommentRequest
import com.mm.ondoctor.version_1.network.request.PostCommentRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO
import com.mm.ondoctor.version_2.dataVO.PostReplyVO
import com.mm.ondoctor.version_2.mvp.process.ConversationPostCommentProcess
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

class ConversationPostCommentPresenter(val view: ViewInterface.ConversationPostCommentResultView) :
    ViewInterface.ConversationPostCommentPresenterView {

    /**
     * Shared by all four operations. It receives this presenter, so every outcome lands in the
     * overrides at the bottom of the class.
     */
    val process = ConversationPostCommentProcess(this)

    /**
     * This list fetch shows no progress dialog, yet its success and failure callbacks still call
     * onHideProgressDialog, so the view gets a hide without a matching show.
     */
    fun onConversationPostCommentList(context: Context, baseModel: VersionModel , request : ConversationPostCommentListRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)){

            try {
                process.conversationPostCommentList(context,baseModel,request)
            }catch (e: Exception){
                // Catches only what the process throws during this call. A null exception message
                // reaches the view as the string "null".
                onConversationPostCommentListPresenterFailed(e.message.toString())
            }
        }else{
            // A fixed message is used for the offline case, and the process is never called.
            onConversationPostCommentListPresenterFailed("Network Connection is Fail")
        }
    }

    fun onConversationPostComment(context: Context , baseModel: VersionModel , request : PostCommentRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)){
            // The dialog is shown only after the connectivity check passes, so the offline branch
            // reaches the hide in the failure override without a show.
            view.onShowProgressDialog()
            try {
                process.conversationPostComment(context,baseModel,request)
            }catch (e : Exception){
                onConversationPostCommentPresenterFailed(e.message.toString())
            }

        }else{
            onConversationPostCommentPresenterFailed("Network Connection is Fail")
        }
    }

    fun onConversationPostCommentLikeUnLike(context: Context , baseModel: VersionModel , request : ConversationPostCommentLikeUnLikeRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)){
            view.onShowProgressDialog()

            try {
                process.conversationPostCommentLikeUnLike(context,baseModel,request)
            }catch (e : Exception){
                onConversationPostCommentLikeUnLikePresenterFailed(e.message.toString())
            }
        }else{
            onConversationPostCommentLikeUnLikePresenterFailed("Network Connection is Fail")
        }
    }

    /**
     * Unlike the other three starters, this one takes no VersionModel and shows no progress dialog
     * before calling the process.
     */
    fun onConversationReplyComment(context: Context , request: ConversationReplyCommentRequest){
        if (NetWorkUtils.isOnline(context.applicationContext)){
            try {
                process.conversationReplyComment(context,request)
            }catch (e : Exception){
                // The stack trace is printed before the message is routed; this is the only
                // starter in the class that does so.
                e.printStackTrace()
                onConversationPostReplyCommentPresenterFail(e.message.toString())
            }
        }else{
            onConversationPostReplyCommentPresenterFail("Network Connection is Fail")
        }
    }

    override fun onConversationPostCommentListPresenterSuccess(response: List<ConversationPostCommentVO>) {
        view.onHideProgressDialog()
        view.onConversationPostCommentListResultSuccess(response)
    }

    override fun onConversationPostCommentListPresenterFailed(message: String) {
        view.onHideProgressDialog()
        view.onConversationPostCommentListResultFailed(message)
    }

    override fun onConversationPostCommentPresenterSuccess(response: ConversationPostCommentVO) {
        view.onHideProgressDialog()
        view.onConversationPostCommentResultSuccess(response)
    }

    override fun onConversationPostCommentPresenterFailed(message: String) {
        view.onHideProgressDialog()
        view.onConversationPostCommentResultFailed(message)
    }

    override fun onConversationPostCommentLikeUnLikePresenterSuccess(response: ConversationPostCommentVO) {
        view.onHideProgressDialog()
        view.onConversationPostCommentLikeUnLikeResultSuccess(response)
    }

    override fun onConversationPostCommentLikeUnLikePresenterFailed(message: String) {
        view.onHideProgressDialog()
        view.onConversationPostCommentLikeUnLikeResultFailed(message)
    }

    /**
     * Reply results reach view methods that keep the presenter-style names
     * onConversationPostReplyCommentPresenterSuccess and
     * onConversationPostReplyCommentPresenterFail.
     */
    override fun onConversationPostReplyCommentPresenterSuccess(response: PostReplyVO) {
        view.onHideProgressDialog()
        view.onConversationPostReplyCommentPresenterSuccess(response)
    }

    override fun onConversationPostReplyCommentPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onConversationPostReplyCommentPresenterFail(message)
    }
}
