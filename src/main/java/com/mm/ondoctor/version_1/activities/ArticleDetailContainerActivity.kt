/*
 * Shows one article in a detail fragment, sends each user action on it to a presenter, and
 * re-posts each presenter result as an EventBus event. The article arrives as an id in Intent
 * extras, as an article held by the companion builders, or as notification data, and each path
 * ends in a details request whose success posts ArticleDetailsEvent. Comment actions share one
 * bottom sheet kept in a field, and the positions saved in mReactPos and mCommentPos travel back
 * inside the posted events. Asking a question runs a subscription check, a Beltabex login, an
 * add-question request and then the chat screen, with the article carried in mArticleVOAsk.
 */
package com.mm.ondoctor.version_1.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.beltabex.mobicomkit.Beltabex
import com.beltabex.mobicomkit.api.account.register.RegistrationResponse
import com.beltabex.mobicomkit.api.account.user.User
import com.beltabex.mobicomkit.listners.AlLoginHandler
import com.beltabex.mobicomkit.listners.AlLogoutHandler
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CheckExpireDelegate
import com.mm.ondoctor.version_1.delegate.CommentDelegate
import com.mm.ondoctor.version_1.delegate.RelatedArticleDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.dialogs.OnDoctorChatPlanDialog
import com.mm.ondoctor.version_1.fragments.ArticleDetailFragment
import com.mm.ondoctor.version_1.fragments.CommentBottomSheetFragment
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.AddQuestionPresenter
import com.mm.ondoctor.version_1.mvp.presenter.FavouriteAddRemovePresenter
import com.mm.ondoctor.version_1.mvp.presenter.MainPresenter
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionExpirePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.events.AddArticleCommentEvent
import com.mm.ondoctor.version_1.network.events.AddArticleReplyCommentEvent
import com.mm.ondoctor.version_1.network.events.ArticleDetailsEvent
import com.mm.ondoctor.version_1.network.events.ArticleReactEvent
import com.mm.ondoctor.version_1.network.events.GetCommentsEvent
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.AddCommentRequest
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.network.request.ArticleReactionRequest
import com.mm.ondoctor.version_1.network.request.ArticlesByCategoryIdRequest
import com.mm.ondoctor.version_1.network.request.FavouriteAddRemoveRequest
import com.mm.ondoctor.version_1.network.request.GetArticleDetailsRequest
import com.mm.ondoctor.version_1.network.request.GetCommentsRequest
import com.mm.ondoctor.version_1.network.request.LikeCommentRequest
import com.mm.ondoctor.version_1.network.request.ReplyCommentRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionExpireRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.AddQuestionVO
import com.mm.ondoctor.version_1.vos.ArticleNotificationVO
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CategoryVO
import com.mm.ondoctor.version_1.vos.CheckArticleQuestionVO
import com.mm.ondoctor.version_1.vos.CommentNotiVO
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_1.vos.DoctorVO
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_1.vos.OnDoctorSubscriptionExpireVO
import com.mm.ondoctor.version_1.vos.ReplyCommentNotiVO
import com.mm.ondoctor.version_1.vos.ReplyVO
import com.mm.ondoctor.version_1.vos.UserPatientVO
import com.mm.ondoctor.version_2.activities.ChatPlansActivity
import com.mm.ondoctor.version_2.dataVO.NotificationLikeArticleVO
import com.mm.ondoctor.version_2.dataVO.NotificationLikeCommentVO
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Delegate taps arrive here, and presenter results come back through the ViewInterface callbacks.
 * Callbacks with empty bodies drop their results on this screen.
 */
