/*
 * Serves a content provider's screen from two processes that both report back to this one object,
 * which implements both presenter interfaces. Each start method checks connectivity and starts its
 * call inside a try. An offline state or a thrown exception goes to the fail callback matching
 * that call. Every non-empty callback hides the progress dialog and then forwards to one method of
 * the content-provider result view.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.mvp_process.ContentProviderDetailsProcess
import com.mm.ondoctor.version_1.mvp.mvp_process.MainProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.AddCommentRequest
import com.mm.ondoctor.version_1.network.request.ArticleByContentProviderIdRequest
import com.mm.ondoctor.version_1.network.request.ArticleReactionRequest
import com.mm.ondoctor.version_1.network.request.GetCommentsRequest
import com.mm.ondoctor.version_1.network.request.LikeCommentRequest
import com.mm.ondoctor.version_1.network.request.ReplyCommentRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CategoryVO
import com.mm.ondoctor.version_1.vos.CheckArticleQuestionVO
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_1.vos.DoctorVO
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_1.vos.ReplyVO

/**
 * A content provider's articles through ContentProviderDetailsProcess; likes, comments and replies
 * through the same MainProcess calls as MainPresenter. The article list shows the progress dialog
 * for the first page only.
 */
class ContentProviderDetailsPresenter(val view: ViewInterface.ContentProviderDetailsResultView) :
    ViewInterface.ContentProviderDetailsPresenterView, ViewInterface.MainPresenterView {

    /**
     * Both processes are given this presenter, so their results land in the overrides below
     * whichever process made the call.
     */
    val process = ContentProviderDetailsProcess(this)
    /**
     * MainProcess takes a MainPresenterView, which is why this class must also implement every
     * MainPresenterView callback, including those left empty.
     */
    val mainProcess = MainProcess(this)

    /**
     * The page number only decides the dialog; the process gets the request alone. Example: page 1
     * shows the dialog and page 2 does not, yet on page 2 the callbacks still call hide with no
     * matching show.
     */
    fun onStartContentProviderArticleListPresenter(context: Context, request: ArticleByContentProviderIdRequest, page: Int) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            if (page == 1) view.onShowProgressDialog()
            try {
                process.getArticlesByContentProvider(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                // Offline and a thrown exception both end in this callback, and the message text
                // is the only difference; an exception with no message gives "null".
                onContentProviderDetailsPresenterFail(e.message.toString())
            }
        } else {
            onContentProviderDetailsPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Uses the same MainProcess reaction call as MainPresenter.onLikeArticle, and the view gets
     * back an ArticleVO.
     */
    fun onLikeArticle(context: Context, request: ArticleReactionRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                mainProcess.articleReaction(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onArticleReactPresenterFail(e.message.toString())
            }
        } else {
            onArticleReactPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Comment results are forwarded to the view's content-provider comment methods, not to the
     * onArticleComments ones that MainPresenter uses.
     */
    fun onLoadComments(context: Context, request: GetCommentsRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                mainProcess.getComments(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onArticleCommentsPresenterFail(e.message.toString())
            }
        } else {
            onArticleCommentsPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Offline state and thrown exceptions both report through onAddArticleCommentPresenterFail,
     * which hides the dialog just shown.
     */
    fun onAddArticleComment(context: Context, request: AddCommentRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                mainProcess.addComment(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onAddArticleCommentPresenterFail(e.message.toString())
            }
        } else {
            onAddArticleCommentPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * A successful reply arrives as a ReplyVO, separate from the CommentVO returned for new
     * comments and comment likes.
     */
    fun onReplyComment(context: Context, request: ReplyCommentRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                mainProcess.replyComment(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onReplyCommentPresenterFail(e.message.toString())
            }
        } else {
            onReplyCommentPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Failures go to onLikeCommentPrinterFail; the Printer spelling is declared by
     * MainPresenterView, and the override must match it to compile.
     */
    fun onLikeComment(context: Context, request: LikeCommentRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                mainProcess.likeComment(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onLikeCommentPrinterFail(e.message.toString())
            }
        } else {
            onLikeCommentPrinterFail("Network Connection is Fail")
        }
    }

    /**
     * Only this article-list pair belongs to ContentProviderDetailsPresenterView; the callbacks
     * after it implement MainPresenterView.
     */
    override fun onContentProviderDetailsPresenterSuccess(response: List<ArticleVO>) {
        view.onHideProgressDialog()
        view.onContentProviderDetailsResultSuccess(response)
    }

    /**
     * Hides the dialog even for a later page that never showed it.
     */
    override fun onContentProviderDetailsPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onContentProviderDetailsResultFail(message)
    }

    /**
     * The reaction result is an ArticleVO and is passed to the view unchanged.
     */
    override fun onArticleReactPresenterSuccess(response: ArticleVO) {
        view.onHideProgressDialog()
        view.onArticleReactResultSuccess(response)
    }

    override fun onArticleReactPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onArticleReactResultFail(message)
    }

    /**
     * Mapped to onContentProviderDetailsCommentsResultSuccess rather than the view's
     * onArticleCommentsResultSuccess.
     */
    override fun onArticleCommentsPresenterSuccess(response: List<CommentVO>) {
        view.onHideProgressDialog()
        view.onContentProviderDetailsCommentsResultSuccess(response)
    }

    /**
     * Offline state, a thrown exception and any failure the process reports all arrive here with
     * only a message.
     */
    override fun onArticleCommentsPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onContentProviderDetailsCommentsResultFail(message)
    }

    override fun onAddArticleCommentPresenterSuccess(response: CommentVO) {
        view.onHideProgressDialog()
        view.onAddArticleCommentResultSuccess(response)
    }

    override fun onAddArticleCommentPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onAddArticleCommentResultFail(message)
    }

    /**
     * Like the other comment callbacks, this one keeps the Printer spelling of the interface it
     * overrides.
     */
    override fun onLikeCommentPrinterSuccess(response: CommentVO) {
        view.onHideProgressDialog()
        view.onLikeCommentResultSuccess(response)
    }

    override fun onLikeCommentPrinterFail(message: String) {
        view.onHideProgressDialog()
        view.onLikeCommentResultFail(message)
    }

    /**
     * Ends the reply flow started by onReplyComment, handing the ReplyVO to the view after hiding
     * the dialog.
     */
    override fun onReplyCommentPresenterSuccess(response: ReplyVO) {
        view.onHideProgressDialog()
        view.onReplyCommentResultSuccess(response)
    }

    override fun onReplyCommentPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onReplyCommentResultFail(message)
    }

    /* MainProcess calls that this presenter never starts */
    override fun onCategoryPresenterSuccess(response: List<CategoryVO>) {}
    override fun onCategoryPresenterFail(message: String) {}
    override fun onArticleByCategoryPresenterSuccess(response: List<ArticleVO>) {}
    override fun onArticleByCategoryPresenterFail(message: String) {}
    override fun onArticleDetailsPresenterSuccess(response: ArticleVO) {}
    override fun onArticleDetailsPresenterFail(message: String) {}
    override fun onAllArticlePresenterSuccess(response: List<ArticleVO>) {}
    override fun onAllArticlePresenterFail(message: String) {}
    override fun onDoctorListPresenterSuccess(response: List<DoctorVO>) {}
    override fun onDoctorListPresenterFail(message: String) {}
    override fun onNotificationsPresenterSuccess(response: List<NotificationVO>) {}
    override fun onNotificationsPresenterFail(message: String) {}
    override fun onCheckExistingQuestionPresenterSuccess(response: CheckArticleQuestionVO) {}
    override fun onCheckExistingQuestionPresenterFail(message: String) {}
    override fun onLogOutPresenterSuccess(message: String) {}
    override fun onLogOutPresenterFail(message: String) {}
}
