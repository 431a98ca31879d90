/*
 * Runs the main article feed screen. It shows a category tab bar over a ViewPager and a fragment
 * container, and it is the callback target for every presenter and adapter delegate it implements.
 * User taps arrive through delegate methods, which build request objects plus a VersionModel from
 * the stored customer id, session id and app version name. These go to MainPresenter,
 * AddQuestionPresenter or SubscriptionExpirePresenter. Results come back through the ViewInterface
 * callbacks, and most are re-posted as EventBus events or turned into error dialogs. Fields such
 * as mReactPos, mCommentPos, mCommentArticleId and mArticleVOAsk carry a tap's context to its
 * asynchronous result, so each must be set before its request is sent.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.beltabex.mobicomkit.Beltabex
import com.beltabex.mobicomkit.api.account.register.RegistrationResponse
import com.beltabex.mobicomkit.api.account.user.User
import com.beltabex.mobicomkit.listners.AlLoginHandler
import com.beltabex.mobicomkit.listners.AlLogoutHandler
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.mm.ondoctor.R
import com.mm.ondoctor.activities.RegisterActivity
import com.mm.ondoctor.version_1.activities.ArticleDetailContainerActivity
import com.mm.ondoctor.version_1.activities.BaseActivity
import com.mm.ondoctor.version_1.activities.ContentProviderDetailActivity
import com.mm.ondoctor.version_1.activities.NotificationDetailActivity
import com.mm.ondoctor.version_1.activities.WebViewActivity
import com.mm.ondoctor.version_1.adapters.CategoryViewPagerAdapter
import com.mm.ondoctor.version_1.delegate.CarouselDelegate
import com.mm.ondoctor.version_1.delegate.CategoryDelegate
import com.mm.ondoctor.version_1.delegate.CheckExpireDelegate
import com.mm.ondoctor.version_1.delegate.CommentDelegate
import com.mm.ondoctor.version_1.delegate.NotificationDelegate
import com.mm.ondoctor.version_1.delegate.PhoneCallDelegate
import com.mm.ondoctor.version_1.delegate.RelatedArticleDelegate
import com.mm.ondoctor.version_1.delegate.RequireFieldDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.dialogs.OnDoctorChatPlanDialog
import com.mm.ondoctor.version_1.dialogs.PhoneCallDialog
import com.mm.ondoctor.version_1.fragments.ArticleDetailFragment
import com.mm.ondoctor.version_1.fragments.ArticleFragment
import com.mm.ondoctor.version_1.fragments.CommentBottomSheetFragment
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.localization.LocaleManager
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.AddQuestionPresenter
import com.mm.ondoctor.version_1.mvp.presenter.MainPresenter
import com.mm.ondoctor.version_1.mvp.presenter.PatientAddPresenter
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionExpirePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.event.TapCommentAskQuestionEvent
import com.mm.ondoctor.version_1.network.events.AddArticleCommentEvent
import com.mm.ondoctor.version_1.network.events.AddArticleReplyCommentEvent
import com.mm.ondoctor.version_1.network.events.AllArticlesEvent
import com.mm.ondoctor.version_1.network.events.ArticleDetailsEvent
import com.mm.ondoctor.version_1.network.events.ArticleReactEvent
import com.mm.ondoctor.version_1.network.events.ArticlesByCategoryEvent
import com.mm.ondoctor.version_1.network.events.DoctorListEvent
import com.mm.ondoctor.version_1.network.events.GetCommentsEvent
import com.mm.ondoctor.version_1.network.events.NotificationsEvent
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.AddCommentRequest
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.network.request.ArticleReactionRequest
import com.mm.ondoctor.version_1.network.request.ArticlesByCategoryIdRequest
import com.mm.ondoctor.version_1.network.request.FavouriteAddRemoveRequest
import com.mm.ondoctor.version_1.network.request.GetAllArticlesRequest
import com.mm.ondoctor.version_1.network.request.GetArticleDetailsRequest
import com.mm.ondoctor.version_1.network.request.GetCategoryRequest
import com.mm.ondoctor.version_1.network.request.GetCommentsRequest
import com.mm.ondoctor.version_1.network.request.LikeCommentRequest
import com.mm.ondoctor.version_1.network.request.PatientRequest
import com.mm.ondoctor.version_1.network.request.ReplyCommentRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionExpireRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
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
import com.mm.ondoctor.version_1.vos.LoginVO
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_1.vos.OnDoctorSubscriptionExpireVO
import com.mm.ondoctor.version_1.vos.ReplyCommentNotiVO
import com.mm.ondoctor.version_1.vos.ReplyVO
import com.mm.ondoctor.version_1.vos.UserPatientVO
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent

import java.util.ArrayList
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One activity serves as feed delegate, comment delegate, category delegate and presenter view at
 * once, so all list, sheet and dialog callbacks end up here and share the fields below. Several
 * delegate methods are intentionally empty; the screen only reacts to the ones with bodies.
 */
