/*
 * Serves the main screens from a single MainProcess created with this presenter, so every request
 * it starts reports back to one of the MainPresenterView overrides here. Each start method checks
 * connectivity, shows the progress dialog and starts the process call inside a try. An offline
 * state or a thrown exception goes to that call's fail callback. Each callback hides the dialog
 * and forwards to one view method, usually named like it with Result in place of Presenter.
 */
package com.mm.ondoctor.version_1.mvp.presenter

import android.content.Context

import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.mvp_process.MainProcess
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.AddCommentRequest
import com.mm.ondoctor.version_1.network.request.ArticleReactionRequest
import com.mm.ondoctor.version_1.network.request.ArticlesByCategoryIdRequest
import com.mm.ondoctor.version_1.network.request.GetAllArticlesRequest
import com.mm.ondoctor.version_1.network.request.GetArticleDetailsRequest
import com.mm.ondoctor.version_1.network.request.GetCategoryRequest
import com.mm.ondoctor.version_1.network.request.GetCommentsRequest
import com.mm.ondoctor.version_1.network.request.GetDoctorsRequest
import com.mm.ondoctor.version_1.network.request.GetNotificationsRequest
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
 * Article, comment, notification, doctor and logout calls of the main screens, all through
 * MainProcess. Paged article loads show the progress dialog for the first page only.
 */
class MainPresenter(val view: ViewInterface.MainResultView) : ViewInterface.MainPresenterView {
    /**
     * Shared by every call; a result is matched to its request only by which callback the process
     * invokes.
     */
    val process = MainProcess(this)

