/*
 * Shows one content provider's profile header and a paged list of its articles. It routes article
 * actions (like, comment, reply, share, ask, call) from the list adapter and the comment sheet to
 * presenters. Presenter results come back through the ViewInterface callbacks, which update the
 * list, post EventBus events for the comment sheet, or show error dialogs. Asking a question
 * follows a fixed chain: subscription check, chat SDK login if not connected, the add-question
 * request, then the conversation screen. Paging depends on pageNo and prePageNo being kept in step
 * by the scroll listener, the refresh listener and the article result callbacks.
 */
package com.mm.ondoctor.version_1.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.beltabex.mobicomkit.Beltabex
import com.beltabex.mobicomkit.api.account.register.RegistrationResponse
import com.beltabex.mobicomkit.api.account.user.User
import com.beltabex.mobicomkit.listners.AlLoginHandler
import com.beltabex.mobicomkit.listners.AlLogoutHandler
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.SimpleExoPlayer
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.ArticleNewAdapter
import com.mm.ondoctor.version_1.delegate.CarouselDelegate
import com.mm.ondoctor.version_1.delegate.CheckExpireDelegate
import com.mm.ondoctor.version_1.delegate.CommentDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.dialogs.OnDoctorChatPlanDialog
import com.mm.ondoctor.version_1.dialogs.PhoneCallDialog
import com.mm.ondoctor.version_1.fragments.CommentBottomSheetFragment
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.AddQuestionPresenter
import com.mm.ondoctor.version_1.mvp.presenter.ContentProviderDetailsPresenter
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionExpirePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.event.TapCommentAskQuestionEvent
import com.mm.ondoctor.version_1.network.events.AddArticleReplyCommentEvent
import com.mm.ondoctor.version_1.network.events.ArticleReactEvent
import com.mm.ondoctor.version_1.network.events.GetCommentsEvent
import com.mm.ondoctor.version_1.network.request.AddCommentRequest
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.network.request.ArticleByContentProviderIdRequest
import com.mm.ondoctor.version_1.network.request.ArticleReactionRequest
import com.mm.ondoctor.version_1.network.request.FavouriteAddRemoveRequest
import com.mm.ondoctor.version_1.network.request.GetCommentsRequest
import com.mm.ondoctor.version_1.network.request.LikeCommentRequest
import com.mm.ondoctor.version_1.network.request.ReplyCommentRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionExpireRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.AddQuestionVO
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_1.vos.ContentProviderVO
import com.mm.ondoctor.version_1.vos.OnDoctorSubscriptionExpireVO
import com.mm.ondoctor.version_1.vos.ReplyVO
import com.mm.ondoctor.version_1.vos.UserPatientVO
import com.mm.ondoctor.version_2.activities.ChatPlansActivity
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate

import kotlinx.android.synthetic.main.activity_content_provider_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own delegate for the article adapter, the comment sheet and the chat plan dialog.
 * Every user action and every presenter result therefore lands in this one instance and works on
 * the shared fields below.
 */