class ArticleActivity : BaseActivity(), CarouselDelegate, UserAskDelegate,
    RelatedArticleDelegate, ViewInterface.MainResultView, CategoryDelegate, CommentDelegate,
    PhoneCallDelegate, RequireFieldDelegate, ViewInterface.AddQuestionResultView,
    ViewInterface.SubscriptionExpireResultView, NotificationDelegate, CheckExpireDelegate,
    OnDoctorChatPlanDelegate {
    /**
     * Keeps a single active video player: the previously tapped player is paused and dropped
     * before the new one is remembered, so two feed videos do not keep playing together. The
     * position argument is not stored.
     */
    override fun onTapPlay(mPlayer: SimpleExoPlayer, position: Int) {
        if (this.mPlayer != null) {
            this.mPlayer!!.playWhenReady = false
            this.mPlayer = null
        }
        this.mPlayer = mPlayer
    }

    /**
     * mArticle is set before navigating because the question flows later read its title and id,
     * for example onCheckExistingQuestionResultSuccess when it opens the input dialog.
     */
    override fun onDetail(data: ArticleVO) {
        mArticle = data
        startActivity(ArticleDetailContainerActivity.newIntent(this, data))
    }

    /**
     * Custom action view of the notification menu item; it stays null until onCreateOptionsMenu
     * runs, which is why refreshNotiCount checks tvCount first.
     */
    var badgeLayout: View? = null
    /**
     * Adapter position of the article whose comment sheet was last opened; it is attached to
     * AddArticleCommentEvent and AddArticleReplyCommentEvent so the list can update that row. It
     * is -1 before any comment tap.
     */
    private var mCommentPos: Int = -1
    /**
     * Position of the article whose like request is in flight, sent back with ArticleReactEvent;
     * -1 means the like came from the comment sheet.
     */
    private var mReactPos: Int = -1

    /**
     * Tab categories. After a successful load, index 0 is always the pseudo category with id -1;
     * while the list is empty, onRefresh and onAllArticleRefresh request categories again.
     */
    private val mCategories: MutableList<CategoryVO> = mutableListOf()
    private lateinit var mCategoryAdapter: CategoryViewPagerAdapter
    /**
     * Currently selected category id. It is null until categories load, and while it is null
     * onRefresh sends no article request.
     */
    private var mCategoryId: Int? = null
    private var mArticlePageNo = 1
    /**
     * Nothing in this activity changes this value, so every comment request built here asks for
     * page 1.
     */
    private var mCommentPageNo = 1
    lateinit var mPresenter: MainPresenter

    /**
     * Article whose comments are shown; onAddArticleCommentResultSuccess uses it to reload the
     * comment list after a post.
     */
    var mCommentArticleId: Long? = null

    /**
     * A single sheet instance is reused for every comment tap; later taps swap its article through
     * setNewArticle instead of building a new sheet.
     */
    private var bottomSheetFragment: CommentBottomSheetFragment? = null

    /**
     * Index of the active language in the picker: 0 for "en", 1 for "my", 2 for "fr". It must
     * match the positions used in onTapLanguage.
     */
    private var currentLocalizePosition: Int = 0
    /**
     * Parallel to imageArray: setUpLanguage fills both in the same order, so index i gives the
     * label and the flag icon of one language.
     */
    private lateinit var contentArray: ArrayList<String>
    private lateinit var imageArray: ArrayList<Int>

    private var patientUpdateStatus = false

    /**
     * One progress dialog shared by all requests; every show and dismiss checks isShowing first,
     * so overlapping requests do not stack dialogs.
     */
    private var progressDialog: AlertDialog? = null
    private var mArticle: ArticleVO? = null

    lateinit var myPresenter: PatientAddPresenter

    lateinit var header: View
    private lateinit var phoneNumber: TextView
    lateinit var name: TextView
    lateinit var profile: ImageView
    lateinit var navigation: NavigationView

    private lateinit var myAddPresenter: AddQuestionPresenter
    /**
     * Count label inside badgeLayout, set in onCreateOptionsMenu and updated by refreshNotiCount.
     */
    var tvCount: TextView? = null

    private var isHasBackStack: Boolean = false
    private lateinit var mArticleVOAsk: ArticleVO

    /**
     * Controls whether the chat opens with the article title prefilled. It is 1 after a passed
     * subscription check, 0 after onTapViewMessage, and the server's value after a failed check;
     * onAddQuestionResultSuccess reads it.
     */
    var isSubscriptionExpire: Int = 1
    var reloadFragment: Boolean = false

    private lateinit var mSubscriptionExpire: SubscriptionExpirePresenter

    /**
     * The player last passed to onTapPlay; onDestroy pauses it so audio does not continue after
     * the screen is gone.
     */
    var mPlayer: SimpleExoPlayer? = null

    var playerPosition = -1

    /**
     * The presenters and progress dialog are built before initLayout and onRefresh. onRefresh
     * calls loadCategories, which needs mPresenter, and initLayout must create mCategoryAdapter
     * before onCategoryResultSuccess calls setCategoryId on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_v2)
        val mContext = this
        val localeManager = LocaleManager(mContext)
        changeLocale(localeManager.language)
        // Any stored language code other than "my" or "fr" maps to position 0, so an unknown code
        // is treated as English in the picker.
        currentLocalizePosition = when (localeManager.language) { "my" -> 1; "fr" -> 2; else -> 0 }
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_article))
        myAddPresenter = AddQuestionPresenter(this)
        mSubscriptionExpire = SubscriptionExpirePresenter(this)
        progressDialog = DialogUtils.progressDialogCreate(mContext)
        mPresenter = MainPresenter(this)
        setUpLanguage()
        initLayout()
        clickEvent()
        findViewById<Toolbar>(R.id.toolbar_article).setNavigationOnClickListener {
            this.finish()
        }
        // On this first call mCategories is empty and mCategoryId is null, so only the category
        // request goes out. The first article page is requested later from
        // onCategoryResultSuccess.
        onRefresh(1)
        // Puts the article list into fl_article without a back stack entry, so Back does not
        // return to an empty container.
        swapFragment(ArticleFragment.newInstance, false, "OnDoctor")
    }

    /**
     * The notification payload goes inside a Bundle under "dataType", and "notiType" tells
     * ArticleDetailContainerActivity which payload class to read from it.
     */
    private fun onCommentFromNotification(notificationData: CommentNotiVO, notitype: String) {
        val intent = Intent(this, ArticleDetailContainerActivity::class.java)
        intent.putExtra("notiType", notitype)
        val bundle = Bundle()
        bundle.putSerializable("dataType", notificationData)
        intent.putExtra("dataType", bundle)
        startActivity(intent)
    }

    /**
     * Same intent layout as onCommentFromNotification, differing only in the serialized payload
     * type.
     */
    private fun onReplyCommentFromNotification(notificationData: ReplyCommentNotiVO, notitype: String) {
        val intent = Intent(this, ArticleDetailContainerActivity::class.java)
        intent.putExtra("notiType", notitype)
        val bundle = Bundle()
        bundle.putSerializable("dataType", notificationData)
        intent.putExtra("dataType", bundle)
        startActivity(intent)
    }

    /**
     * The point label and notification badge are refreshed on every resume, for example after
     * returning from a purchase or the notification list. refreshNotiCount reads the count from
     * preferences and ignores the event, so an empty event is enough here.
     */
    override fun onResume() {
        super.onResume()
        onUpdatePoint()
        refreshNotiCount(NotiCountEvent(emptyVO = EmptyVO()))
    }

    /**
     * The three labels and three icons must stay in the same order. The last two entries share the
     * same flag drawable.
     */
    private fun setUpLanguage() {
        contentArray = ArrayList()
        imageArray = ArrayList()
        contentArray.add(resources.getString(R.string.en))
        contentArray.add(resources.getString(R.string.uni))
        contentArray.add(resources.getString(R.string.zgi))
        imageArray.add(R.drawable.ic_united_kingdom)
        imageArray.add(R.drawable.ic_myanmar)
        imageArray.add(R.drawable.ic_myanmar)
    }

    /**
     * Unlike most requests in this class, this one uses the three-argument VersionModel of
     * customer id, session id and version name.
     */
    private fun loadCategories() {
        val request = GetCategoryRequest()
        val customerId = PreferenceUtils.customerId
        val sessionId = PreferenceUtils.sessionId
        val packId = packNameInfo
        val versionModel =
            VersionModel(customerId, sessionId, packId)
        mPresenter.onLoadCategoryMainPresenter(applicationContext, versionModel, request)
    }

    private fun clickEvent() {
        // The header buy button opens PointPurchaseActivity; the point label is updated on the
        // next onResume or PaymentSuccessEvent.
        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener {
            gotoPointPurchaseActivity()
        }
    }

    private fun gotoPointPurchaseActivity() {
        startActivity(
            Intent(this, PointPurchaseActivity::class.java)
        )
    }

    /**
     * The adapter receives this activity so its tabs can report taps; setupWithViewPager then
     * builds one tab per adapter page.
     */
    private fun initLayout() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ef_ic_arrow_back)

        mCategoryAdapter = CategoryViewPagerAdapter(applicationContext, this)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = mCategoryAdapter
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
    }


    /**
     * Tapping the already active language does nothing. Position 0 selects "en", 1 selects "my",
     * and any other position selects "fr"; the new locale is saved before the app is relaunched.
     */
    fun onTapLanguage(position: Int) {
        if (currentLocalizePosition == position) return
        when (position) {
            0 -> {
                currentLocalizePosition = position
                LocaleManager(this).setNewLocale(this, "en")
                reOpenApp()
            }
            1 -> {
                currentLocalizePosition = position
                LocaleManager(this).setNewLocale(this, "my")
                reOpenApp()
            }
            else -> {
                currentLocalizePosition = position
                LocaleManager(this).setNewLocale(this, "fr")
                reOpenApp()
            }
        }
    }

    /**
     * Relaunches the app's own launch intent with FLAG_ACTIVITY_CLEAR_TOP, so the activities above
     * the launcher activity in the task are finished and the screens are rebuilt under the new
     * locale.
     */
    private fun reOpenApp() {
        val packageManager = baseContext.packageManager
        val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Clicks on a custom action view do not reach onOptionsItemSelected, so the notification list
     * is opened by a listener on the view itself. The badge card is hidden when the stored count
     * is 0; a count of 3 shows "3" with the card visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2, menu)
        val menuItem = menu.findItem(R.id.menu_notification)

        val layout = MenuItemCompat.getActionView(menuItem)
        badgeLayout = layout
        tvCount = layout?.findViewById<TextView>(R.id.tv_noti_count) as TextView
        badgeLayout?.setOnClickListener {
            val intent = Intent(this, NotificationListActivity::class.java)
            startActivity(intent)
        }
        val msgCount = PreferenceUtils.messageCount
        tvCount?.text = msgCount.toString()
        if (msgCount == 0)
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        else
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        return true
    }

    /**
     * A null page becomes 1. The page number goes both into the request and as a separate
     * presenter argument, so both must agree; for example, loadGetAllArticles(null) asks for page
     * 1 twice.
     */
    private fun loadGetAllArticles(pageNo: Int?) {
        val articlePageNo = pageNo ?: 1
        val request = GetAllArticlesRequest(articlePageNo)
        val customerId = PreferenceUtils.customerId
        val sessionId = PreferenceUtils.sessionId
        val packId = packNameInfo
        val versionModel =
            VersionModel(customerId, sessionId, packId)
        mPresenter.onLoadAllArticlesMainPresenter(
            applicationContext, request, articlePageNo,
            versionModel
        )
    }

    /**
     * Each read queries the package manager again and also writes the version name into
     * Constants.currentVersion as a side effect. If the package lookup fails, "1.0" is returned.
     */
    private val packNameInfo: String
        get() {
            var versionName = "1.0"
            try {
                val pInfo = packageManager.getPackageInfo(packageName, 0)
                versionName = pInfo.versionName
                Constants.currentVersion = versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return versionName
        }

    /**
     * Zero-pads single-digit months only: 3 gives "03", 10 gives "10", and negative values such as
     * -1 give "-1" unchanged.
     */
    fun changeMonth(month: Int): String {
        return if (month < 0 || 9 < month) {
            month.toString()
        } else "0$month"
    }

    /**
     * Sets patientUpdateStatus before sending, and uses the four-argument VersionModel with 1 like
     * the other patient and question requests.
     */
    fun patientInfoUpdate(patientRequest: PatientRequest) {
        patientUpdateStatus = true
        val customerId = PreferenceUtils.customerId
        val sessionId = PreferenceUtils.sessionId
        val packId = packNameInfo
        val versionModel = VersionModel(customerId, sessionId, packId, 1)
        myPresenter.onStartPatientAddPresenter(this, versionModel, patientRequest)
    }

    override fun onTapLike(data: ArticleVO, adapterPosition: Int) {
        mReactPos = adapterPosition
        // reaction type depends on whether the article is already liked
        val reactId = if (data.likeStatus) {
            2
        } else {
            1
        }

        // A like is only sent when the article has a category, because ArticleReactionRequest
        // needs the category id. For example, an article with likeStatus true sends reactId 2.
        if (data.categoryVO != null) {
            val mCateId = data.categoryVO!!.categoryId!!
            val mArticleId = data.articleId

            val request = ArticleReactionRequest(mCateId, mArticleId, reactId)
            mPresenter.onLikeArticle(applicationContext, request)
        }
    }

    /**
     * The sheet is shown first and the comments are requested afterwards. Results come back
     * through onArticleCommentsResultSuccess as a GetCommentsEvent for the sheet to pick up.
     */
    override fun onTapComment(data: ArticleVO, pos: Int) {
        mCommentPos = pos
        mCommentArticleId = data.articleId
        if (bottomSheetFragment == null) {
            bottomSheetFragment = CommentBottomSheetFragment(data)
        } else {
            bottomSheetFragment!!.setNewArticle(data)
        }
        bottomSheetFragment?.show(supportFragmentManager, bottomSheetFragment?.tag)
        val request = GetCommentsRequest(data.articleId, mCommentPageNo)
        mPresenter.onLoadComments(applicationContext, request)
    }

    /**
     * The ask flow runs subscription check, then chat login (beltaBexLogin), then onAddQuestion,
     * then onAddQuestionResultSuccess opening the conversation. mArticleVOAsk is lateinit and is
     * read by onSubscriptionExpireResultSuccess and onTapViewMessage. Those must only follow this
     * method.
     */
    override fun onTapAskButton(articleVO: ArticleVO) {
        mArticleVOAsk = articleVO
        checkSubscriptionExpire()
    }

    /**
     * The customer id string is converted to Long for the request body, while the VersionModel
     * keeps the original string. The answer arrives in onSubscriptionExpireResultSuccess or
     * onSubscriptionExpireResultFail.
     */
    private fun checkSubscriptionExpire() {
        val cusPId = PreferenceUtils.customerId.toLong()
        val subscriptionRequest = SubscriptionExpireRequest(cusPId)
        val customerId = PreferenceUtils.customerId
        val sessionId = PreferenceUtils.sessionId
        val packId = packNameInfo
        val versionModel = VersionModel(customerId, sessionId, packId, 1)
        mSubscriptionExpire.onSubscriptionExpirePresenter(
            applicationContext,
            versionModel,
            subscriptionRequest
        )
    }

    /**
     * mArticle is overwritten here because onAddQuestionResultSuccess reads its title for the
     * prefilled chat message. The patient id comes from preferences; beltaBexLogin(ArticleVO)
     * stores it just before this call.
     */
    fun onAddQuestion(articleVO: ArticleVO) {
        this.mArticle = articleVO
        val patId = PreferenceUtils.patientId
        val articleId = articleVO.articleId.toString()
        val request = AddQuestionRequest(patId, "", "", articleId)
        val customerId = PreferenceUtils.customerId
        val sessionId = PreferenceUtils.sessionId
        val packId = packNameInfo
        val versionModel = VersionModel(customerId, sessionId, packId, 1)
        myAddPresenter.onStartAddQuestionPresenter(applicationContext, versionModel, request)
    }

    /**
     * The provider screen only opens when the provider has an id. The provider object travels
     * inside a Bundle stored under the same "ContentProviderVO" key.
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
     * Categories are reloaded whenever the list is still empty. Articles are only requested once a
     * category is selected; for example, onRefresh(null) with mCategoryId 5 asks for page 1 of
     * category 5.
     */
    override fun onRefresh(pageNo: Int?) {
        if (mCategories.size <= 0)
            loadCategories()

        mArticlePageNo = pageNo ?: 1
        if (mCategoryId != null) {
            val customerId = PreferenceUtils.customerId
            val sessionId = PreferenceUtils.sessionId
            val packId = packNameInfo
            val versionModel = VersionModel(customerId, sessionId, packId, 1)
            val categoryId = mCategoryId ?: 0
            val request = ArticlesByCategoryIdRequest(categoryId, mArticlePageNo)
            mPresenter.onLoadArticleByCategoryMainPresenter(
                applicationContext, versionModel, request, mArticlePageNo
            )
        }
    }

    /**
     * The dialog is not shown after the activity is destroyed or while it is already showing. Any
     * exception thrown while showing is swallowed.
     */
    override fun onShowProgressDialog() {
        try {
            if (!this.isDestroyed)
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
        } catch (e: Exception) {

        }
    }

    /**
     * Dismisses only a showing dialog; exceptions during dismissal are swallowed, as they are in
     * onShowProgressDialog.
     */
    override fun onHideProgressDialog() {
            try {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            } catch (e: Exception) {

            }
    }

    /**
     * The list is rebuilt on every result, so repeated loads replace the tabs instead of appending
     * duplicates.
     */
    override fun onCategoryResultSuccess(response: List<CategoryVO>) {

        if (mCategories.size > 0) mCategories.clear()

        // pseudo category with id -1 that lists all articles
        val getAllCategoryVO = CategoryVO(
            -1,
            "",
            "\u1000\u100f\u1039\u100d\u1005\u102f\u1036",
            "\u1000\u100f\u1039\u100d\u1005\u102f\u1036",
            1, "", true, "", ""
        )
        // The pseudo "all articles" entry is inserted before the server categories, so it is
        // always the first tab.
        mCategories.add(getAllCategoryVO)
        mCategories.addAll(response)

        if (mCategories.isNotEmpty()) {
            // The first tab becomes the selection. Because that tab is the id -1 entry, the first
            // load is the all-articles page 1.
            mCategoryId = mCategories[0].categoryId
            mCategoryAdapter.setCategoryId(mCategoryId ?: 0, mCategories)
            when (mCategories[0].categoryId) {
                -1 -> {
                    loadGetAllArticles(1)
                }
                else -> {
                    val customerId = PreferenceUtils.customerId
                    val sessionId = PreferenceUtils.sessionId
                    val packId = packNameInfo
                    val versionModel = VersionModel(customerId, sessionId, packId, 1)
                    val categoryId = mCategoryId ?: 0
                    val request = ArticlesByCategoryIdRequest(categoryId, mArticlePageNo)
                    mPresenter.onLoadArticleByCategoryMainPresenter(
                        applicationContext, versionModel, request,
                        1
                    )
                }
            }
        } else {
            mCategoryId = 0
            mCategoryAdapter.setCategoryId(mCategoryId ?: 0, mCategories)
        }
        // mCategoryId was assigned in both branches above, so the non-null assertion holds here.
        mCategoryAdapter.setData(mCategories, mCategoryId!!)
    }


    /**
     * Failures of the all-articles, by-category and category requests show no dialog; the screen
     * simply keeps its previous content.
     */
    override fun onAllArticleResultFail(message: String) {
    }

    /**
     * The activity does not render articles itself; the list travels as ArticlesByCategoryEvent to
     * whatever component subscribes to it.
     */
    override fun onArticleResultSuccess(response: List<ArticleVO>) {
        EventBus.getDefault().post(ArticlesByCategoryEvent(response))
    }

    override fun onArticleResultFail(message: String) {
    }

    override fun onArticleDetailsResultSuccess(response: ArticleVO) {
        EventBus.getDefault().post(ArticleDetailsEvent(response))
    }

    override fun onArticleDetailsResultFail(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onAllArticleResultSuccess(response: List<ArticleVO>) {

        EventBus.getDefault().post(AllArticlesEvent(response))
    }

    /**
     * mReactPos tells subscribers which row to update, or -1 when the like came from the sheet.
     */
    override fun onArticleReactResultSuccess(response: ArticleVO) {
        EventBus.getDefault().post(ArticleReactEvent(response, mReactPos))
    }

    override fun onArticleReactResultFail(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onCategoryResultFail(message: String) {
    }

    override fun onDoctorListResultSuccess(response: List<DoctorVO>) {
        EventBus.getDefault().post(DoctorListEvent(response))
    }

    override fun onDoctorListResultFail(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onArticleCommentsResultSuccess(reponse: List<CommentVO>) {
        EventBus.getDefault().post(GetCommentsEvent(reponse))
    }

    override fun onArticleCommentsResultFail(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onNotificationsResultSuccess(reponse: List<NotificationVO>) {
        EventBus.getDefault().post(NotificationsEvent(reponse))
    }

    override fun onNotificationsResultFail(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    /**
     * After a comment is added, the event carries the row position, and the full comment list for
     * the same article is fetched again so the sheet shows the server's list.
     */
    override fun onAddArticleCommentResultSuccess(response: CommentVO) {
        EventBus.getDefault().post(AddArticleCommentEvent(response, mCommentPos))

        if (mCommentArticleId != null) {
            val request = GetCommentsRequest(mCommentArticleId ?: 0, mCommentPageNo)
            mPresenter.onLoadComments(applicationContext, request)
        }
    }

    override fun onAddArticleCommentResultFail(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    /**
     * The toast shows the text of the comment returned by the like request.
     */
    override fun onLikeCommentResultSuccess(response: CommentVO) {
        Toast.makeText(applicationContext, response.comment, Toast.LENGTH_SHORT).show()
    }

    override fun onLikeCommentResultFail(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    /**
     * Reply results reuse mCommentPos, the row of the sheet opened last.
     */
    override fun onReplyCommentResultSuccess(response: ReplyVO) {
        EventBus.getDefault().post(AddArticleReplyCommentEvent(response, mCommentPos))
    }

    override fun onReplyCommentResultFail(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    /**
     * A non-empty groupId means a conversation already exists for this question, so the chat opens
     * with groupId parsed to Int. Otherwise the add-question input dialog is shown for mArticle.
     * If mArticle was never set, the method returns without showing anything.
     */
    override fun onCheckExistingQuestionResultSuccess(response: CheckArticleQuestionVO) {

        if (response.groupId != "") {
            val intent = Intent(applicationContext, ConversationActivity::class.java)
            intent.putExtra("takeOrder", true)
            intent.putExtra("groupId", response.groupId.toInt())
            intent.putExtra("groupName", "Group")
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            intent.putExtra("CHAT_PLAN_TYPE", "0")
            startActivity(intent)
        } else {
            //open dialog
            val title = resources.getString(R.string.str_input_dialog_add_question)
            val subTitle = resources.getString(R.string.str_input_dialog_btn_text)
            val articleTitle = mArticle ?: return
            DialogUtils.showInputDialog(
                title,
                articleTitle.title,
                subTitle,
                supportFragmentManager,
                "1",
                articleTitle.articleId
            )
        }
    }

    override fun onCheckExistingQuestionResultFail(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    /**
     * After the server logout, the chat SDK session is also closed, but only when the device is
     * online. On success the stored customer and login flag are cleared and RegisterActivity
     * starts with CLEAR_TASK and NEW_TASK, so Back cannot return here. When offline, only an error
     * dialog appears and the stored session is left as it was.
     */
    override fun onLogOutResultSuccess(response: String) {
        if (NetWorkUtils.isOnline(applicationContext)) {
            Beltabex.logoutUser(applicationContext, object : AlLogoutHandler {
                override fun onSuccess(context: Context) {
                    if (progressDialog != null && progressDialog!!.isShowing)
                        progressDialog!!.dismiss()
                    PreferenceUtils.setCustomer(null)
                    PreferenceUtils.setLoginSession(false)
                    if (applicationContext != null) {
                        val intent = Intent(applicationContext, RegisterActivity::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                    }
                }

                override fun onFailure(exception: Exception) {
                    if (progressDialog != null && progressDialog!!.isShowing)
                        progressDialog!!.dismiss()
                    if (!supportFragmentManager.isDestroyed) {
                        DialogUtils.showErrorDialog(
                            "Oops!",
                            exception.message.toString(),
                            "Retry",
                            supportFragmentManager
                        )
                    }
                }
            })
        } else {
            if (!supportFragmentManager.isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!",
                    "No internet connection",
                    "Retry",
                    supportFragmentManager
                )
            }
        }
    }

    override fun onLogOutResultFail(message: String) {
        if (!this.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    /**
     * The shared paging statics of ArticleFragment are reset before loading, so the new list
     * starts from page 1. Id -1 loads all articles and sets getAllArticle; any other id becomes
     * the selected category and its page 1 is requested.
     */
    override fun onTapCategory(categoryVO: CategoryVO) {
        ArticleFragment.pageNo = 1
        ArticleFragment.prePageNo = 0
        when (categoryVO.categoryId) {
            -1 -> {
                loadGetAllArticles(1)
                ArticleFragment.getAllArticle = true
            }
            else -> {
                ArticleFragment.getAllArticle = false

                mArticlePageNo = 1
                this.mCategoryId = categoryVO.categoryId
                mCategoryAdapter.setCategoryId(categoryVO.categoryId!!, mCategories)
                val customerId = PreferenceUtils.customerId
                val sessionId = PreferenceUtils.sessionId
                val packId = packNameInfo
                val versionModel = VersionModel(customerId, sessionId, packId, 1)
                val request =
                    ArticlesByCategoryIdRequest(categoryVO.categoryId!!, mArticlePageNo)
                if (!isDestroyed)
                    mPresenter.onLoadArticleByCategoryMainPresenter(
                        applicationContext, versionModel, request,
                        1
                    )
            }
        }
    }

    /**
     * The details request needs the article's category id as a string, so it relies on categoryVO
     * being present.
     */
    private fun loadArticleDetails(data: ArticleVO) {
        if (!this.isDestroyed) {
            val request = GetArticleDetailsRequest(data.articleId, data.categoryVO!!.categoryId!!.toString())
            mPresenter.onLoadArticleDetailsMainPresenter(applicationContext, request)
        }
    }

    /**
     * Going back from a reply view reloads the whole comment list of the article.
     */
    override fun onTapBack(commentVO: CommentVO, articleVO: ArticleVO) {
        if (!this.isDestroyed) {
            val request = GetCommentsRequest(articleVO.articleId, mCommentPageNo)
            mPresenter.onLoadComments(applicationContext, request)
        }
    }

    /**
     * mReactPos is reset to -1, so the result event updates the sheet and no list row.
     */
    override fun onTapBottomSheetLike(articleVO: ArticleVO) {
        mReactPos = -1
        val reactId = if (articleVO.likeStatus) {
            2
        } else {
            1
        }
        if (!this.isDestroyed) {
            val mCateId = articleVO.categoryVO!!.categoryId!!
            val mArticleId = articleVO.articleId

            val request = ArticleReactionRequest(mCateId, mArticleId, reactId)
            mPresenter.onLikeArticle(applicationContext, request)
        }
    }

    /**
     * The comment text and image travel together in one request; the result comes back in
     * onAddArticleCommentResultSuccess.
     */
    override fun onTapSendComment(articleVO: ArticleVO, comment: String, commentImage: String) {
        if (!this.isDestroyed) {
            val request = AddCommentRequest(comment, articleVO.articleId, commentImage)
            mPresenter.onAddArticleComment(applicationContext, request)
        }
    }

    /**
     * Replies target the parent comment's articleCommentId; the result is posted with mCommentPos.
     */
    override fun onTapSendReply(commentVO: CommentVO, comment: String, commentImage: String) {
        if (!this.isDestroyed) {
            val request = ReplyCommentRequest(commentVO.articleCommentId, comment, commentImage)
            mPresenter.onReplyComment(applicationContext, request)
        }
    }

    /**
     * Uses the same toggle as article likes: an already liked comment sends 2, any other comment
     * sends 1.
     */
    override fun onTapLikeComment(commentVO: CommentVO) {
        val reactId = if (commentVO.likeStatus) {
            2
        } else {
            1
        }
        if (!this.isDestroyed) {
            val request = LikeCommentRequest(commentVO.articleCommentId, reactId)
            mPresenter.onLikeComment(applicationContext, request)
        }
    }

    override fun onTapReplyLike(commentVO: CommentVO) {
    }

    override fun onTapReply(commentVO: CommentVO) {
    }

    override fun onTapFavourite(fav: FavouriteAddRemoveRequest) {
    }

    /**
     * The chat user comes from the response when a group exists, or from the first stored patient
     * otherwise. When the chat SDK is already connected, login is skipped and the chat or input
     * dialog opens at once; otherwise beltabexOnlylogin connects first and then does the same.
     */
    private fun beltaBexLogin(response: CheckArticleQuestionVO) {
        val user = User()
        if (response.groupId != "") {
            user.userId = response.channelId
            user.displayName = ""
            user.email = ""
            user.authenticationTypeId = User.AuthenticationType.BELTABEX.value.toShort()
            user.password = response.password
            user.imageLink = ""

        } else {
            val firstPatient = PreferenceUtils.customer.patientList[0]
            user.userId = firstPatient.channelId
            user.displayName = ""
            user.email = ""
            user.authenticationTypeId = User.AuthenticationType.BELTABEX.value.toShort()
            user.password = firstPatient.password
            user.imageLink = ""

        }

        if (!this.isDestroyed) {
            if (Beltabex.isConnected(applicationContext)) {
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                if (response.groupId != "") {
                    if (!this.isDestroyed) {
                        val intent = Intent(applicationContext, ConversationActivity::class.java)
                        intent.putExtra(
                            "takeOrder",
                            true
                        )
                        intent.putExtra("groupId", response.groupId.toInt())
                        intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
                        intent.putExtra("CHAT_PLAN_TYPE", "0")
                        intent.putExtra("groupName", "Group")
                        startActivity(intent)
                    }
                } else {
                    //open dialog
                    val title = resources.getString(R.string.str_input_dialog_add_question)
                    val subTitle = resources.getString(R.string.str_input_dialog_btn_text)
                    val articleTitle = mArticle ?: return
                    if (!this.isDestroyed) DialogUtils.showInputDialog(
                        title,
                        articleTitle.title,
                        subTitle,
                        supportFragmentManager,
                        "1",
                        articleTitle.articleId
                    )
                }
            } else {
                beltabexOnlylogin(user, response)
            }
        }

    }

    /**
     * On success it branches on groupId exactly like beltaBexLogin(response). On failure it shows
     * a retry dialog, and in both cases it dismisses the progress dialog.
     */
    private fun beltabexOnlylogin(user: User, response: CheckArticleQuestionVO) {
        if (!this.isDestroyed) {
            Beltabex.connectUser(this, user, object : AlLoginHandler {
                override fun onSuccess(registrationResponse: RegistrationResponse, context: Context) {
                    if (progressDialog != null && progressDialog!!.isShowing)
                        progressDialog!!.dismiss()
                    if (response.groupId != "") {
                        if (applicationContext != null) {
                            val intent =
                                Intent(applicationContext, ConversationActivity::class.java)
                            intent.putExtra(
                                "takeOrder",
                                true
                            )
                            intent.putExtra("groupId", response.groupId.toInt())
                            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
                            intent.putExtra("CHAT_PLAN_TYPE", "0")
                            intent.putExtra("groupName", "Group")
                            startActivity(intent)
                        }
                    } else {
                        //open dialog
                        val title =
                            resources.getString(R.string.str_input_dialog_add_question)
                        val subTitle = resources.getString(R.string.str_input_dialog_btn_text)
                        val articleTitle = mArticle ?: return
                        if (!supportFragmentManager.isDestroyed) {
                            DialogUtils.showInputDialog(
                                title,
                                articleTitle.title,
                                subTitle,
                                supportFragmentManager,
                                "1",
                                articleTitle.articleId
                            )
                        }
                    }
                }

                override fun onFailure(
                    registrationResponse: RegistrationResponse,
                    exception: Exception
                ) {
                    if (progressDialog != null && progressDialog!!.isShowing)
                        progressDialog!!.dismiss()

                    if (!supportFragmentManager.isDestroyed)
                        DialogUtils.showErrorDialog(
                            "Oops!", "Can't Login in Beltabex,Please Try Again!",
                            "Try Again", supportFragmentManager
                        )
                }
            })
        }
    }

    /**
     * Closes the current chat SDK session before logging the given user in. If the logout fails,
     * only the progress dialog is dismissed.
     */
    private fun apploziclogoutAndlogin(user: User, response: CheckArticleQuestionVO) {
        if (!this.isDestroyed) {
            Beltabex.logoutUser(applicationContext, object : AlLogoutHandler {
                override fun onSuccess(context: Context) {
                    beltabexOnlylogin(user, response)
                }

                override fun onFailure(exception: Exception) {
                    if (progressDialog != null && progressDialog!!.isShowing)
                        progressDialog!!.dismiss()
                }
            })
        }
    }

    /**
     * Finishes the activity directly instead of the default Back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Replaces the container content without adding the transaction to the back stack.
     * hasBackStack is only recorded in isHasBackStack.
     */
    private fun swapFragment(
        fragment: Fragment,
        hasBackStack: Boolean,
        name: String
    ) {
        if (!this.isDestroyed) {
            val transaction = supportFragmentManager.beginTransaction()
                .replace(R.id.fl_article, fragment)
            transaction.commit()
            isHasBackStack = hasBackStack
        }
    }

    /**
     * Pops every back stack entry, including the first, and switches the toolbar icon to the menu
     * icon.
     */
    private fun clearBackStack() {
        if (!this.isDestroyed) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            findViewById<Toolbar>(R.id.toolbar_article).setNavigationIcon(R.drawable.ic_menu_black_24dp)
        }
    }

    private fun goToHome() {
        clearBackStack()
    }

    /**
     * Builds the same "notiType" plus Bundle "dataType" intent as the comment notification
     * helpers, carrying an article notification instead.
     */
    private fun onNotificationDetail(data: ArticleNotificationVO, value: String) {
        if (!this.isDestroyed) {
            val intent = Intent(this, ArticleDetailContainerActivity::class.java)
            intent.putExtra("notiType", value)
            val bundle = Bundle()
            bundle.putSerializable("dataType", data)
            intent.putExtra("dataType", bundle)
            startActivity(intent)
        }
    }

    /**
     * The notification keeps the article id as a string, so it is converted to Long for the
     * request; the category id is passed as is.
     */
    private fun loadNotificationArticleDetails(data: ArticleNotificationVO) {
        if (!this.isDestroyed) {
            val request = GetArticleDetailsRequest(data.articleId!!.toLong(), data.categoryId!!)
            mPresenter.onLoadArticleDetailsMainPresenter(applicationContext, request)
        }
    }

    /**
     * Sets the process default locale and updates the resources configuration, so strings loaded
     * afterwards follow the chosen language.
     */
    private fun changeLocale(lang: String) {
        val locale = Locale(lang)
        Locale.setDefault(locale)
        val config = resources.configuration
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * The patient whose id matches the response gets the new groupId and name, and the customer is
     * written back to preferences. The chat then opens on that group. If isSubscriptionExpire is
     * 1, the article title is passed as the opening message with chatMessageShowHide "true"; after
     * onTapViewMessage sets 0, no title is passed and the flag is "false".
     */
    override fun onAddQuestionResultSuccess(response: AddQuestionVO) {
        val customer = PreferenceUtils.customer
        val patientList = customer.patientList
        val size = patientList.size
        for (a in 0 until size) {
            val patId = patientList[a].patientId
            if (patId == response.patientId!!.toInt()) {
                patientList[a].groupId = response.groupId
                patientList[a].name = response.patientName!!
            }
        }
        customer.patientList = patientList
        PreferenceUtils.customer = customer

        val intent = Intent(this, ConversationActivity::class.java)
        intent.putExtra("takeOrder", true)
        intent.putExtra("groupId", response.groupId!!.toInt())
        intent.putExtra("groupName", response.question)
        intent.putExtra("ARTICLE_NAME", "")
        intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
        intent.putExtra("CHAT_PLAN_TYPE", "0")
        if (isSubscriptionExpire == 1) {
            intent.putExtra("article_message", mArticle!!.title)
            intent.putExtra("chatMessageShowHide", "true")
        } else {
            intent.putExtra("chatMessageShowHide", "false")
        }
        startActivity(intent)
    }

    override fun onAddQuestionResultFail(message: String) {
        if (!this.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    /**
     * Registration happens in onStart, so sticky events such as NotiCountEvent are delivered each
     * time the screen becomes visible.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        // The progress dialog is hidden when the screen stops, so it is not left showing after the
        // screen is no longer visible.
        onHideProgressDialog()
    }

    /**
     * An ask tap from the comment sheet goes into the same subscription-check flow as the ask
     * button in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTasAskinComment(event: TapCommentAskQuestionEvent) {
        onTapAskButton(event.articleVo)
    }

    /**
     * Any open progress dialog is closed before the update dialog with the store links and web
     * link from the event is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCheck(event: VersionUpdateEvent) {
        progressDialog?.apply { if (this.isShowing) this.dismiss() }
        if (!this.isDestroyed) {
            val versionCheckString = getString(R.string.str_version_check_title)
            val errMessage = "${event.errorVO.errorMessage}"
            val playStore = "${event.errorVO.playStoreUrl}"
            val huawei = "${event.errorVO.huaweiAppStoreUrl}"
            val other = "${event.errorVO.webLinkUrl}"
            DialogUtils.showUpdateDialog(
                versionCheckString,
                errMessage,
                playStore,
                huawei,
                other,
                "Update",
                supportFragmentManager
            )
        }
    }

    /**
     * When the phone permission request code returns, the stored number is offered again through
     * callPhone; any failure is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            ConstantData.PHONE_CALL_PERMISSION -> {
                try {
                    callPhone(ConstantData.phoneNo!!)
                } catch (ex: Exception) {
                    Log.e("IMAGE", ex.message.toString())
                }
            }
        }
    }

    /**
     * The number is shown in PhoneCallDialog rather than dialed directly from here.
     */
    override fun callPhone(phoneNo: String) {
        if (!supportFragmentManager.isDestroyed) {
            PhoneCallDialog(phoneNo).show(supportFragmentManager, "Dialog")
        }
    }

    /**
     * The feed layout is hidden and the back stack cleared before the detail fragment replaces the
     * list. The details then arrive as ArticleDetailsEvent through onArticleDetailsResultSuccess.
     */
    override fun onTapRelatedArticle(articleVO: ArticleVO) {
        this.mArticle = articleVO
        findViewById<ConstraintLayout>(R.id.main_layout).visibility = View.GONE
        clearBackStack()
        swapFragment(ArticleDetailFragment.getNewInstance(), true, "home")
        loadArticleDetails(articleVO)
    }
    /**
     * Unlike onRefresh, this always requests the all-articles list and ignores mCategoryId.
     */
    override fun onAllArticleRefresh(pageNo: Int?) {
        if (mCategories.size <= 0)
            loadCategories()
        loadGetAllArticles(pageNo)
    }

    override fun onTapShare(articleVO: ArticleVO) {
        shareProduct(articleVO)
    }


    /**
     * The profile photo is loaded circle-cropped, with the default account icon shown while
     * loading and on error.
     */
    fun updateMenuProfile() {
        if (!this.isDestroyed) {
            name.text = PreferenceUtils.customer.name
            phoneNumber.text = PreferenceUtils.customer.phoneNo
            Glide.with(applicationContext)
                    .load(PreferenceUtils.customer.profilePhoto)
                    .circleCrop()
                    .error(R.drawable.ic_account_profile)
                    .placeholder(R.drawable.ic_account_profile)
                    .into(profile)
        }
    }

    private fun goToRegisterActivity() {
        if (!this.isDestroyed) {
            val intent = Intent(applicationContext, RegisterActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
    }

    /**
     * The notification id is converted to Int for the detail screen.
     */
    override fun onTapNotiList(data: NotificationVO, position: Int) {
        if (!this.isDestroyed) {
            startActivity(
                NotificationDetailActivity.newIntent(
                    this,
                    data.notificationId.toInt()
                )
            )
        }
    }
    /**
     * This overload always uses the first stored patient and saves its id as patientId, which
     * onAddQuestion then reads. If the chat SDK is already connected, the question is added
     * directly; otherwise loginUser connects first.
     */
    private fun beltaBexLogin(articleVO: ArticleVO) {
        if (progressDialog != null && !progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
        val user = User()
        val customer: LoginVO = PreferenceUtils.customer
        val patient: UserPatientVO = customer.patientList[0]
        PreferenceUtils.patientId = PreferenceUtils.customer.patientList[0].patientId.toString()
        user.userId = patient.channelId
        user.displayName = ""
        user.email = ""
        user.authenticationTypeId = User.AuthenticationType.BELTABEX.value.toShort()
        user.password = patient.password
        user.imageLink = ""
        if (Beltabex.isConnected(this)) {
            try {
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
                onAddQuestion(articleVO)
            } catch (e: Exception) {
            }
        } else {
            loginUser(user,articleVO)
        }
    }

    /**
     * On a successful connect, the progress dialog is dismissed and the question is added. On
     * failure, only a retry dialog is shown and no question is sent.
     */
    private fun loginUser(user: User,articleVO: ArticleVO) {
        Beltabex.connectUser(this, user, object : AlLoginHandler {
            override fun onSuccess(
                registrationResponse: RegistrationResponse,
                context: Context
            ) {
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
                exception: Exception
            ) {
                if (!supportFragmentManager.isDestroyed)
                    DialogUtils.showErrorDialog(
                        "Oops!", "Can't Login in Beltabex,Please Try Again!",
                        "Try Again", supportFragmentManager
                    )
            }
        })
    }

    /**
     * Logs the current chat session out and then logs in again through loginUser. A logout failure
     * only dismisses the progress dialog.
     */
    private fun logoutAndlogin(user: User,articleVO: ArticleVO) {
        if (!this.isDestroyed) {
            Beltabex.logoutUser(this@ArticleActivity, object : AlLogoutHandler {
                override fun onSuccess(context: Context) {
                    loginUser(user, articleVO)
                }

                override fun onFailure(exception: Exception) {
                    if (progressDialog != null && progressDialog!!.isShowing)
                        progressDialog!!.dismiss()
                }
            })
        }
    }

    /**
     * A missing required field sends the screen back home by clearing the fragment back stack.
     */
    override fun onRequireField() {
        goToHome()
    }

    /**
     * Shows the point text stored on the customer; any exception leaves the label unchanged.
     */
    private fun onUpdatePoint() {
        try {
            val customer = PreferenceUtils.customer
            val tvBall = findViewById<AppCompatTextView>(R.id.tv_header_point)
            tvBall.text = customer.pointText
        } catch (e: Exception) {
        }
    }

    /**
     * A successful check means chat is allowed: the prefilled-title flag is set to 1 and the login
     * continues for the article saved by onTapAskButton.
     */
    override fun onSubscriptionExpireResultSuccess(responseCode: Int, responseMessage: String) {
        isSubscriptionExpire = 1
        beltaBexLogin(mArticleVOAsk)
    }

    /**
     * The server's isSubscriptionExpire value chooses the path. -1 does nothing, 1 opens chat
     * plans, and any other value shows the plan dialog for users who subscribed before, or chat
     * plans otherwise. A null value also opens chat plans.
     */
    override fun onSubscriptionExpireResultFail(
        message: String,
        onDoctorSubscriptionExpireVO: OnDoctorSubscriptionExpireVO
    ) {
        if (onDoctorSubscriptionExpireVO.isSubscriptionExpire != null) {
            when (onDoctorSubscriptionExpireVO.isSubscriptionExpire) {
                -1 -> {
                }
                1 -> {
                    isSubscriptionExpire = onDoctorSubscriptionExpireVO.isSubscriptionExpire!!
                    onTapOk()
                }
                else -> {
                    isSubscriptionExpire = onDoctorSubscriptionExpireVO.isSubscriptionExpire!!
                    if (onDoctorSubscriptionExpireVO.subscribedBefore == 1) {
                        if (!supportFragmentManager.isDestroyed)
                            // The dialog reports back through onTapViewMessage or
                            // onTapChatPlanButton, both implemented below.
                            OnDoctorChatPlanDialog(
                                this,
                                onDoctorSubscriptionExpireVO.description.toString()
                            ).show(supportFragmentManager, "Dialog")
                    } else {
                        onTapOk()
                    }
                }
            }
        } else {
            onTapOk()
        }
    }

    override fun onTapOk() {
        if (!this.isDestroyed)
            startActivity(ChatPlansActivity.newIntent(this))
    }

    /**
     * Continues the ask flow without the article title prefilled, for the article saved by
     * onTapAskButton.
     */
    override fun onTapViewMessage() {
        isSubscriptionExpire = 0
        beltaBexLogin(mArticleVOAsk)
    }

    override fun onTapChatPlanButton() {
       onTapOk()
    }

    /**
     * Shares the article's description, share URL and title through facebookShareUtils.
     */
    private fun shareProduct(articleVO: ArticleVO) {
        facebookShareUtils.sharedLink(
            articleVO.description,
            articleVO.facebookShareUrl, articleVO.title
        )
    }

    /**
     * Stores the remaining point text from the payment result on the customer and refreshes the
     * header label at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customer = PreferenceUtils.customer
            customer.pointText = event.data.remainingPointText
            PreferenceUtils.customer = customer
            onUpdatePoint()
        } catch (e: Exception) {

        }
    }

    override fun onTapInstall(type: Int, title: String, url: String) {
        // type 2 is a phone call, anything else opens in a web view
        if (type == 2) {
            // The number is kept in ConstantData.phoneNo so onActivityResult can offer it again
            // after the phone permission result.
            ConstantData.phoneNo = url
            callPhone(ConstantData.phoneNo!!)
        } else {
            startActivity(WebViewActivity.newIntent(this, title, url))
        }
    }

    /**
     * Only pauses the last tapped player; its reference is kept.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPlayer?.playWhenReady = false
    }
    /**
     * Sticky delivery means the last posted event arrives as soon as onStart registers. The count
     * itself comes from preferences. Before the menu exists, tvCount is null and nothing changes;
     * onCreateOptionsMenu then applies the same count and visibility rules.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshNotiCount(event: NotiCountEvent) {
        val count = PreferenceUtils.messageCount
        try {
            if(tvCount != null) {
                tvCount?.text = count.toString()
                if(count == 0)
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
                else
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