    /**
     * Categories need the VersionModel as well as the request; the process takes it before the
     * request.
     */
    fun onLoadCategoryMainPresenter(context: Context, baseModel: VersionModel, request: GetCategoryRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getCategories(context, baseModel, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onCategoryPresenterFail(e.message.toString())
            }
        } else {
            onCategoryPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Here page comes before baseModel, and the process takes request before baseModel, the
     * reverse of getArticles below. Example: page 1 shows the dialog, while page 3 only starts the
     * call, though its callbacks still hide.
     */
    fun onLoadAllArticlesMainPresenter(context: Context, request: GetAllArticlesRequest, page: Int, baseModel: VersionModel) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            if (page == 1) view.onShowProgressDialog()
            try {
                process.getAllArticles(context, request, baseModel)
            } catch (e: Exception) {
                e.printStackTrace()
                // An exception with no message is reported as the text "null".
                onAllArticlePresenterFail(e.message.toString())
            }
        } else {
            onAllArticlePresenterFail("Network Connection is Fail")
        }
    }

    /**
     * The page only decides the dialog and is not passed to the process.
     */
    fun onLoadArticleByCategoryMainPresenter(context: Context, baseModel: VersionModel, request: ArticlesByCategoryIdRequest, page: Int) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            if (page == 1) view.onShowProgressDialog()
            try {
                process.getArticles(context, baseModel, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onArticleByCategoryPresenterFail(e.message.toString())
            }
        } else {
            onArticleByCategoryPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Loads one article; the result is a single ArticleVO, the same type that the reaction call
     * returns.
     */
    fun onLoadArticleDetailsMainPresenter(context: Context, request: GetArticleDetailsRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getArticleDetails(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onArticleDetailsPresenterFail(e.message.toString())
            }
        } else {
            onArticleDetailsPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Reaction results arrive as an ArticleVO through onArticleReactPresenterSuccess.
     */
    fun onLikeArticle(context: Context, request: ArticleReactionRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.articleReaction(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onArticleReactPresenterFail(e.message.toString())
            }
        } else {
            onArticleReactPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Comments for an article come back as a list of CommentVO.
     */
    fun onLoadComments(context: Context, request: GetCommentsRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getComments(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onArticleCommentsPresenterFail(e.message.toString())
            }
        } else {
            onArticleCommentsPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * A new comment comes back as one CommentVO through the add-comment callbacks.
     */
    fun onAddArticleComment(context: Context, request: AddCommentRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.addComment(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onAddArticleCommentPresenterFail(e.message.toString())
            }
        } else {
            onAddArticleCommentPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Replies return a ReplyVO rather than a CommentVO.
     */
    fun onReplyComment(context: Context, request: ReplyCommentRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.replyComment(context, request)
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
     * MainPresenterView, and the override must match it.
     */
    fun onLikeComment(context: Context, request: LikeCommentRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.likeComment(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onLikeCommentPrinterFail(e.message.toString())
            }
        } else {
            onLikeCommentPrinterFail("Network Connection is Fail")
        }
    }

    /**
     * Notifications show the dialog on every call, since there is no page check here.
     */
    fun onLoadGetNotifications(context: Context, request: GetNotificationsRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getNotifications(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onNotificationsPresenterFail(e.message.toString())
            }
        } else {
            onNotificationsPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Doctors are fetched with getAllDoctors and arrive as a list of DoctorVO.
     */
    fun onLoadDoctors(context: Context, request: GetDoctorsRequest) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getAllDoctors(context, request)
            } catch (e: Exception) {
                e.printStackTrace()
                onDoctorListPresenterFail(e.message.toString())
            }
        } else {
            onDoctorListPresenterFail("Network Connection is Fail")
        }
    }

    /**
     * Logout takes no request object, and both of its outcomes carry only a message.
     */
    fun onStartLogoutPresenter(context: Context) {
        if (NetWorkUtils.isOnline(context.applicationContext)) {
            view.onShowProgressDialog()
            try {
                process.getLogOut(context)
            } catch (e: Exception) {
                e.printStackTrace()
                onLogOutPresenterFail(e.message.toString())
            }
        } else {
            onLogOutPresenterFail("Network Connection is Fail")
        }
    }

    override fun onCategoryPresenterSuccess(response: List<CategoryVO>) {
        view.onHideProgressDialog()
        view.onCategoryResultSuccess(response)
    }

    override fun onCategoryPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onCategoryResultFail(message)
    }

    /**
     * Category-filtered articles reach the view as onArticleResultSuccess, a separate method from
     * the all-articles result.
     */
    override fun onArticleByCategoryPresenterSuccess(response: List<ArticleVO>) {
        view.onHideProgressDialog()
        view.onArticleResultSuccess(response)
    }

    override fun onArticleByCategoryPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onArticleResultFail(message)
    }

    override fun onArticleDetailsPresenterSuccess(response: ArticleVO) {
        view.onHideProgressDialog()
        view.onArticleDetailsResultSuccess(response)
    }

    override fun onArticleDetailsPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onArticleDetailsResultFail(message)
    }

    /**
     * All-article results, including later pages that never showed the dialog, still call hide
     * before forwarding.
     */
    override fun onAllArticlePresenterSuccess(response: List<ArticleVO>) {
        view.onHideProgressDialog()
        view.onAllArticleResultSuccess(response)
    }

    override fun onAllArticlePresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onAllArticleResultFail(message)
    }

    /**
     * The doctor list is passed to the view as the List of DoctorVO that the process delivers.
     */
    override fun onDoctorListPresenterSuccess(response: List<DoctorVO>) {
        view.onHideProgressDialog()
        view.onDoctorListResultSuccess(response)
    }

    override fun onDoctorListPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onDoctorListResultFail(message)
    }

    override fun onArticleReactPresenterSuccess(response: ArticleVO) {
        view.onHideProgressDialog()
        view.onArticleReactResultSuccess(response)
    }

    override fun onArticleReactPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onArticleReactResultFail(message)
    }

    /**
     * Comments go to the view's general article-comment method; ContentProviderDetailsPresenter
     * maps the same callback elsewhere.
     */
    override fun onArticleCommentsPresenterSuccess(response: List<CommentVO>) {
        view.onHideProgressDialog()
        view.onArticleCommentsResultSuccess(response)
    }

    override fun onArticleCommentsPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onArticleCommentsResultFail(message)
    }

    /**
     * Notification results are forwarded unchanged after the dialog is hidden.
     */
    override fun onNotificationsPresenterSuccess(response: List<NotificationVO>) {
        view.onHideProgressDialog()
        view.onNotificationsResultSuccess(response)
    }

    override fun onNotificationsPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onNotificationsResultFail(message)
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
     * Comment-like success passes the returned CommentVO to the view.
     */
    override fun onLikeCommentPrinterSuccess(response: CommentVO) {
        view.onHideProgressDialog()
        view.onLikeCommentResultSuccess(response)
    }

    override fun onLikeCommentPrinterFail(message: String) {
        view.onHideProgressDialog()
        view.onLikeCommentResultFail(message)
    }

    override fun onReplyCommentPresenterSuccess(response: ReplyVO) {
        view.onHideProgressDialog()
        view.onReplyCommentResultSuccess(response)
    }

    override fun onReplyCommentPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onReplyCommentResultFail(message)
    }

    /**
     * No start method in this class triggers this pair; it forwards whatever the process reports
     * for the existing-question check.
     */
    override fun onCheckExistingQuestionPresenterSuccess(response: CheckArticleQuestionVO) {
        view.onHideProgressDialog()
        view.onCheckExistingQuestionResultSuccess(response)
    }

    override fun onCheckExistingQuestionPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onCheckExistingQuestionResultFail(message)
    }

    /**
     * The view receives a message string on logout success, not a response object.
     */
    override fun onLogOutPresenterSuccess(message: String) {
        view.onHideProgressDialog()
        view.onLogOutResultSuccess(message)
    }

    /**
     * Offline state, a thrown exception and a reported failure all reach the view here only as
     * text.
     */
    override fun onLogOutPresenterFail(message: String) {
        view.onHideProgressDialog()
        view.onLogOutResultFail(message)
    }
}