class ContentProviderDetailActivity : BaseActivity(), UserAskDelegate, CarouselDelegate, CommentDelegate,
    ViewInterface.ContentProviderDetailsResultView,
    ViewInterface.AddQuestionResultView, ViewInterface.SubscriptionExpireResultView, CheckExpireDelegate,
    OnDoctorChatPlanDelegate {

    /**
     * Set to 1 when the subscription check succeeds, to the server's value on most failures, and
     * to 0 when the user picks view message in the plan dialog. onAddQuestionResultSuccess reads
     * it to decide whether the chat opens prefilled with the article title.
     */
    var isSubscriptionExpire = 1
    private lateinit var mSubscriptionExpire: SubscriptionExpirePresenter
    /**
     * Article whose ask button was tapped. It is stored before the asynchronous subscription check
     * so that the later success and plan-dialog callbacks know which article to ask about.
     */
    private lateinit var mArticleVOAsk: ArticleVO
    /**
     * Page number sent with the next or in-flight article request.
     */
    var pageNo: Int = 1
    /**
     * Number of non-empty pages received since the last reset. When it equals pageNo, the last
     * request has finished with data, and the scroll listener may ask for the next page.
     */
    var prePageNo: Int = 0

    private var progressDialog: AlertDialog? = null
    lateinit var mLoading: ProgressBar
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mPresenter: ContentProviderDetailsPresenter
    private lateinit var myAddPresenter: AddQuestionPresenter
    lateinit var mDelegate: UserAskDelegate
    private lateinit var mArticleAdapter: ArticleNewAdapter
    private var bottomSheetFragment: CommentBottomSheetFragment? = null
    /**
     * Adapter row whose comment sheet was opened last, or -1 before any. It is used to bump that
     * row's comment count and to tag reply events.
     */
    private var mCommentPos = -1
    private var mCommentPageNo = 1
    /**
     * Row to redraw after a like result. -1 marks a like sent from the comment sheet, whose result
     * is posted as an event instead.
     */
    private var mReactPos = -1
    /**
     * Activity-side copy of the loaded articles, indexed by adapter position, so that like and
     * comment results can replace or edit a row in place.
     */
    private var mArticles: MutableList<ArticleVO> = ArrayList()
    /**
     * Article used in the last add-question request. It is read when the conversation screen is
     * opened.
     */
    private lateinit var mArticle: ArticleVO

    private lateinit var contentProviderVO: ContentProviderVO

    /**
     * Sends the reply under the parent comment's id. The result arrives in
     * onReplyCommentResultSuccess, which pairs it with mCommentPos.
     */
    override fun onTapSendReply(commentVO: CommentVO, comment: String, commentImage: String) {
        val vo = ReplyCommentRequest(commentVO.articleCommentId, comment, commentImage)
        mPresenter.onReplyComment(applicationContext, vo)
    }

    override fun onTapReply(commentVO: CommentVO) {
    }

    override fun onTapReplyLike(commentVO: CommentVO) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_provider_detail)
        // Stored as a field so that the adapter receives this activity as its UserAskDelegate.
        mDelegate = this

        // The progress dialog is created once here; onShowProgressDialog and onHideProgressDialog
        // reuse it.
        progressDialog = DialogUtils.progressDialogCreate(this)
        myAddPresenter = AddQuestionPresenter(this)
        mPresenter = ContentProviderDetailsPresenter(this)

        mSubscriptionExpire = SubscriptionExpirePresenter(this)

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        mLoading = findViewById(R.id.loading)

        // Pull to refresh restarts paging at page 1. If no provider has arrived yet there is
        // nothing to reload, so the spinner is stopped at once.
        mSwipeRefreshLayout.setOnRefreshListener {
            pageNo = 1
            prePageNo = 0
            if (::contentProviderVO.isInitialized) {
                bindContentProvider(contentProviderVO)
            } else {
                mSwipeRefreshLayout.isRefreshing = false
            }
        }
        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
        )

        rv_article_cp.layoutManager = LinearLayoutManager(this)
        mArticleAdapter = ArticleNewAdapter(mDelegate, this)
        rv_article_cp.adapter = mArticleAdapter

        rv_article_cp.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val pastVisiblesItems: Int
                val manager = (rv_article_cp.layoutManager as LinearLayoutManager?)
                // Converts the last fully visible index to a count. With 10 items and index 9
                // fully visible this gives 10, which matches itemCount and means the end is
                // reached.
                pastVisiblesItems = manager!!.findLastCompletelyVisibleItemPosition() + 1

                if (pastVisiblesItems == (rv_article_cp.layoutManager as LinearLayoutManager?)!!.itemCount) {

                    // A new page is asked for only when the last request has completed with data.
                    // After the first page, prePageNo 1 and pageNo 1 give pageNo 2. While page 2
                    // is in flight (prePageNo 1, pageNo 2) neither branch fires, so repeated
                    // scroll events send no duplicate requests.
                    if (prePageNo == 1 && pageNo == 1) {
                        pageNo = prePageNo + 1
                        mLoading.visibility = View.VISIBLE
                        bindContentProvider(contentProviderVO)
                        mSwipeRefreshLayout.visibility = View.VISIBLE
                    } else if (prePageNo == pageNo) {
                        pageNo = prePageNo + 1
                        mLoading.visibility = View.VISIBLE
                        bindContentProvider(contentProviderVO)
                        mSwipeRefreshLayout.visibility = View.VISIBLE
                    }
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        toolbar_with_title.setNavigationOnClickListener {
            finish()
        }
        // Feeds the launching intent through the same path used when the activity is reused.
        // Reading the provider and requesting page 1 thus happen in one place.
        onNewIntent(intent)
        btn_call_now.setOnClickListener {
            // The button does nothing until a provider with a phone number has been received.
            if (::contentProviderVO.isInitialized && contentProviderVO.phoneNo != null) {
                onTapPhone(contentProviderVO.phoneNo!!)
            }
        }
    }

    override fun onHideProgressDialog() {
        // Exceptions thrown while dismissing, for example after the window is gone, are swallowed.
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        /**
         * The intent built here carries no provider bundle, so the screen shows the app name as
         * its title and loads no articles.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, ContentProviderDetailActivity::class.java)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        try {
            // The provider arrives as a Serializable inside a nested Bundle under the same key,
            // the same shape that onTitleandLogoTap builds. Any failure to read it is swallowed by
            // the catch below.
            val bundle = intent?.getBundleExtra("ContentProviderVO")
            if (bundle != null) {
                contentProviderVO = bundle.getSerializable("ContentProviderVO") as ContentProviderVO
                // A new provider restarts paging so that its first page replaces the previous
                // list.
                pageNo = 1
                prePageNo = 0
                bindContentProvider(contentProviderVO)
                if (contentProviderVO.name != null) {
                    tv_toolbarTitle.text = contentProviderVO.name.toString()
                } else {
                    tv_toolbarTitle.text = getString(R.string.app_name)
                }
            } else {
                tv_toolbarTitle.text = getString(R.string.app_name)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Fills the header from the provider, then requests the article page for the current pageNo.
     * The refresh listener, the scroll listener and onNewIntent all call it, so the header is
     * rebound on every page load.
     */
    private fun bindContentProvider(contentProviderVO: ContentProviderVO) {

        tv_cp_title.text = contentProviderVO.name
        tvDesc.text = contentProviderVO.description
        tv_link.text = contentProviderVO.facebookUrl
        tv_phone.text = contentProviderVO.phoneNo
        // The town label is hidden for both a null and an empty location.
        if (contentProviderVO.location != null && contentProviderVO.location != "") {
            tv_town.visibility = View.VISIBLE
            tv_town.text = contentProviderVO.location
        } else {
            tv_town.visibility = View.GONE
        }
        // If the photo or logo fails to load, Glide shows the bundled article or logo drawable
        // instead.
        Glide.with(applicationContext)
            .load(contentProviderVO.profilePhoto)
            .error(R.drawable.article)
            .into(iv_cp_image)

        Glide.with(applicationContext)
            .load(contentProviderVO.logoImage)
            .error(R.drawable.logo)
            .into(iv_cp_logo)

        // contentProviderId must be non-null and numeric here. Otherwise this throws before any
        // request is sent.
        val vo = ArticleByContentProviderIdRequest(
            contentProviderVO.contentProviderId!!.toInt(),
            pageNo
        )
        mPresenter.onStartContentProviderArticleListPresenter(applicationContext, vo, pageNo)

    }

    /**
     * Starts the ask chain. The actual question is only sent after the subscription result and the
     * chat login.
     */
    override fun onTapAskButton(articleVO: ArticleVO) {
        mArticleVOAsk = articleVO
        checkSubscriptionExpire()
    }

    /**
     * Sends 2 when the article is already liked and 1 otherwise. The row position is kept so that
     * the result can replace that row.
     */
    override fun onTapLike(data: ArticleVO, adapterPosition: Int) {
        mReactPos = adapterPosition
        val vo = ArticleReactionRequest(
            data.categoryVO.categoryId!!,
            data.articleId,
            if (data.likeStatus) 2 else 1
        )
        mPresenter.onLikeArticle(applicationContext, vo)
    }

    /**
     * One comment sheet instance is reused; a later tap only swaps its article before showing it
     * again.
     */
    override fun onTapComment(data: ArticleVO, pos: Int) {
        mCommentPos = pos
        if (bottomSheetFragment == null) {
            bottomSheetFragment = CommentBottomSheetFragment(data)
        } else {
            bottomSheetFragment!!.setNewArticle(data)
        }
        bottomSheetFragment?.show(
            supportFragmentManager,
            bottomSheetFragment?.tag
        )
        // Comment results are not applied here. onContentProviderDetailsCommentsResultSuccess
        // posts them as a GetCommentsEvent.
        val vo = GetCommentsRequest(data.articleId, mCommentPageNo)
        mPresenter.onLoadComments(applicationContext, vo)
    }

    override fun onDetail(data: ArticleVO) {

        startActivity(ArticleDetailContainerActivity.newIntent(this, data))
    }


    /**
     * Opens a new instance of this screen for the article's provider, using the bundle shape that
     * onNewIntent reads. Nothing happens when the provider has no id.
     */
    override fun onTitleandLogoTap(data: ArticleVO) {
        if (data.contentProvider.contentProviderId != null) {
            val intent = Intent(this, ContentProviderDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("ContentProviderVO", data.contentProvider)
            intent.putExtra("ContentProviderVO", bundle)
            startActivity(intent)
        }
    }


    /**
     * An empty response changes no data, only stops the spinners.
     */
    override fun onContentProviderDetailsResultSuccess(response: List<ArticleVO>) {
        if (response.isNotEmpty()) {
            // Page 1 replaces both the list and the adapter contents. Later pages are appended to
            // both.
            if (pageNo == 1) {
                mArticles = response as MutableList<ArticleVO>
                mArticleAdapter.clearData()
                mArticleAdapter.setNewData(response)
            } else {
                mArticles.addAll(response)
                mArticleAdapter.addListData(response)
            }
            // Incremented only for non-empty pages. After an empty page prePageNo stays below
            // pageNo, so the scroll listener stops asking for more.
            prePageNo++

        }
        mSwipeRefreshLayout.isRefreshing = false
        mLoading.visibility = View.GONE

    }

    override fun onContentProviderDetailsResultFail(message: String) {
        // Rolls pageNo back so that the next scroll to the end retries. With prePageNo 2 and a
        // failed page 3, pageNo becomes 2, which equals prePageNo, so the listener asks for page 3
        // again. A failed first page gives max(0, 1) = 1.
        pageNo = maxOf(prePageNo, 1)
        mSwipeRefreshLayout.isRefreshing = false
        mLoading.visibility = View.GONE

    }

    override fun onSubscriptionExpireResultSuccess(responseCode: Int, responseMessage: String) {
        // A successful check always continues to chat login and then the add-question request for
        // the stored article.
        isSubscriptionExpire = 1
        beltaBexLogin(mArticleVOAsk)

    }

    override fun onSubscriptionExpireResultFail(
        message: String,
        data: OnDoctorSubscriptionExpireVO
    ) {
        // A null value and 1 both open the chat plans screen, and -1 does nothing. Any other value
        // is stored. Users with subscribedBefore equal to 1 get the plan dialog, whose buttons
        // call onTapViewMessage or onTapChatPlanButton; everyone else goes straight to chat plans.
        when (data.isSubscriptionExpire) {
            null -> {
                onTapOk()
            }
            1 -> {
                isSubscriptionExpire = data.isSubscriptionExpire!!
                onTapOk()
            }
            -1 -> {
            }
            else -> {
                isSubscriptionExpire = data.isSubscriptionExpire!!
                if (data.subscribedBefore != 1) {
                    onTapOk()
                } else {
                    // Showing a dialog fragment through a destroyed manager would throw, so the
                    // dialog is skipped then.
                    if (!supportFragmentManager.isDestroyed) {
                        OnDoctorChatPlanDialog(this, data.description.toString()).show(supportFragmentManager, "Dialog")
                    }
                }
            }
        }
    }

    override fun onShowProgressDialog() {
        try {
            // Showing a dialog on a destroyed activity fails, so the call is skipped. Other
            // exceptions are swallowed.
            if (!isDestroyed) {
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onContentProviderDetailsCommentsResultSuccess(response: List<CommentVO>) {
        // The activity does not hold comments itself. Any subscriber to GetCommentsEvent, such as
        // the open comment sheet, receives the list.
        EventBus.getDefault().post(GetCommentsEvent(response))
    }

    override fun onContentProviderDetailsCommentsResultFail(message: String) {
        if (!isDestroyed) {
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onTapBottomSheetLike(articleVO: ArticleVO) {
        // -1 routes the result in onArticleReactResultSuccess to an ArticleReactEvent instead of a
        // list row.
        mReactPos = -1
        val vo = ArticleReactionRequest(
            articleVO.categoryVO.categoryId!!,
            articleVO.articleId,
            if (articleVO.likeStatus) 2 else 1
        )
        mPresenter.onLikeArticle(applicationContext, vo)
    }

    override fun onTapSendComment(articleVO: ArticleVO, comment: String, commentImage: String) {

        val vo = AddCommentRequest(
            comment,
            articleVO.articleId,
            commentImage
        )
        // The sheet is closed right after sending. The comment count is updated only when the
        // add-comment result succeeds.
        mPresenter.onAddArticleComment(applicationContext, vo)
        if (bottomSheetFragment != null && bottomSheetFragment!!.isVisible) {
            bottomSheetFragment?.dismiss()
        }

    }

    override fun onTapLikeComment(commentVO: CommentVO) {

        // Sends 2 for an already liked comment and 1 otherwise. The result only shows a toast.
        val vo = LikeCommentRequest(
            commentVO.articleCommentId,
            if (commentVO.likeStatus) 2 else 1
        )
        mPresenter.onLikeComment(applicationContext, vo)
    }

    override fun onTapBack(commentVO: CommentVO, articleVO: ArticleVO) {
        // Reloads the comment list for the article using the same comment page number.
        val vo = GetCommentsRequest(articleVO.articleId, mCommentPageNo)
        mPresenter.onLoadComments(applicationContext, vo)
    }

    override fun onLikeCommentResultSuccess(response: CommentVO) {
        if (!isDestroyed) {
            Toast.makeText(applicationContext, "Like", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onLikeCommentResultFail(message: String) {
        if (!isDestroyed) {
            Toast.makeText(applicationContext, "Please check your connection", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onArticleReactResultSuccess(response: ArticleVO) {

        // A list row is replaced in mArticles and redrawn. A sheet like (-1) is broadcast with its
        // position, so the sheet can update its own copy.
        if (mReactPos != -1) {
            mArticles[mReactPos] = response
            mArticleAdapter.notifyItemChanged(mReactPos)
        } else {
            EventBus.getDefault().post(ArticleReactEvent(response, mReactPos))
        }
    }

    override fun onArticleReactResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onReplyCommentResultSuccess(response: ReplyVO) {
        // The reply is posted with the row of the last opened comment sheet.
        EventBus.getDefault().post(AddArticleReplyCommentEvent(response, mCommentPos))
    }

    override fun onReplyCommentResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onAddArticleCommentResultSuccess(response: CommentVO) {
        // totalComment is stored as text, so it is parsed, incremented and written back; "4"
        // becomes "5". The row is redrawn from mArticles.
        if (mCommentPos != -1) {
            val vo = mArticles[mCommentPos]
            vo.totalComment = ((vo.totalComment.toInt()) + 1).toString()
            mArticles[mCommentPos] = vo
            mArticleAdapter.notifyItemChanged(mCommentPos)
        }
    }

    override fun onAddArticleCommentResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onAddQuestionResultSuccess(response: AddQuestionVO) {
        if (!isDestroyed) {
            // Opens the chat for the new question group. The title prefill is passed only when the
            // last subscription value is 1.
            val intent = Intent(this, ConversationActivity::class.java)
            intent.putExtra("takeOrder", true)
            intent.putExtra("groupId", response.groupId!!.toInt())
            intent.putExtra("groupName", response.question)
            intent.putExtra("ARTICLE_NAME", "")
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            intent.putExtra("CHAT_PLAN_TYPE", "0")
            if (isSubscriptionExpire == 1) {
                intent.putExtra("article_message", mArticle.title)
                intent.putExtra("chatMessageShowHide", "true")
            } else {
                intent.putExtra("chatMessageShowHide", "false")
            }
            startActivity(intent)
        }

    }

    override fun onAddQuestionResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration runs in onStart, so the @Subscribe handler below receives events only while
        // the screen is visible.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering in onStop pairs with onStart. Hiding the dialog here avoids leaving it
        // attached to a stopped window.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        onHideProgressDialog()
    }

    /**
     * Delivered on the main thread, so the ask chain starts with UI access. An ask from the
     * comment sheet goes through the same path as the list button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTasAskinComment(event: TapCommentAskQuestionEvent) {
        onTapAskButton(event.articleVo)
    }

    override fun onTapShare(articleVO: ArticleVO) {
        shareProduct(articleVO)
    }

    /**
     * The question is sent with the stored patient id, the article id as text and two empty
     * fields. The result arrives in onAddQuestionResultSuccess or onAddQuestionResultFail.
     */
    fun onAddQuestion(articleVO: ArticleVO) {
        mArticle = articleVO
        val vo = AddQuestionRequest(
            PreferenceUtils.getPatientId(),
            "",
            "",
            articleVO.articleId.toString()
        )
        myAddPresenter.onStartAddQuestionPresenter(
            applicationContext,
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                getPackNameInfo(),
                1
            ), vo
        )

    }

    /**
     * Returns the installed version name and also stores it in Constants. If the package lookup
     * fails, the default "1.0" is returned.
     */
    fun getPackNameInfo(): String {
        var versionName = "1.0"
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            versionName = packageInfo.versionName
            Constants.setCurrentVersion(versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    /**
     * Builds the chat user from the first patient of the stored customer. If the SDK is already
     * connected it sends the question at once; otherwise it logs in first and sends the question
     * on success.
     */
    private fun beltaBexLogin(articleVO: ArticleVO) {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        val user = User()
        val vo = PreferenceUtils.getCustomer().patientList[0] as UserPatientVO
        // Also saves that patient's id, which onAddQuestion then reads from preferences.
        PreferenceUtils.setPatientId((PreferenceUtils.getCustomer().patientList[0] as UserPatientVO).patientId.toString())
        user.userId = vo.channelId
        user.displayName = "" //displayName is the name of the user which will be shown in chat messages
        user.email = "" //optional, pass the emailId of user
        user.authenticationTypeId = User.AuthenticationType.BELTABEX.value
        user.password = vo.password
        user.imageLink = "" //optional,pass your image link
        if (Beltabex.isConnected(this)) {
            try {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                onAddQuestion(articleVO)
            } catch (e: Exception) {
            }
        } else {
            loginUser(user, articleVO)
            //the app is not connected to beltabex server, you can register the user through the App or if it already registered, you can just connect.
        }

    }


    private fun loginUser(user: User, articleVO: ArticleVO) {
        // On success the progress dialog is closed and the question is sent. On failure an error
        // dialog is shown, and no question is sent.
        Beltabex.connectUser(this, user, object : AlLoginHandler {
            override fun onSuccess(registrationResponse: RegistrationResponse?, context: Context?) {
                //After successful registration with Beltabex server the callback will come here
                try {
                    if (progressDialog != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    onAddQuestion(articleVO)
                } catch (e: Exception) {
                }
            }

            override fun onFailure(
                registrationResponse: RegistrationResponse,
                exception: java.lang.Exception
            ) {
                //If any failure in registration the callback  will come here
                DialogUtils.showErrorDialog(
                    "Oops!",
                    "Can't Login in Beltabex,Please Try Again!",
                    "Try Again",
                    supportFragmentManager
                )
            }
        })
    }

    private fun logoutAndlogin(user: User, articleVO: ArticleVO) {
        // Logs in again only after the logout succeeds. A failed logout ends the chain silently.
        Beltabex.logoutUser(this, object : AlLogoutHandler {
            override fun onSuccess(context: Context?) {
                loginUser(user, articleVO)
            }

            override fun onFailure(exception: java.lang.Exception?) {
            }
        })

    }

    override fun onTapOk() {
        // Several subscription outcomes and the plan dialog's chat plan button end here.
        startActivity(ChatPlansActivity.newIntent(this))
    }

    private fun checkSubscriptionExpire() {
        // The customer id must parse as a long, or this throws before the request. The result
        // arrives in onSubscriptionExpireResultSuccess or onSubscriptionExpireResultFail.
        val vo = SubscriptionExpireRequest(PreferenceUtils.getCustomerId().toLong())
        mSubscriptionExpire.onSubscriptionExpirePresenter(
            applicationContext,
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                getPackNameInfo(),
                1
            ), vo
        )
    }

    override fun onTapViewMessage() {
        // 0 makes the conversation open without the article title prefill.
        isSubscriptionExpire = 0
        beltaBexLogin(mArticleVOAsk)
    }

    override fun onTapChatPlanButton() {
        onTapOk()
    }

    override fun onAllArticleRefresh(pageNo: Int?) {
    }

    override fun onRefresh(pageNo: Int?) {
    }

    override fun onTapInstall(type: Int, title: String, url: String) {
        // Type 2 treats the url as a phone number and goes through the call flow. Every other type
        // opens the url in WebViewActivity.
        if (type == 2) {
            ConstantData.phoneNo = url
            onTapPhone(ConstantData.phoneNo)
        } else {
            startActivity(WebViewActivity.newIntent(this, title, url))
        }
    }

    override fun onTapFavourite(fav: FavouriteAddRemoveRequest) {
    }

    override fun onTapPlay(mPlayer: SimpleExoPlayer, position: Int) {
    }

    private fun shareProduct(articleVO: ArticleVO) {
        facebookShareUtils
            .sharedLink(
                articleVO.description,
                articleVO.facebookShareUrl,
                articleVO.title
            )
    }


    private fun onTapPhone(phone: String) {
        // The number is stored in ConstantData because onRequestPermissionsResult has no other way
        // to get it. Without CALL_PHONE permission is requested; with it the call dialog is shown.
        ConstantData.phoneNo = phone
        if (!isDestroyed) {
            if (ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CALL_PHONE),
                    ConstantData.PHONE_CALL_PERMISSION
                )
            } else {
                onCall(ConstantData.phoneNo)
            }
        }
    }

    private fun onCall(phone: String) {
        // The call dialog is skipped once the fragment manager is destroyed, since showing it
        // would throw.
        if (!supportFragmentManager.isDestroyed) {
            val dialog: PhoneCallDialog = PhoneCallDialog(phone)
            dialog.show(supportFragmentManager, "Dialog")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The permission state is checked again instead of reading grantResults. The number stored
        // by onTapPhone is used, and any exception is swallowed.
        if (requestCode == ConstantData.PHONE_CALL_PERMISSION) {

            try {
                if (ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.CALL_PHONE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    onCall(ConstantData.phoneNo)
                }
            } catch (e: Exception) {
            }
        }
    }
}