class ArticleDetailContainerActivity : BaseActivity(),
    UserAskDelegate,
    CommentDelegate,
    RelatedArticleDelegate,
    ViewInterface.MainResultView,
    ViewInterface.AddQuestionResultView,
    ViewInterface.FavoriteArticleAddRemoveResultView,
    ViewInterface.SubscriptionExpireResultView,
    CheckExpireDelegate,
    OnDoctorChatPlanDelegate {

    lateinit var mPresenter: MainPresenter
    private lateinit var myAddPresenter: AddQuestionPresenter
    private lateinit var mSubscriptionExpire: SubscriptionExpirePresenter
    private lateinit var favAddRemovePresenter: FavouriteAddRemovePresenter
    /**
     * The comment page sent with every comments request. Nothing in this class changes it, so
     * every load asks for page 1.
     */
    private var mCommentPageNo: Int = 1
    /**
     * The position sent back in ArticleReactEvent with the updated article. It is -1 until a like
     * is tapped, and a like from the bottom sheet copies mCommentPos into it.
     */
    private var mReactPos = -1
    /**
     * Set when the comment sheet opens and sent back in AddArticleCommentEvent and
     * AddArticleReplyCommentEvent. A sheet opened after a notification load sets it to -1.
     */
    private var mCommentPos = -1
    /**
     * The article of the pending ask, set by onTapAskButton. onSubscriptionExpireResultSuccess and
     * onTapViewMessage read it, so reaching either before any ask tap throws on the uninitialized
     * lateinit property.
     */
    private lateinit var mArticleVOAsk: ArticleVO
    /**
     * Set by onAddQuestion and onTapRelatedArticle. onAddQuestionResultSuccess reads its title,
     * and it is non-null there because onAddQuestion stores it before sending the request.
     */
    private var mArticle: ArticleVO? = null
    private var mArticlePageNo: Int = 1
    private var mCategoryId: Int? = null
    private var articleVoFromNoti: ArticleVO? = null
    /**
     * Reads the id extra and falls back to the companion mArticleId when the Intent has none, as
     * with notification Intents. The fallback is whatever the last builder call stored, and -1
     * means this is not an id launch.
     */
    private val articleId by lazy { intent.getLongExtra(EXTRA_ARTICLE_ID, mArticleId) }
    /**
     * Falls back to the companion value in the same way as articleId. newIntent resets that value
     * to -1, so an in-memory article launch yields -1 here.
     */
    private val fbCategoryId by lazy { intent.getLongExtra(EXTRA_FB_CATEGORY_ID, mFBCategoryId) }
    /**
     * Holds 1 or 0 after the ask flow. With 1, the chat screen gets the article title and
     * chatMessageShowHide "true"; with 0, it gets "false". The subscription failure path can also
     * store other values from the server.
     */
    var isSubscriptionExpire = 1
    /**
     * Created on the first comment tap and reused after that. Later taps hand it the new article
     * through setNewArticle.
     */
    private var bottomSheetFragment: CommentBottomSheetFragment? = null
    /**
     * Created in onCreate, shown around presenter calls and the Beltabex login, and hidden in
     * onStop.
     */
    private var pd: AlertDialog? = null

    companion object {
        /**
         * The launch data is kept in these companion fields. The ids also travel as Intent extras,
         * which each instance reads first; the article object does not outlive the process.
         */
        private var mArticleId: Long = -1
        private var mFBCategoryId: Long = -1
        private const val EXTRA_ARTICLE_ID = "extra_article_id"
        private const val EXTRA_FB_CATEGORY_ID = "extra_fb_category_id"

        private var articleVO: ArticleVO? = null
        /**
         * Sets the id extra to -1 so onCreate skips the id branch and loads through the stored
         * articleVO. Resetting both companion ids makes the lazy fallbacks read -1 as well.
         */
        fun newIntent(context: Context, data: ArticleVO): Intent {
            val intent = Intent(context, ArticleDetailContainerActivity::class.java)
            mArticleId = -1
            mFBCategoryId = -1
            intent.putExtra(EXTRA_ARTICLE_ID, -1L)
            articleVO = data
            return intent
        }

        /**
         * For example, articleId 42 and fbCategoryId 7 become extras, and both onCreate and
         * onResume then request details with 42 and "7". Clearing articleVO keeps the in-memory
         * branch from running.
         */
        fun newIntentWithArticleId(context: Context, articleId: Long, fbCategoryId: Long): Intent {
            val intent = Intent(context, ArticleDetailContainerActivity::class.java)
            mArticleId = articleId
            mFBCategoryId = fbCategoryId
            intent.putExtra(EXTRA_ARTICLE_ID, articleId)
            intent.putExtra(EXTRA_FB_CATEGORY_ID, fbCategoryId)
            articleVO = null
            return intent
        }
    }


    /**
     * The presenters and the progress dialog are created before any load, because every load path
     * reports back through them. The id branch and the notification branch are checked separately,
     * so an id launch that also carries notification extras sends both requests. The stored
     * article is used only when there are no notification extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_detail_container)

        mPresenter = MainPresenter(this)
        myAddPresenter = AddQuestionPresenter(this)
        mSubscriptionExpire = SubscriptionExpirePresenter(this)
        favAddRemovePresenter = FavouriteAddRemovePresenter(this)
        pd = DialogUtils.progressDialogCreate(this)

        findViewById<AppCompatTextView>(R.id.tv_toolbarTitle).text = getString(R.string.app_name)

        findViewById<Toolbar>(R.id.toolbar_with_title).setNavigationOnClickListener {
            finish()
        }
        if (articleId != -1L) {
            swapFragment(ArticleDetailFragment.getNewInstance(), false, "home")
            val getArticleDetailsRequest =
                GetArticleDetailsRequest(articleId, fbCategoryId.toString())
            mPresenter.onLoadArticleDetailsMainPresenter(
                applicationContext,
                getArticleDetailsRequest
            )
        }
        // notiType decides which payload class is read from "dataType" inside the "dataType"
        // bundle. It is also kept in value so the details result knows whether to open comments.
        // Any type not listed here only sets value and loads nothing.
        if (intent.hasExtra("notiType") && intent.hasExtra("dataType")) {
            value = intent.getStringExtra("notiType").toString()
            when (value) {
                "1" -> {
                    val data =
                        intent.getBundleExtra("dataType")
                            ?.getSerializable("dataType") as ArticleNotificationVO
                    swapFragment(ArticleDetailFragment.getNewInstance(), true, "home")
                    loadArticleDetailsFromArticleNoti(data)
                }
                "3" -> {
                    val data = intent.getBundleExtra("dataType")?.getSerializable("dataType") as CommentNotiVO
                    swapFragment(ArticleDetailFragment.getNewInstance(), true, "home")
                    loadArticleDetailsFromCommentNoti(data)
                }
                "4" -> {
                    val data = intent.getBundleExtra("dataType")?.getSerializable("dataType") as ReplyCommentNotiVO
                    swapFragment(ArticleDetailFragment.getNewInstance(), true, "home")
                    loadArticleDetailsFromReplyCommentNoti(data)
                }
                "5" -> {
                    val data =
                        intent.getBundleExtra("dataType")
                            ?.getSerializable("dataType") as NotificationLikeCommentVO
                    swapFragment(ArticleDetailFragment.getNewInstance(), true, "home")
                    // Kotlin picks the overload from the cast type, so types 4, 5 and 6 reach
                    // three different functions that share one name.
                    loadArticleDetailsFromReplyCommentNoti(data)
                }
                "6" -> {
                    val data =
                        intent.getBundleExtra("dataType")
                            ?.getSerializable("dataType") as NotificationLikeArticleVO
                    swapFragment(ArticleDetailFragment.getNewInstance(), true, "home")
                    loadArticleDetailsFromReplyCommentNoti(data)
                }
            }
        } else if (articleVO != null) {
            swapFragment(ArticleDetailFragment.getNewInstance(), false, "home")
            loadArticleDetails(articleVO!!)
        }
    }

    /**
     * Article notifications carry their own category id. The comment, reply and like loaders below
     * send an empty category string instead.
     */
    private fun loadArticleDetailsFromArticleNoti(data: ArticleNotificationVO) {
        val getArticleDetailsRequest =
            GetArticleDetailsRequest(data.articleId!!.toLong(), data.categoryId!!)
        mPresenter.onLoadArticleDetailsMainPresenter(
            applicationContext,
            getArticleDetailsRequest
        )
    }

    /**
     * Replaces the content of fl_container and commits. Every caller passes a new
     * ArticleDetailFragment just before sending a details request.
     */
    private fun swapFragment(fragment: Fragment, addToBackStack: Boolean, tagName: String) {
        val ft = supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, fragment)
        ft.commit()
    }


    /**
     * The category id must be non-null, or the !! throws before any request is sent. It is sent as
     * a string, so categoryId 7 becomes "7".
     */
    private fun loadArticleDetails(data: ArticleVO) {
        val getArticleDetailsRequest =
            GetArticleDetailsRequest(data.articleId, data.categoryVO.categoryId!!.toString())
        mPresenter.onLoadArticleDetailsMainPresenter(
            applicationContext,
            getArticleDetailsRequest
        )
    }

    private fun loadArticleDetailsFromCommentNoti(data: CommentNotiVO) {
        val getArticleDetailsRequest =
            GetArticleDetailsRequest(data.articleId!!.toLong(), "")
        mPresenter.onLoadArticleDetailsMainPresenter(
            applicationContext,
            getArticleDetailsRequest
        )
    }

    private fun loadArticleDetailsFromReplyCommentNoti(data: ReplyCommentNotiVO) {
        val getArticleDetailsRequest =
            GetArticleDetailsRequest(data.articleId!!.toLong(), "")
        mPresenter.onLoadArticleDetailsMainPresenter(
            applicationContext,
            getArticleDetailsRequest
        )
    }

    private fun loadArticleDetailsFromReplyCommentNoti(data: NotificationLikeArticleVO) {
        val getArticleDetailsRequest =
            GetArticleDetailsRequest(data.articleId!!.toLong(), "")
        mPresenter.onLoadArticleDetailsMainPresenter(
            applicationContext,
            getArticleDetailsRequest
        )
    }

    private fun loadArticleDetailsFromReplyCommentNoti(data: NotificationLikeCommentVO) {
        val getArticleDetailsRequest =
            GetArticleDetailsRequest(data.articleId!!.toLong(), "")
        mPresenter.onLoadArticleDetailsMainPresenter(
            applicationContext,
            getArticleDetailsRequest
        )
    }


    /**
     * Error dialogs are skipped once the activity is destroyed, because a result can arrive after
     * that point. Every failure callback below uses the same guard.
     */
    override fun onArticleDetailsResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onArticleDetailsResultSuccess(response: ArticleVO) {
        try {
            articleVoFromNoti = response
        } catch (e: Exception) {

        }

        EventBus.getDefault().post(ArticleDetailsEvent(response))
        // Comment and reply notifications open the comment sheet
        if (value != "0") {
            // value keeps the launch's notiType for the life of the activity. Every later details
            // load in a type 3 or 4 launch, such as after a related-article tap or in onResume,
            // opens the comment sheet again.
            if (value == "3") {
                onTapCommentFromNoti(response, -1)
            } else {
                if (value == "4") {
                    onTapCommentFromNoti(response, -1)
                }
            }
        }
    }

    /**
     * Pairs the updated article with the position saved when the like was tapped.
     */
    override fun onArticleReactResultSuccess(response: ArticleVO) {
        EventBus.getDefault().post(ArticleReactEvent(response, mReactPos))
    }

    override fun onArticleReactResultFail(message: String) {
    }

    override fun onArticleCommentsResultSuccess(reponse: List<CommentVO>) {
        EventBus.getDefault().post(
            GetCommentsEvent(
                reponse
            )
        )
    }

    override fun onArticleCommentsResultFail(message: String) {
        if (!isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    /**
     * The new comment is paired with mCommentPos, the position saved when the comment sheet was
     * last opened.
     */
    override fun onAddArticleCommentResultSuccess(response: CommentVO) {
        EventBus.getDefault().post(
            AddArticleCommentEvent(
                response,
                mCommentPos
            )
        )

    }

    override fun onAddArticleCommentResultFail(message: String) {
        if (!isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    /**
     * A comment like shows the returned comment text as a toast and posts no event.
     */
    override fun onLikeCommentResultSuccess(response: CommentVO) {
        Toast.makeText(applicationContext, response.comment, Toast.LENGTH_SHORT).show()
    }

    override fun onLikeCommentResultFail(message: String) {
        if (!isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onReplyCommentResultSuccess(response: ReplyVO) {
        EventBus.getDefault().post(
            AddArticleReplyCommentEvent(
                response,
                mCommentPos
            )
        )

    }

    override fun onReplyCommentResultFail(message: String) {
        if (!isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onNotificationsResultSuccess(reponse: List<NotificationVO>) {
    }

    override fun onNotificationsResultFail(message: String) {
    }

    override fun onDoctorListResultSuccess(response: List<DoctorVO>) {
    }

    override fun onDoctorListResultFail(message: String) {
    }

    override fun onLogOutResultSuccess(response: String) {
    }

    override fun onLogOutResultFail(message: String) {
    }

    /**
     * A successful check counts as an active subscription. isSubscriptionExpire becomes 1, so the
     * chat later opens with the article title, and the Beltabex login starts for the stored
     * article.
     */
    override fun onSubscriptionExpireResultSuccess(responseCode: Int, responseMessage: String) {
        isSubscriptionExpire = 1
        beltaBexLogin(mArticleVOAsk)
    }

    /**
     * Decides by isSubscriptionExpire in the failure data. null opens chat plans, and -1 does
     * nothing. 1 is stored and opens chat plans. Any other value is stored; then subscribedBefore
     * 1 shows the plan dialog with the description text, and anything else opens chat plans. For
     * example, 0 with subscribedBefore 1 shows the dialog, while 0 with subscribedBefore null
     * opens chat plans.
     */
    override fun onSubscriptionExpireResultFail(
        message: String,
        data: OnDoctorSubscriptionExpireVO
    ) {
        if (!isDestroyed) {
            if (data.isSubscriptionExpire == null) {
                onTapOk()
            } else {
                if (data.isSubscriptionExpire == -1 || data.isSubscriptionExpire == 1) {
                    if (data.isSubscriptionExpire == 1) {
                        isSubscriptionExpire = data.isSubscriptionExpire!!
                        onTapOk()
                    }
                } else {
                    isSubscriptionExpire = data.isSubscriptionExpire!!
                    if (data.subscribedBefore == null || data.subscribedBefore != 1) {
                        onTapOk()
                    } else {
                        if (!supportFragmentManager.isDestroyed) {
                            val onDoctorChatPlanDialog =
                                OnDoctorChatPlanDialog(this, data.description.toString())
                            onDoctorChatPlanDialog.show(supportFragmentManager, "Dialog")
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the dialog only when it is not already showing, so overlapping requests share one
     * dialog. Any exception is swallowed.
     */
    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed) {
                pd?.let {
                    if (!it.isShowing) {
                        it.show()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Hides the dialog only if it is showing. onStop also calls this, so no dialog stays up after
     * the activity leaves the screen.
     */
    override fun onHideProgressDialog() {
        try {
            pd?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The notiType of the launch Intent, or "0" when there is none. onArticleDetailsResultSuccess
     * reads it, and nothing resets it afterwards.
     */
    private var value = "0"

    override fun onAllArticleRefresh(pageNo: Int?) {
    }

    override fun onAllArticleResultSuccess(response: List<ArticleVO>) {

    }

    override fun onAllArticleResultFail(message: String) {

    }

    override fun onFavoriteArticleAddRemoveResultSuccess(response: ArticleVO) {
    }

    override fun onFavoriteArticleAddRemoveResultFail(message: String) {
    }

    override fun onCategoryResultSuccess(response: List<CategoryVO>) {
    }

    override fun onCategoryResultFail(message: String) {

    }

    override fun onArticleResultSuccess(response: List<ArticleVO>) {
    }

    override fun onArticleResultFail(message: String) {
    }

    override fun onCheckExistingQuestionResultSuccess(response: CheckArticleQuestionVO) {

    }

    override fun onCheckExistingQuestionResultFail(message: String) {
    }

    override fun onDetail(data: ArticleVO) {
    }

    /**
     * Sends status 2 for an article that is already liked and 1 otherwise, so likeStatus true
     * gives ArticleReactionRequest(categoryId, articleId, 2). The adapter position is saved first
     * so the result event can carry it.
     */
    override fun onTapLike(data: ArticleVO, adapterPosition: Int) {
        mReactPos = adapterPosition
        val status = if (data.likeStatus) {
            2
        } else {
            1
        }
        // An article without a category id sends no request, here and in onTapBottomSheetLike.
        if (data.categoryVO.categoryId != null) {
            val articleReactRequest =
                ArticleReactionRequest(data.categoryVO.categoryId!!.toInt(), data.articleId, status)
            mPresenter.onLikeArticle(applicationContext, articleReactRequest)
        }

    }

    /**
     * Does the same as onTapComment but runs after a notification load, always with position -1.
     */
    private fun onTapCommentFromNoti(data: ArticleVO, pos: Int) {
        mCommentPos = pos
        if (bottomSheetFragment == null) {
            bottomSheetFragment = CommentBottomSheetFragment(data)
        } else {
            bottomSheetFragment!!.setNewArticle(data)
        }

        // A second detail load (an id kept from an earlier launch loads too) finds the sheet shown.
        if (bottomSheetFragment?.isAdded == false) {
            bottomSheetFragment?.showNow(supportFragmentManager, bottomSheetFragment?.tag)
        }
        val getCommentsRequest = GetCommentsRequest(data.articleId, mCommentPageNo)
        mPresenter.onLoadComments(applicationContext, getCommentsRequest)
    }


    /**
     * Reuses the single sheet for the tapped article and shows it only if it is not yet added.
     * showNow runs its transaction at once, so isAdded is true afterwards. Then page
     * mCommentPageNo of the article's comments is requested.
     */
    override fun onTapComment(data: ArticleVO, pos: Int) {
        mCommentPos = pos
        if (bottomSheetFragment == null) {
            bottomSheetFragment = CommentBottomSheetFragment(data)
        } else {
            bottomSheetFragment!!.setNewArticle(data)
        }

        if (bottomSheetFragment?.isAdded == false) {
            bottomSheetFragment?.showNow(supportFragmentManager, bottomSheetFragment?.tag)
        }
        val getCommentsRequest = GetCommentsRequest(data.articleId, mCommentPageNo)
        mPresenter.onLoadComments(applicationContext, getCommentsRequest)
    }

    override fun onTapReplyLike(commentVO: CommentVO) {
    }

    override fun onTapReply(commentVO: CommentVO) {
    }

    /**
     * Asking runs in this order: subscription check, Beltabex login, add-question request, then
     * the chat screen. The article is kept here for the later steps.
     */
    override fun onTapAskButton(articleVO: ArticleVO) {
        mArticleVOAsk = articleVO
        checkSubscriptionExpire()
    }

    /**
     * Opens the content provider's details only when the provider has an id. The provider goes in
     * as a Serializable inside a Bundle stored under the same "ContentProviderVO" key, so the
     * receiver has to read the bundle first.
     */
    override fun onTitleandLogoTap(data: ArticleVO) {
        val data1 = data.contentProvider
        if (data1.contentProviderId != null) {
            val mIntent = Intent(this, ContentProviderDetailActivity::class.java)
            val mBundle = Bundle()
            mBundle.putSerializable(
                "ContentProviderVO",
                data1 as Serializable
            )
            mIntent.putExtra("ContentProviderVO", mBundle)
            startActivity(mIntent)
        }
    }

    override fun onRefresh(pageNo: Int?) {
        var pageNumber = pageNo ?: 1
        if (mCategoryId != null) {
            val model = VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                getPackNameInfo(),
                1
            )
            val request = ArticlesByCategoryIdRequest(mCategoryId!!, mArticlePageNo)
            mPresenter.onLoadArticleByCategoryMainPresenter(
                applicationContext,
                model,
                request, pageNumber
            )
        }

    }

    /**
     * Returns the installed versionName and records it in Constants.currentVersion. If the package
     * lookup fails, it returns "1.0" and leaves the constant unchanged.
     */
    fun getPackNameInfo(): String {
        val pinfo: PackageInfo
        var versionName = "1.0"
        try {
            pinfo = packageManager.getPackageInfo(packageName, 0)

            versionName = pinfo.versionName
            Constants.currentVersion = versionName

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }


    /**
     * Opens the chat for the group the server created, with the question as the group name. The
     * article title is added only when isSubscriptionExpire is 1. A null groupId throws before the
     * chat opens.
     */
    override fun onAddQuestionResultSuccess(response: AddQuestionVO) {
        if (!isDestroyed) {
            val mChatIntent = Intent(this, ConversationActivity::class.java)
            mChatIntent.putExtra("takeOrder", true)
            mChatIntent.putExtra(
                "groupId",
                response.groupId!!.toInt()
            )
            mChatIntent.putExtra("groupName", response.question)
            mChatIntent.putExtra("ARTICLE_NAME", "")
            mChatIntent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            mChatIntent.putExtra("CHAT_PLAN_TYPE", "0")
            if (isSubscriptionExpire == 1) {
                mChatIntent.putExtra("article_message", mArticle!!.title)
                mChatIntent.putExtra("chatMessageShowHide", "true")
            } else {
                mChatIntent.putExtra("chatMessageShowHide", "false")
            }
            startActivity(mChatIntent)
        }
    }

    override fun onAddQuestionResultFail(message: String) {
        if (!isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }


    /**
     * Replaces the detail fragment and loads the tapped article. mArticle is updated as well, and
     * the ask flow sets it again in onAddQuestion.
     */
    override fun onTapRelatedArticle(articleVO: ArticleVO) {
        mArticle = articleVO

        swapFragment(ArticleDetailFragment.getNewInstance(), false, "home")
        loadArticleDetails(articleVO)
    }

    /**
     * Reloads the first comment page of the article after a back tap. The commentVO argument is
     * not read.
     */
    override fun onTapBack(commentVO: CommentVO, articleVO: ArticleVO) {
        val getCommentsRequest = GetCommentsRequest(articleVO.articleId, mCommentPageNo)
        mPresenter.onLoadComments(applicationContext, getCommentsRequest)
    }

    /**
     * For a like from the comment sheet, mCommentPos becomes the react position, and the same
     * 2-or-1 status rule as onTapLike applies.
     */
    override fun onTapBottomSheetLike(articleVO: ArticleVO) {
        mReactPos = mCommentPos
        val status = if (articleVO.likeStatus) {
            2
        } else {
            1

        }
        if (articleVO.categoryVO.categoryId != null) {
            val articleReactRequest =
                ArticleReactionRequest(
                    articleVO.categoryVO.categoryId!!.toInt(),
                    articleVO.articleId,
                    status
                )
            mPresenter.onLikeArticle(applicationContext, articleReactRequest)
        }
    }

    /**
     * Sends the comment and closes a visible sheet straight away, without waiting for the result.
     * The new comment then arrives through AddArticleCommentEvent.
     */
    override fun onTapSendComment(articleVO: ArticleVO, comment: String, commentImage: String) {
        val addCommentRequest = AddCommentRequest(
            comment, articleVO.articleId,
            commentImage
        )
        mPresenter.onAddArticleComment(applicationContext, addCommentRequest)

        if (bottomSheetFragment != null && bottomSheetFragment!!.isVisible) {
            bottomSheetFragment?.dismiss()
        }

    }

    /**
     * A reply goes under its parent comment's articleCommentId, and the sheet stays open.
     */
    override fun onTapSendReply(commentVO: CommentVO, comment: String, commentImage: String) {
        val replyCommentRequest = ReplyCommentRequest(
            commentVO.articleCommentId,
            comment, commentImage
        )
        mPresenter.onReplyComment(applicationContext, replyCommentRequest)

    }

    /**
     * Uses the same toggle as article likes: 2 when the comment is already liked, 1 otherwise.
     */
    override fun onTapLikeComment(commentVO: CommentVO) {
        val status = if (commentVO.likeStatus) {
            2
        } else {
            1
        }
        val likeCommentRequest =
            LikeCommentRequest(commentVO.articleCommentId, status)
        mPresenter.onLikeComment(applicationContext, likeCommentRequest)

    }

    override fun onTapFavourite(fav: FavouriteAddRemoveRequest) {
        favAddRemovePresenter.onStartFavAddRemovePresenter(this, fav)
    }


    override fun onTapShare(articleVO: ArticleVO) {
        shareProduct(articleVO)
    }

    /**
     * Registers at most once per start. Paired with onStop, this means subscriber methods such as
     * onUpdateCheck run only while the activity is started.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        onHideProgressDialog()
    }

    /**
     * Closes any progress dialog before showing the update dialog with the message and store links
     * from errorVO. A null field becomes the text "null" through toString.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCheck(event: VersionUpdateEvent) {
        pd?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        if (!isDestroyed) {
            val subTitle = getString(R.string.str_version_check_title)

            val message = event.errorVO.errorMessage.toString()
            val playStoreUrl = event.errorVO.playStoreUrl.toString()
            val huaweiAppStoreUrl = event.errorVO.huaweiAppStoreUrl.toString()
            val webLinkUrl = event.errorVO.webLinkUrl.toString()
            val buttonText = "Update"
            DialogUtils.showUpdateDialog(
                subTitle,
                message,
                playStoreUrl,
                huaweiAppStoreUrl,
                webLinkUrl,
                buttonText,
                supportFragmentManager
            )
        }
    }

    /**
     * The customer and session ids plus the app version from getPackNameInfo form the
     * VersionModel, and the customer id is also converted to Long for the request.
     */
    private fun checkSubscriptionExpire() {
        val subscriptionExpire =
            SubscriptionExpireRequest(PreferenceUtils.getCustomerId().toLong())
        mSubscriptionExpire.onSubscriptionExpirePresenter(
            applicationContext,
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                getPackNameInfo(),
                1
            ), subscriptionExpire
        )
    }

    /**
     * Stores the article for onAddQuestionResultSuccess, then asks the server to create a question
     * with the patient id that beltaBexLogin saved just before.
     */
    fun onAddQuestion(articleVO: ArticleVO) {
        mArticle = articleVO
        val data = AddQuestionRequest(
            PreferenceUtils.getPatientId(), "",
            "", articleVO.articleId.toString()
        )
        myAddPresenter.onStartAddQuestionPresenter(
            applicationContext,
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                getPackNameInfo(),
                1
            ), data
        )
    }

    /**
     * Requires the stored customer to have at least one patient, since an empty list throws at
     * index 0. That first patient supplies the Beltabex user id (channelId), the password, and the
     * patient id saved to preferences.
     */
    private fun beltaBexLogin(articleVO: ArticleVO) {
        pd?.let {
            if (!it.isShowing) {
                it.show()
            }
        }

        val user = User()
        val userPatientVo = PreferenceUtils.getCustomer().patientList[0] as UserPatientVO
        PreferenceUtils.setPatientId((PreferenceUtils.getCustomer().patientList[0] as UserPatientVO).patientId.toString())
        user.setUserId(userPatientVo.channelId)

        user.setDisplayName("")

        user.setEmail("")


        user.setAuthenticationTypeId(User.AuthenticationType.BELTABEX.getValue())

        user.setPassword(userPatientVo.password)

        user.setImageLink("")

        // An existing Beltabex connection skips connectUser. The User built above is used only
        // when a login is needed.
        if (Beltabex.isConnected(this)) {
            try {
                pd?.let {
                    if (!it.isShowing) {
                        it.show()
                    }

                }

                onAddQuestion(articleVO)
            } catch (e: Exception) {

            }
        } else {
            loginUser(user, articleVO)
        }
    }

    /**
     * On success, the ask flow continues in onAddQuestion. On failure, the progress dialog is
     * hidden and an error dialog is shown, so no question is sent.
     */
    private fun loginUser(user: User, articleVO: ArticleVO) {

        Beltabex.connectUser(this, user, object : AlLoginHandler {


            override fun onSuccess(registrationResponse: RegistrationResponse?, context: Context?) {
                try {
                    pd?.let {
                        if (!it.isShowing) {
                            it.show()
                        }
                    }
                    onAddQuestion(articleVO)
                } catch (e: Exception) {

                }

            }


            override fun onFailure(
                registrationResponse: RegistrationResponse,
                exception: Exception
            ) {
                onHideProgressDialog()
                DialogUtils.showErrorDialog(
                    "Oops!",
                    "Can't Login in Beltabex,Please Try Again!", "Try Again",
                    supportFragmentManager
                )

            }
        })
    }

    private fun logoutAndlogin(user: User, articleVO: ArticleVO) {
        Beltabex.logoutUser(this, object : AlLogoutHandler {


            override fun onSuccess(context: Context) {

                loginUser(user, articleVO)
            }


            override fun onFailure(exception: java.lang.Exception) {

                DialogUtils.showErrorDialog(
                    "Oops!",
                    "Can't Logout in Beltabex,Please Try Again!",
                    "Try Again",
                    supportFragmentManager
                )
            }
        })
    }

    /**
     * Every route to chat plans ends here, including onTapChatPlanButton and the failure branches
     * of the subscription check.
     */
    override fun onTapOk() {
        startActivity(ChatPlansActivity.newIntent(this))
    }

    /**
     * Continues without renewing. isSubscriptionExpire 0 makes the chat open without the article
     * title, then the login and ask steps run as they do after a successful check.
     */
    override fun onTapViewMessage() {
        isSubscriptionExpire = 0
        beltaBexLogin(mArticleVOAsk)

    }

    override fun onTapChatPlanButton() {
        onTapOk()
    }

    /**
     * Hands the description, share URL and title, in that order, to sharedLink on
     * facebookShareUtils.
     */
    private fun shareProduct(articleVO: ArticleVO) {
        facebookShareUtils.sharedLink(
            articleVO.description,
            articleVO.facebookShareUrl, articleVO.title
        )
    }

    /**
     * Repeats the id load on every resume. An id launch therefore requests details twice when
     * first shown, and the fragment is replaced each time the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        if (articleId != -1L) {
            swapFragment(ArticleDetailFragment.getNewInstance(), false, "home")
            val getArticleDetailsRequest =
                GetArticleDetailsRequest(articleId, fbCategoryId.toString())
            mPresenter.onLoadArticleDetailsMainPresenter(
                applicationContext,
                getArticleDetailsRequest
            )
        }
    }

}
