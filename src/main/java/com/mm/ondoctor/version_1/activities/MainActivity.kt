/*
 * MainActivity is the signed-in home screen. It hosts a navigation drawer, a bottom navigation
 * bar, category tabs and a fragment container, and it is the single receiver for many adapter,
 * fragment and dialog delegates and for several presenter result views. Most user actions build a
 * request, usually with a VersionModel holding customer id, session id and app version, and hand
 * it to a presenter. The presenter answers through the on...ResultSuccess and on...ResultFail
 * callbacks, which either post an EventBus event for fragments to consume or show an error dialog.
 * Shared fields carry state between a tap and its later result: the selected category, page
 * numbers, the list positions of the liked or commented article, the back-stack flags that drive
 * the toolbar icon, and the article being asked about. Asking a question runs in a fixed chain:
 * onTapAskButton, the subscription check, the Beltabex login, onAddQuestion, and finally
 * onAddQuestionResultSuccess, which opens the conversation.
 */
package com.mm.ondoctor.version_1.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beltabex.mobicomkit.Beltabex
import com.beltabex.mobicomkit.api.account.register.RegistrationResponse
import com.beltabex.mobicomkit.api.account.user.User
import com.beltabex.mobicomkit.listners.AlLoginHandler
import com.beltabex.mobicomkit.listners.AlLogoutHandler
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.activities.RegisterActivity
import com.mm.ondoctor.version_1.adapters.CategoryViewPagerAdapter
import com.mm.ondoctor.version_1.adapters.MenuAdapter
import com.mm.ondoctor.version_1.adapters.SpinnerAdapter
import com.mm.ondoctor.version_1.delegate.AddPatientDelegate
import com.mm.ondoctor.version_1.delegate.CarouselDelegate
import com.mm.ondoctor.version_1.delegate.CategoryDelegate
import com.mm.ondoctor.version_1.delegate.CheckExpireDelegate
import com.mm.ondoctor.version_1.delegate.CommentDelegate
import com.mm.ondoctor.version_1.delegate.DiseaseDelegate
import com.mm.ondoctor.version_1.delegate.DiseaseListDelegate
import com.mm.ondoctor.version_1.delegate.LogOutDelegate
import com.mm.ondoctor.version_1.delegate.NotificationDelegate
import com.mm.ondoctor.version_1.delegate.PatientListDelegate
import com.mm.ondoctor.version_1.delegate.PhoneCallDelegate
import com.mm.ondoctor.version_1.delegate.RelatedArticleDelegate
import com.mm.ondoctor.version_1.delegate.RequireFieldDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.delegate.UserMenuDelegate
import com.mm.ondoctor.version_1.dialogs.AddPatientDialog
import com.mm.ondoctor.version_1.dialogs.ConfirmationDialog
import com.mm.ondoctor.version_1.dialogs.OnDoctorChatPlanDialog
import com.mm.ondoctor.version_1.dialogs.PhoneCallDialog
import com.mm.ondoctor.version_1.fragments.ArticleDetailFragment
import com.mm.ondoctor.version_1.fragments.AskHomeFragment
import com.mm.ondoctor.version_1.fragments.CommentBottomSheetFragment
import com.mm.ondoctor.version_1.fragments.DiseaseFragment
import com.mm.ondoctor.version_1.fragments.DiseaseListFragment
import com.mm.ondoctor.version_1.fragments.DoctorListFragment
import com.mm.ondoctor.version_1.fragments.FragmentFeedBack
import com.mm.ondoctor.version_1.fragments.HomeFragment
import com.mm.ondoctor.version_1.fragments.NotificationsFragment
import com.mm.ondoctor.version_1.fragments.QuestionListFragment
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.localization.LocaleManager
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.AddQuestionPresenter
import com.mm.ondoctor.version_1.mvp.presenter.MainPresenter
import com.mm.ondoctor.version_1.mvp.presenter.PatientAddPresenter
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionExpirePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.event.PatientAddEvent
import com.mm.ondoctor.version_1.network.event.PatientInformationEvent
import com.mm.ondoctor.version_1.network.event.PatientUpdateEvent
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
import com.mm.ondoctor.version_1.network.request.GetDoctorsRequest
import com.mm.ondoctor.version_1.network.request.GetNotificationsRequest
import com.mm.ondoctor.version_1.network.request.LikeCommentRequest
import com.mm.ondoctor.version_1.network.request.PatientRequest
import com.mm.ondoctor.version_1.network.request.ReplyCommentRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionExpireRequest
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.AddQuestionVO
import com.mm.ondoctor.version_1.vos.ArticleNotificationVO
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CategoryVO
import com.mm.ondoctor.version_1.vos.CheckArticleQuestionVO
import com.mm.ondoctor.version_1.vos.CommentNotiVO
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_1.vos.ContentProviderVO
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO
import com.mm.ondoctor.version_1.vos.DoctorVO
import com.mm.ondoctor.version_1.vos.MenuVO
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_1.vos.OnDoctorSubscriptionExpireVO
import com.mm.ondoctor.version_1.vos.PatientListHistoryVO
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_1.vos.PatientVO
import com.mm.ondoctor.version_1.vos.ReplyCommentNotiVO
import com.mm.ondoctor.version_1.vos.ReplyVO
import com.mm.ondoctor.version_1.vos.UserPatientVO
import com.mm.ondoctor.version_2.activities.ChatPlansActivity
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList
import java.util.Locale

import kotlinx.android.synthetic.main.activity_drawer_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implementing every delegate and result view on one class means adapters, dialogs and presenters
 * all call back into this activity, so fields set by one callback are read by later ones.
 */
class MainActivity : BaseActivity(), CarouselDelegate,
    BottomNavigationView.OnNavigationItemSelectedListener, UserAskDelegate, PatientListDelegate,
    UserMenuDelegate, DiseaseDelegate, RelatedArticleDelegate, ViewInterface.MainResultView, CategoryDelegate,
    CommentDelegate, DiseaseListDelegate, PhoneCallDelegate, LogOutDelegate, RequireFieldDelegate,
    ViewInterface.PatientAddResultView, ViewInterface.AddQuestionResultView, AddPatientDelegate, NotificationDelegate,
    ViewInterface.SubscriptionExpireResultView, CheckExpireDelegate, OnDoctorChatPlanDelegate {
    lateinit var ivprofile: CircleImageView
    /**
     * Categories from the last successful category load; empty until onCategoryResultSuccess runs,
     * and several refresh paths use emptiness to decide whether to reload categories first.
     */
    private var mCategories: List<CategoryVO> = ArrayList()
    private lateinit var mCategoryAdapter: CategoryViewPagerAdapter
    /**
     * Category whose articles are requested; 0 is used for the home tab's general selection, and
     * null means no category has been chosen yet, in which case refreshes skip the article
     * request.
     */
    private var mCategoryId: Int? = null
    /**
     * Page sent with article-by-category requests; reset to 1 whenever a category or the documents
     * tab is chosen, and taken from the refresh caller otherwise.
     */
    private var mArticlePageNo: Int = 1
    private var mCommentPageNo: Int = 1
    /**
     * Page sent with each notifications request from the toolbar menu.
     */
    private var mNotificationPageNo: Int = 1
    /**
     * Last article opened, liked for details or asked about; the question dialogs read its title
     * and id, and onAddQuestionResultSuccess reads its title after onAddQuestion has set it.
     */
    private var mArticle: ArticleVO? = null
    /**
     * Progress dialog created only in the signed-in branch of onCreate, so every show and dismiss
     * checks it for null first.
     */
    private var pd: AlertDialog? = null
    /**
     * Adapter position of the article whose like request is in flight, echoed in ArticleReactEvent
     * so a list can update that row; the bottom sheet sets -1 because it has no row.
     */
    private var mReactPos = -1
    /**
     * True when the last swapped fragment is a root screen, so the toolbar navigation button opens
     * the drawer instead of going back.
     */
    private var isDrawerStatus: Boolean = false
    /**
     * True when the last swapFragment call pushed onto the back stack; the toolbar button and
     * onBackPressed use it to decide between popping and switching tabs.
     */
    private var isHasBackStack = false
    lateinit var header: View
    /**
     * Article stored by onTapAskButton before the subscription check, and read again when the
     * check answers; it is lateinit, so the subscription callbacks assume an ask has happened
     * first.
     */
    lateinit var mArticleVOAsk: ArticleVO

    private var mContentProviderVO: ContentProviderVO? = null

    /**
     * Position of the article whose comment sheet was opened, echoed in the add-comment and reply
     * events so the list can update that row.
     */
    private var mCommentPos = -1
    lateinit var mPresenter: MainPresenter
    lateinit var navigation: NavigationView
    lateinit var toogle: androidx.appcompat.app.ActionBarDrawerToggle
    lateinit var drawerLayout: androidx.drawerlayout.widget.DrawerLayout
    /**
     * Created once on the first comment tap and then reused, with setNewArticle swapping in the
     * new article.
     */
    private var bottomSheetFragment: CommentBottomSheetFragment? = null
    /**
     * Raw message_json extra kept when the activity is started from a notification whose type is
     * not "1", "3" or "4".
     */
    var messagejson = ""
    lateinit var menuList: RecyclerView
    lateinit var ivdrawerClosed: ImageView
    lateinit var tvuserphone: TextView
    lateinit var tvusername: TextView
    /**
     * contentArray and imageArray are parallel lists: index i gives the label and icon for spinner
     * position i, and the same indexes are mapped to locale codes in initLayout and onTapLanguage.
     */
    lateinit var contentArray: java.util.ArrayList<String>
    lateinit var imageArray: java.util.ArrayList<Int>
    var conversactionFromNoti: Boolean = false
    /**
     * Placeholder instance built with empty texts; it is replaced with a real confirmation dialog
     * each time the logout menu item is chosen while no dialog is showing.
     */
    private var mConfirmationDialog = ConfirmationDialog(this, "", "", true)
    /**
     * Spinner index of the language in use; onTapLanguage compares against it so that reselecting
     * the current language does nothing.
     */
    var currentLocalizePosition: Int = 0
    var currentLocalize: String = ""
    lateinit var myPresenter: PatientAddPresenter
    lateinit var addPatientDialog: AddPatientDialog
    /**
     * Chooses how onPatientAddResultSuccess treats the reply: false after onTapPatient (add), true
     * after patientInfoUpdate (rename).
     */
    var patientUpdateStatus = false
    private lateinit var myAddPresenter: AddQuestionPresenter
    private lateinit var mSubscriptionExpire: SubscriptionExpirePresenter
    var reloadFragment: Boolean = false
    lateinit var profile: ImageView
    lateinit var name: TextView
    lateinit var phoneNumber: TextView
    lateinit var dob: TextView

    /**
     * Subscription state from the last expiry check, default 1; onAddQuestionResultSuccess sends
     * the article title into the chat only when it is 1, and onTapViewMessage sets it to 0.
     */
    var isSubscriptionExpire: Int = 1


    /**
     * Remembers the tapped article in mArticle before opening its detail screen.
     */
    override fun onDetail(data: ArticleVO) {
        mArticle = data
        startActivity(ArticleDetailContainerActivity.newIntent(this, data))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawer_main)
        // Applies the saved language to this activity's resources; the !! makes a missing language
        // throw here.
        ChangeLocale(LocaleManager(this).language!!)
        setSupportActionBar(toolbar)
        val intent = intent
        // Created before the login check, unlike the other presenters, which exist only in the
        // signed-in branch.
        mSubscriptionExpire = SubscriptionExpirePresenter(this)

        // Without a login session the register screen replaces this task and the rest of setup is
        // skipped, so lateinit views and presenters stay unset.
        if (!PreferenceUtils.getLoginSession()) {
            goToRegisterActivity()
        } else {
            myPresenter = PatientAddPresenter(this)
            myAddPresenter = AddQuestionPresenter(this)
            pd = DialogUtils.progressDialogCreate(this)
            mPresenter = MainPresenter(this)
            addPatientDialog = AddPatientDialog(this, this)
            // Must run before initLayout, because the spinner adapter built there reads
            // contentArray and imageArray.
            setUpLanguage()
            initLayout()
            // Runs after initLayout, which assigns ivdrawerClosed and the drawer layout used by
            // these listeners.
            clickEvent()
            dataMenuSet()

            // header is assigned in initLayout from the first navigation header view.
            profile = header.findViewById(R.id.iv_profile)
            name = header.findViewById(R.id.tv_profile_name)
            phoneNumber = header.findViewById(R.id.tv_profile_phone)
            name.text = PreferenceUtils.getCustomer().name
            phoneNumber.text = PreferenceUtils.getCustomer().phoneNo
            // Glide shows the stored profile photo cropped to a circle, using the default account
            // icon while loading and on error.
            Glide.with(applicationContext).load(PreferenceUtils.getProfilePhoto())
                .circleCrop()
                .error(R.drawable.ic_account_profile)
                .placeholder(R.drawable.ic_account_profile)
                .into(profile)
            // A blank date of birth disables the navigation button entirely. The template turns a
            // null date into the text "null", so only an empty string blocks. Otherwise the button
            // opens the drawer on root screens or acts as Back when the last swap pushed onto the
            // back stack.
            toolbar.setNavigationOnClickListener(View.OnClickListener {
                if ("${PreferenceUtils.getCustomer().dateOfBirth}" == "")
                    return@OnClickListener
                if (isDrawerStatus)
                    drawer_layout.openDrawer(Gravity.START)
                else if (isHasBackStack)
                    onBackPressed()
            })

            //from notification
            if (intent != null) {
                // Notification types "1", "3" and "4" carry a Serializable under
                // "notificationData" inside a bundle of the same name and open the matching detail
                // screen unless the article id is "-1"; any other type is kept as a conversation
                // message.
                if (getIntent().hasExtra("message_json")) {
                    var notitype = getIntent().getStringExtra("message_json")
                    if (notitype == "1") {
                        val intent =
                            getIntent().getBundleExtra("notificationData")?.getSerializable("notificationData") as ArticleNotificationVO
                        if (intent.articleId != "-1")
                            onNotificationDetail(intent, notitype)
                    } else if (notitype == "3") {
                        val intent =
                            getIntent().getBundleExtra("notificationData")?.getSerializable("notificationData") as CommentNotiVO
                        if (intent.articleId != "-1")
                            onCommentFromNotification(intent, notitype)
                    } else if (notitype == "4") {
                        val intent =
                            getIntent().getBundleExtra("notificationData")?.getSerializable("notificationData") as ReplyCommentNotiVO
                        if (intent.articleId != "-1")
                            onReplyCommentFromNotification(intent, notitype)
                    } else {
                        conversactionFromNoti = true
                        messagejson = "${intent.getStringExtra("message_json")}"
                    }
                }
            }
            // Setting selectedItemId dispatches to onNavigationItemSelected, registered in
            // clickEvent, so this line also loads the chosen tab. A blank date of birth forces the
            // profile tab and cancels the conversation flag.
            if ("${PreferenceUtils.getCustomer().dateOfBirth}" == "") {
                conversactionFromNoti = false
                nav_view.selectedItemId = R.id.navigation_profile
            } else
                nav_view.selectedItemId = R.id.navigation_home
        }
    }

    /**
     * Uses the same extras as onNotificationDetail: "notiType" holds the type string and the VO
     * goes inside a bundle stored under "dataType".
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
     * Same intent layout as onCommentFromNotification, carrying a reply VO instead.
     */
    private fun onReplyCommentFromNotification(notificationData: ReplyCommentNotiVO, notitype: String) {
        val intent = Intent(this, ArticleDetailContainerActivity::class.java)
        intent.putExtra("notiType", notitype)
        val bundle = Bundle()
        bundle.putSerializable("dataType", notificationData)
        intent.putExtra("dataType", bundle)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Three entries whose order must match positions 0, 1 and 2 in initLayout and onTapLanguage;
     * positions 1 and 2 share the same icon.
     */
    private fun setUpLanguage() {
        contentArray = ArrayList<String>()
        imageArray = ArrayList<Int>()
        contentArray.add(this.resources.getString(R.string.en))
        contentArray.add(this.resources.getString(R.string.uni))
        contentArray.add(this.resources.getString(R.string.zgi))
        imageArray.add(R.drawable.ic_united_kingdom)
        imageArray.add(R.drawable.ic_myanmar)
        imageArray.add(R.drawable.ic_myanmar)
    }

    /**
     * Builds the three-argument VersionModel form; the reply arrives in onCategoryResultSuccess.
     */
    private fun loadCategories() {
        val loadCategoryRequest = GetCategoryRequest()
        val model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo())
        mPresenter.onLoadCategoryMainPresenter(applicationContext, model, loadCategoryRequest)
    }

    /**
     * The list order is the position contract for onTapMenu: 0 home, 1 content providers, 2
     * doctors, 3 favourites, 4 feedback, 5 how to use, 6 rules, 7 change password, 8 logout.
     * Inserting an item shifts every later case there.
     */
    private fun dataMenuSet() {
        var list = ArrayList<MenuVO>()
        list.add(
            MenuVO(
                R.drawable.drawer_home,
                resources.getString(R.string.str_home)
            )
        )
        list.add(
            MenuVO(
                R.drawable.drawer_creative,
                resources.getString(R.string.str_creative)
            )
        )
        list.add(
            MenuVO(
                R.drawable.drawer_medical_stethoscope_variant,
                resources.getString(R.string.str_doctor)
            )
        )
        list.add(
            MenuVO(
                R.drawable.ic_bookmark_menu,
                resources.getString(R.string.str_favorite)
            )
        )

        list.add(
            MenuVO(
                R.drawable.drawer_opinion,
                resources.getString(R.string.str_advice)
            )
        )
        list.add(
            MenuVO(
                R.drawable.drawer_rounded_info_button,
                resources.getString(R.string.str_howtouse)
            )
        )
        list.add(
            MenuVO(
                R.drawable.drawer_notepad,
                resources.getString(R.string.str_rule)
            )
        )
        list.add(
            MenuVO(
                R.drawable.ic_lock_black_24dp,
                resources.getString(R.string.str_change_password)
            )
        )
        list.add(
            MenuVO(
                R.drawable.drawer_logout,
                resources.getString(R.string.str_logout)
            )
        )

        var adapter = MenuAdapter(this, this)
        var layoutManager = LinearLayoutManager(this)
        rv_menu.layoutManager = layoutManager
        rv_menu.setHasFixedSize(true)
        adapter.setNewData(list)
        rv_menu.adapter = adapter
    }

    private fun clickEvent() {
        // Closes the drawer only when it is open.
        ivdrawerClosed.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.LEFT)
                }
            }
        })

        // Both the FAB and button_touch reset the selected patient to index 0 before switching to
        // the ask tab, so the ask screen starts from the first patient.
        fabFAQ.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ConstantData.selectedPatientPosition = 0
                nav_view.selectedItemId = R.id.navigation_ask_question
            }
        })

        button_touch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ConstantData.selectedPatientPosition = 0
                nav_view.selectedItemId = R.id.navigation_ask_question
            }
        })
        // Registered last, so tab changes made from here on, including the ones at the end of
        // onCreate, reach onNavigationItemSelected.
        nav_view.setOnNavigationItemSelectedListener(this)
    }

    private fun initLayout() {
        supportActionBar?.title = null
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu_black_24dp)
        drawerLayout = findViewById(R.id.drawer_layout)
        // The toggle is added as a drawer listener so it follows the drawer's open and close
        // state.
        toogle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.toogle_open,
            R.string.toogle_closed
        )
        drawerLayout.addDrawerListener(toogle)
        header = navigation_view.getHeaderView(0)
        ivdrawerClosed = header.findViewById(R.id.iv_drawer_closed)
        //sidebar language for zawgyi
        spinner.adapter = SpinnerAdapter(this, contentArray, imageArray)
        currentLocalize = LocaleManager(applicationContext).language!!
        // Maps the saved code to a spinner index: "my" to 1, "fr" to 2, "en" to 0. Any other code
        // leaves position 0 and no explicit selection.
        when (currentLocalize) {
            "my" -> {
                currentLocalizePosition = 1
                spinner.setSelection(1)
            }
            "fr" -> {
                currentLocalizePosition = 2
                spinner.setSelection(2)
            }
            "en" -> {
                currentLocalizePosition = 0
                spinner.setSelection(0)
            }
        }
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            // Recolours the selected label white and narrows spinner_language by one pixel on each
            // selection. The callback fired for the initial setSelection reaches onTapLanguage
            // with the current position and returns early, so it does not restart the app.
            override fun onItemSelected(parent: AdapterView<*>?, viewspinner: View?, position: Int, l: Long) {
                if (spinner.selectedView != null) {
                    (spinner.selectedView.findViewById(R.id.tvEng) as AppCompatTextView).setTextColor(
                        Color.WHITE
                    )
                    val params = spinner_language.layoutParams
                    params.width = params.width - 1
                    spinner_language.layoutParams = params
                }
                onTapLanguage(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        //category set
        mCategoryAdapter = CategoryViewPagerAdapter(applicationContext, this)
        viewPager.adapter = mCategoryAdapter
        tabLayout.setupWithViewPager(viewPager)
    }

    fun onTapLanguage(position: Int) {
        // Stops the spinner's first callback, and any reselection of the current language, from
        // restarting the app.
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
     * Relaunches the package's launcher activity; FLAG_ACTIVITY_CLEAR_TOP finishes activities
     * above it in the task, so screens come back up with the new locale.
     */
    private fun reOpenApp() {
        val packageManager = baseContext.packageManager
        val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }


    private fun loadGetAllArticles(startPageNo: Int?) {
        // A null page means the first page; the result arrives in onAllArticleResultSuccess as an
        // AllArticlesEvent.
        val pageNo = startPageNo ?: 1
        val getAllArticlesRequest = GetAllArticlesRequest(pageNo)
        val model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo())
        mPresenter.onLoadAllArticlesMainPresenter(
            applicationContext,
            getAllArticlesRequest,
            pageNo,
            model
        )
    }

    /**
     * Version name sent in every VersionModel; falls back to "1.0" when the package info lookup
     * throws.
     */
    fun getPackNameInfo(): String {
        try {
            var pInfo = this.packageManager.getPackageInfo(this.packageName, 0)
            return pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return "1.0"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_noti) {
            // Notifications open only once a date of birth is set. The request goes out before the
            // fragment swap, and the fragment receives the data as a NotificationsEvent. The
            // screen goes on the back stack with main_layout hidden. The item is always passed on
            // to super as well.
            if ("${PreferenceUtils.getCustomer().dateOfBirth}" != "") {
                val getNotificationsRequest = GetNotificationsRequest(mNotificationPageNo)
                mPresenter.onLoadGetNotifications(applicationContext, getNotificationsRequest)
                swapFragment(NotificationsFragment.getNewInstance(), true, "onDoctor")
                main_layout.visibility = View.GONE
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Zero-pads single digits: 3 gives "03", 12 gives "12", and -3 stays "-3".
     */
    fun changeMonth(month: Int): String {
        if (month.toInt() in 0..9) {
            return "0$month"
        } else {
            return month.toString()

        }
    }

    override fun onTopAdd() {
        // A new dialog is built for each open while none is showing, and only while the fragment
        // manager is alive.
        if (!addPatientDialog.isAdded) {
            if (!supportFragmentManager.isDestroyed) {
                addPatientDialog = AddPatientDialog(this@MainActivity, this@MainActivity)
                addPatientDialog.show(supportFragmentManager, "Dialog")
            }
        }
    }

    override fun onTapPatient(
        patientId: String, pname: String, pdob: String, gender: String,
        prelate: String, pcity: String, image: String
    ) {
        // Sent through the add presenter with an empty last field. Clearing patientUpdateStatus
        // makes the reply in onPatientAddResultSuccess append a new cached patient and post
        // PatientAddEvent.
        val patientRequest = PatientRequest(
            patientId,
            pname,
            pdob,
            gender,
            prelate,
            pcity,
            ""
        )
        patientUpdateStatus = false
        val model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1)
        myPresenter.onStartPatientAddPresenter(this@MainActivity, model, patientRequest)
    }

    fun patientInfoUpdate(patientRequest: PatientRequest) {
        // Setting the flag before the request makes the reply rename the cached patient and post
        // PatientUpdateEvent instead.
        patientUpdateStatus = true
        val model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1)
        myPresenter.onStartPatientAddPresenter(this@MainActivity, model, patientRequest)

    }

    override fun onTopMark(data: PatientListVO) {
        // Only forwards the tapped patient to EventBus subscribers.
        EventBus.getDefault().post(PatientInformationEvent(data))
    }

    override fun onTapLike(data: ArticleVO, adapterPosition: Int) {
        mReactPos = adapterPosition
        // Action 2 is sent when the article is already liked and 1 otherwise.
        var mAction = if (data.likeStatus) {
            2
        } else {
            1
        }
        // Articles without a category are skipped silently, because the reaction request needs a
        // category id.
        if (data.categoryVO != null) {
            val request = ArticleReactionRequest(data.categoryVO!!.categoryId!!, data.articleId, mAction)
            mPresenter.onLikeArticle(applicationContext, request)
        }
    }

    override fun onTapComment(data: ArticleVO, pos: Int) {
        mCommentPos = pos
        // The sheet is created once and then given each new article, so a single instance serves
        // all comment taps.
        if (bottomSheetFragment == null) {
            bottomSheetFragment = CommentBottomSheetFragment(data)
        } else {
            bottomSheetFragment?.setNewArticle(data)
        }

        // Show our modal below.
        bottomSheetFragment?.let {
            it.show(supportFragmentManager, bottomSheetFragment?.tag)
        }

        // Comments are requested after the sheet is shown and reach it through GetCommentsEvent.
        val request = GetCommentsRequest(data.articleId, mCommentPageNo)
        mPresenter.onLoadComments(applicationContext, request)
    }

    override fun onTapAskButton(articleVO: ArticleVO) {
        //check subscription
        mArticleVOAsk = articleVO

        // The answer arrives in onSubscriptionExpireResultSuccess or
        // onSubscriptionExpireResultFail, which continue the ask flow using mArticleVOAsk.
        checkSubscriptionExpire()
    }


    /**
     * Last step before the chat: the patient id was stored by beltaBexLogin, and the reply reaches
     * onAddQuestionResultSuccess, which reads mArticle.
     */
    fun onAddQuestion(articleVO: ArticleVO) {
        mArticle = articleVO
        val addQuestionRequest = AddQuestionRequest(
            PreferenceUtils.getPatientId(),
            "",
            "",
            "${articleVO.articleId}"
        )
        val model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1)
        myAddPresenter.onStartAddQuestionPresenter(
            applicationContext,
            model,
            addQuestionRequest
        )
    }


    override fun onTitleandLogoTap(data: ArticleVO) {
        // Only providers with an id open the detail screen; the provider object goes inside a
        // bundle under "ContentProviderVO".
        if (data.contentProvider.contentProviderId != null) {
            val intent = Intent(this, ContentProviderDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("ContentProviderVO", data.contentProvider)
            intent.putExtra("ContentProviderVO", bundle)
            startActivity(intent)
        }
    }

    override fun onRefresh(pageNo: Int?) {
        // Both branches reload the current category's articles at the given page (null means 1);
        // the first branch also reloads categories while none are cached. Nothing is loaded for
        // articles while mCategoryId is null.
        if (mCategories.size <= 0) {
            loadCategories()
            mArticlePageNo = pageNo ?: 1

            if (mCategoryId != null) {
                val model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1)
                val request = ArticlesByCategoryIdRequest(mCategoryId!!, mArticlePageNo)
                mPresenter.onLoadArticleByCategoryMainPresenter(
                    applicationContext,
                    model,
                    request,
                    mArticlePageNo
                )
            }
        } else {
            mArticlePageNo = pageNo ?: 1
            if (mCategoryId != null) {
                val model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1)
                val request = ArticlesByCategoryIdRequest(mCategoryId!!, mArticlePageNo)
                mPresenter.onLoadArticleByCategoryMainPresenter(
                    applicationContext,
                    model,
                    request,
                    mArticlePageNo
                )
            }
        }
    }

    override fun onTapFavourite(fav: FavouriteAddRemoveRequest) {
    }

    override fun onTapPlay(mPlayer: SimpleExoPlayer, position: Int) {

    }

    override fun onTapChat() {
        val title = resources.getString(R.string.ask_about)
        val btnName = resources.getString(R.string.str_input_dialog_btn_text)
        // Opens the input dialog with an empty body and tag "1".
        DialogUtils.showInputDialog(title, "", btnName, supportFragmentManager, "1")
    }

    override fun onTapChatHistory(data: MutableList<PatientListVO>, position: Int) {
        // The patient list travels as Gson JSON under "list" together with the tapped index under
        // "position"; the fragment goes on the back stack with main_layout hidden.
        val bundle = bundleOf(
            "list" to Gson().toJson(PatientListHistoryVO(data)),
            "position" to position
        )
        val questionListFragment = QuestionListFragment.getNewInstance()
        questionListFragment.arguments = bundle
        swapFragment(questionListFragment, true, "onDoctor")
        main_layout.visibility = View.GONE
    }


    /**
     * categoryId must be a non-null decimal string; otherwise !! or parseInt throws.
     */
    override fun goToDiseaseList(mDiseaseCategoryVO: DiseaseCategoryVO) {
        swapFragment(
            DiseaseListFragment.getNewInstance(
                Integer.parseInt(mDiseaseCategoryVO.categoryId!!),
                mDiseaseCategoryVO.title
            ), true, "onDoctor"
        )
    }

    override fun goToDiseaseDetail(diseaseCategory: DiseaseCategoryVO) {
        startActivity(
            DiseaseDetailActivity.newIntent(
                this,
                Integer.parseInt(diseaseCategory.categoryId!!)
            )
        )
    }

    /**
     * Each case matches the order in which dataMenuSet adds items, and the drawer closes first in
     * every case.
     */
    override fun onTapMenu(position: Int) {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT)
        }
        when (position) {
            0 -> {
                nav_view.selectedItemId = R.id.navigation_home
                cl_discuss.visibility = View.VISIBLE
                main_layout.visibility = View.VISIBLE
            }
            1 -> {
                startActivity(
                    Intent(
                        this,
                        ContentProviderListActivity::class.java
                    )
                )
            }
            // Doctors are requested before the list fragment is swapped in, and the fragment
            // receives them as a DoctorListEvent.
            2 -> {
                mPresenter.onLoadDoctors(applicationContext, GetDoctorsRequest())
                swapFragment(DoctorListFragment.getNewInstance(), true, "onDoctor")
                main_layout.visibility = View.GONE
            }
            3 -> {
                startActivity(Intent(this, FavouriteActivity::class.java))
            }
            4 -> {
                swapFragment(FragmentFeedBack.getNewInstance(), true, "onDoctor")
                main_layout.visibility = View.GONE
            }
            5 -> {
                // Links come from the cached customer; a null link becomes the text "null" through
                // the template.
                val url = PreferenceUtils.getCustomer().userGuidLink
                startActivity(
                    WebViewActivity.newIntent(
                        this,
                        getString(R.string.str_howtouse),
                        "${url}"
                    )
                )
            }
            6 -> {
                val url = PreferenceUtils.getCustomer().termAndConditionLink
                startActivity(WebViewActivity.newIntent(this, getString(R.string.str_rule), "${url}"))
            }

            7 -> {
                startActivity(ChangePasswordActivity.newIntent(this))
            }

            8 -> {
                // Only one confirmation dialog can be showing; the dialog cannot be dismissed by
                // tapping outside it.
                if (!mConfirmationDialog.isAdded) {
                    mConfirmationDialog = ConfirmationDialog(
                        this,
                        getString(R.string.str_confirmation_title),
                        getString(R.string.str_are_you_sure),
                        true
                    )
                    mConfirmationDialog?.isCancelable = false
                    mConfirmationDialog?.show(supportFragmentManager, "Dialog")
                }
            }
        }
    }

    override fun onShowProgressDialog() {
        // Shows the dialog only while the activity is alive and not already showing it; any
        // exception is ignored.
        try {

            if (!this@MainActivity.isDestroyed) {
                if (pd != null && !pd!!.isShowing) {
                    pd!!.show()
                }
            }
        } catch (ex: Exception) {
        }
    }


    override fun onHideProgressDialog() {
        // Exceptions while dismissing are ignored.
        try {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * An add appends the returned patient to the cached customer's patient list; an update renames
     * its cached entry. patientUpdateStatus also picks which event fragments receive. The add
     * dialog is dismissed only for an add.
     */
    override fun onPatientAddResultSuccess(response: PatientVO) {
        val customerVO = PreferenceUtils.getCustomer()
        val patientList = customerVO.patientList
        // Matches on the parsed response id, so a null or non-numeric patientId throws here.
        val cachedPatient = patientList.firstOrNull { it.patientId == Integer.parseInt(response.patientId!!) }
        // An update whose patient is not in the cache falls through to the append branch; for
        // example, updating id 7 with no cached 7 adds a new entry.
        if (patientUpdateStatus && cachedPatient != null) cachedPatient.name = response.name!!
        else patientList.add(
            UserPatientVO(
                Integer.parseInt(response.patientId!!),
                response.name!!,
                response.channelId,
                response.password,
                "-1"
            )
        )
        customerVO.patientList = patientList
        // The customer is written back so later reads of PreferenceUtils see the changed list.
        PreferenceUtils.setCustomer(customerVO)
        if (patientUpdateStatus)
            EventBus.getDefault().post(PatientUpdateEvent(response))
        else {
            if (addPatientDialog.isAdded)
                addPatientDialog.dismiss()
            EventBus.getDefault().post(PatientAddEvent(response))
        }
    }

    override fun onPatientAddResultFail(message: String) {
        DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    /**
     * A success response sets the flag to 1 and goes on to connect to Beltabex and add the
     * question for the article saved in onTapAskButton.
     */
    override fun onSubscriptionExpireResultSuccess(responseCode: Int, responseMessage: String) {
        isSubscriptionExpire = 1
        beltaBexLogin(mArticleVOAsk)
    }

    override fun onSubscriptionExpireResultFail(
        message: String,
        data: OnDoctorSubscriptionExpireVO
    ) {
        // Outcomes by field value: null opens the plans screen, -1 does nothing, 1 is stored and
        // opens the plans screen. Any other value is stored; it shows the chat-plan dialog when
        // subscribedBefore is 1 and opens the plans screen otherwise.
        if (data.isSubscriptionExpire == null) {
            onTapOk()
            return
        }
        if (data.isSubscriptionExpire == -1) return

        if (data.isSubscriptionExpire == 1) {
            isSubscriptionExpire = data.isSubscriptionExpire
            onTapOk()
        } else {
            isSubscriptionExpire = data.isSubscriptionExpire
            if (data.subscribedBefore == 1) {
                if (!supportFragmentManager.isDestroyed)
                    // The dialog gets this activity as delegate, so its buttons lead back to
                    // onTapChatPlanButton or onTapViewMessage here.
                    OnDoctorChatPlanDialog(
                        onDelegate = this,
                        type = "${data.description}"
                    ).show(supportFragmentManager, "Dialog")
            } else {
                onTapOk()
            }
        }

    }

    override fun onCategoryResultSuccess(response: List<CategoryVO>) {
        mCategories = response

        // Outside the documents tab a non-empty list selects id 0. On the documents tab the first
        // category is selected and its articles are loaded; an empty list selects 0 on either tab.
        // For example, categories [5, 9] on the documents tab set mCategoryId to 5 and request its
        // articles.
        if (response.isNotEmpty() && nav_view.selectedItemId != R.id.navigation_documents) {
            mCategoryId = 0
            mCategoryAdapter.setCategoryId(this.mCategoryId!!, mCategories)
        } else {
            if (response.isNotEmpty() && nav_view.selectedItemId == R.id.navigation_documents) {
                mCategoryId = mCategories[0].categoryId
                mCategoryAdapter.setCategoryId(this.mCategoryId!!, mCategories)
                val model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1)
                val request = ArticlesByCategoryIdRequest(mCategoryId!!, mArticlePageNo)
                mPresenter.onLoadArticleByCategoryMainPresenter(
                    applicationContext,
                    model,
                    request,
                    1
                )
            }else {
                mCategoryId = 0
                mCategoryAdapter.setCategoryId(
                    this.mCategoryId!!,
                    mCategories
                )
            }
        }
        // mCategoryId is non-null on every branch above, so this !! holds.
        mCategoryAdapter.setData(response, mCategoryId!!)
    }

    override fun onCategoryResultFail(message: String) {

    }

    override fun onArticleResultSuccess(response: List<ArticleVO>) {
        // Like the other success callbacks below, it re-posts the presenter result on EventBus for
        // the fragment currently listening.
        EventBus.getDefault().post(ArticlesByCategoryEvent(response))
    }

    override fun onArticleResultFail(message: String) {

    }

    override fun onArticleDetailsResultSuccess(response: ArticleVO) {
        EventBus.getDefault().post(ArticleDetailsEvent(response))
    }

    override fun onArticleDetailsResultFail(message: String) {
        if (!this@MainActivity.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onAllArticleResultSuccess(response: List<ArticleVO>) {
        EventBus.getDefault().post(AllArticlesEvent(response))
    }

    override fun onAllArticleResultFail(message: String) {

    }

    override fun onArticleReactResultSuccess(response: ArticleVO) {
        // Carries mReactPos so the receiving list knows which row to refresh; -1 comes from the
        // bottom sheet.
        EventBus.getDefault().post(ArticleReactEvent(response, mReactPos))
    }

    override fun onArticleReactResultFail(message: String) {
        if (!this@MainActivity.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onDoctorListResultSuccess(response: List<DoctorVO>) {
        EventBus.getDefault().post(DoctorListEvent(response))
    }

    override fun onDoctorListResultFail(message: String) {
        if (!this@MainActivity.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onArticleCommentsResultSuccess(reponse: List<CommentVO>) {
        EventBus.getDefault().post(GetCommentsEvent(reponse))
    }

    override fun onArticleCommentsResultFail(message: String) {
        if (!this@MainActivity.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onNotificationsResultSuccess(reponse: List<NotificationVO>) {
        EventBus.getDefault().post(NotificationsEvent(reponse))
    }

    override fun onNotificationsResultFail(message: String) {
        if (!this@MainActivity.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onAddArticleCommentResultSuccess(response: CommentVO) {
        // mCommentPos ties the new comment to the article row whose sheet was opened.
        EventBus.getDefault().post(AddArticleCommentEvent(response, mCommentPos))
    }

    override fun onAddArticleCommentResultFail(message: String) {
        if (!this@MainActivity.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onLikeCommentResultSuccess(response: CommentVO) {
        if (!this@MainActivity.isDestroyed)
            // A successful comment like only shows the returned comment text as a toast.
            Toast.makeText(applicationContext, response.comment, Toast.LENGTH_SHORT).show()
    }

    override fun onLikeCommentResultFail(message: String) {
        if (!this@MainActivity.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onReplyCommentResultSuccess(response: ReplyVO) {
        EventBus.getDefault().post(AddArticleReplyCommentEvent(response, mCommentPos))
    }

    override fun onReplyCommentResultFail(message: String) {
        if (!this@MainActivity.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onCheckExistingQuestionResultSuccess(response: CheckArticleQuestionVO) {
        // An existing group opens that chat directly; groupId must then parse as an integer. With
        // no group, the question dialog opens prefilled with mArticle's title, or nothing happens
        // if mArticle is null.
        if (response.groupId != "") {
            val intent = Intent(applicationContext, ConversationActivity::class.java)
            intent.putExtra("takeOrder", true)
            intent.putExtra("groupId", Integer.parseInt(response.groupId))
            intent.putExtra("groupName", "Group")
            startActivity(intent)
        } else {
            val title = resources.getString(R.string.str_input_dialog_add_question)
            val btnName = resources.getString(R.string.str_input_dialog_btn_text)
            if (mArticle != null)
                DialogUtils.showInputDialog(
                    title,
                    mArticle!!.title,
                    btnName,
                    supportFragmentManager,
                    "1",
                    mArticle!!.articleId
                )
        }
    }

    override fun onCheckExistingQuestionResultFail(message: String) {
        if (!this@MainActivity.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    /**
     * Local login state is cleared only after Beltabex logs out. The register screen then starts
     * as a new task that clears the stack. When offline, only an error is shown and the session is
     * kept.
     */
    override fun onLogOutResultSuccess(response: String) {

        // The online check runs before the Beltabex logout; both handlers hide the progress
        // dialog.
        if (NetWorkUtils.isOnline(applicationContext))
            Beltabex.logoutUser(
                applicationContext,
                object : AlLogoutHandler {
                    override fun onSuccess(context: Context?) {
                        if (pd != null && pd!!.isShowing) {
                            pd!!.dismiss()
                        }
                        PreferenceUtils.setCustomer(null)
                        PreferenceUtils.setLoginSession(false)
                        val intent =
                            Intent(this@MainActivity.applicationContext, RegisterActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    }

                    override fun onFailure(exception: Exception) {
                        if (pd != null && pd!!.isShowing) {
                            pd!!.dismiss()
                        }

                        if (!this@MainActivity.supportFragmentManager.isDestroyed)
                            DialogUtils.showErrorDialog(
                                "Oops!",
                                "${exception.message}",
                                "Retry",
                                supportFragmentManager
                            )
                    }
                }
            )
        else
            DialogUtils.showErrorDialog("Oops!", "No internet connection", "Retry", supportFragmentManager)

    }

    override fun onLogOutResultFail(message: String) {
        if (!this@MainActivity.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onTapCategory(categoryVO: CategoryVO) {
        // mCategoryId is set before the tab change because the documents branch of
        // onNavigationItemSelected keeps a non-zero mCategoryId and loads that category.
        mArticlePageNo = 1
        mCategoryId = categoryVO.categoryId
        mCategoryAdapter.setCategoryId(categoryVO.categoryId!!, mCategories)
        nav_view.selectedItemId = R.id.navigation_documents

        val model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1)
        val request =
            ArticlesByCategoryIdRequest(categoryVO.categoryId!!, mArticlePageNo)
        mPresenter.onLoadArticleByCategoryMainPresenter(
            applicationContext,
            model,
            request,
            1
        )
    }

    private fun loadArticleDetails(data: ArticleVO) {
        val articleId = data.articleId
        // Needs the article's category and id; a null categoryVO or categoryId throws.
        val request = GetArticleDetailsRequest(articleId, "${data!!.categoryVO!!.categoryId!!}")
        mPresenter.onLoadArticleDetailsMainPresenter(applicationContext, request)
    }

    override fun onTapBack(commentVO: CommentVO, articleVO: ArticleVO) {
        // Reloads the article's comments at mCommentPageNo.
        val request = GetCommentsRequest(articleVO.articleId, mCommentPageNo)
        mPresenter.onLoadComments(applicationContext, request)
    }


    override fun onTapBottomSheetLike(articleVO: ArticleVO) {
        // -1 tells ArticleReactEvent subscribers that the like did not come from a list row.
        mReactPos = -1
        val mAction = if (articleVO.likeStatus) {
            2
        } else {
            1
        }
        // Unlike onTapLike, this has no category guard: a null categoryVO or categoryId throws.
        val request = ArticleReactionRequest(articleVO.categoryVO!!.categoryId!!, articleVO.articleId, mAction)
        mPresenter.onLikeArticle(applicationContext, request)
    }

    override fun onTapLikeComment(commentVO: CommentVO) {
        // Action 2 is sent when the comment is already liked and 1 otherwise; the reply shows a
        // toast.
        var mAction = if (commentVO.likeStatus) {
            2
        } else {
            1
        }
        val request = LikeCommentRequest(commentVO.articleCommentId, mAction)
        mPresenter.onLikeComment(applicationContext, request)
    }

    override fun onTapSendComment(articleVO: ArticleVO, comment: String, commentImage: String) {
        // The comment request goes out first, then the sheet is dismissed if it is visible; the
        // result returns as AddArticleCommentEvent with mCommentPos.
        val request = AddCommentRequest(comment, articleVO.articleId, commentImage)
        mPresenter.onAddArticleComment(applicationContext, request)
        if (bottomSheetFragment!= null){
            if (bottomSheetFragment!!.isVisible){
                bottomSheetFragment?.dismiss()
            }
        }
    }

    override fun onTapSendReply(commentVO: CommentVO, comment: String, commentImage: String) {
        // The reply result is posted with mCommentPos, the position of the article whose sheet was
        // opened.
        val request = ReplyCommentRequest(commentVO.articleCommentId, comment, commentImage)
        mPresenter.onReplyComment(applicationContext, request)
    }

    override fun onTapReply(commentVO: CommentVO) {

    }

    override fun onTapReplyLike(commentVO: CommentVO) {

    }


    private fun beltaBexLogin(response: CheckArticleQuestionVO) {
        val user = User()
        if (response.groupId != "") {
            user.userId = response.channelId
            user.displayName = ""
            user.email = ""
            user.authenticationTypeId = User.AuthenticationType.BELTABEX.value
            user.password = response.password
            user.imageLink = ""
        } else {
            val data = PreferenceUtils.getCustomer().patientList[0] as UserPatientVO
            user.userId = data.channelId
            user.displayName = ""
            user.email = ""
            user.authenticationTypeId = User.AuthenticationType.BELTABEX.value
            user.password = data.password
            user.imageLink = ""
        }

        if (Beltabex.isConnected(applicationContext)) {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
            if (response.groupId != "") {
                //go to chat
                val intent = Intent(applicationContext, ConversationActivity::class.java)
                intent.putExtra("takeOrder", true)
                intent.putExtra("groupId", Integer.parseInt(response.groupId))
                intent.putExtra("groupName", "Group")
                startActivity(intent)
            } else {
                val title = resources.getString(R.string.str_input_dialog_add_question)
                val btnName = resources.getString(R.string.str_input_dialog_btn_text)
                if (mArticle != null)
                    DialogUtils.showInputDialog(
                        title,
                        mArticle!!.title,
                        btnName,
                        supportFragmentManager,
                        "1",
                        mArticle!!.articleId
                    )
            }
        } else {
            beltabexOnlylogin(user, response)
        }
    }


    private fun beltabexOnlylogin(user: User, response: CheckArticleQuestionVO) {
        Beltabex.connectUser(this, user, object : AlLoginHandler {
            override fun onSuccess(registrationResponse: RegistrationResponse?, context: Context?) {
                // After successful registration with Beltabex server the callback to will be received here.
                // The device which is registered is now ready to send/receive messages.
                if (pd != null && pd!!.isShowing) {
                    pd!!.dismiss()
                }
                if (response.groupId != "") {
                    //go to chat
                    val intent = Intent(applicationContext, ConversationActivity::class.java)
                    intent.putExtra("takeOrder", true)
                    intent.putExtra("groupId", Integer.parseInt(response.groupId))
                    intent.putExtra("groupName", "Group")
                    startActivity(intent)
                } else {
                    val title = resources.getString(R.string.str_input_dialog_add_question)
                    val btnName = resources.getString(R.string.str_input_dialog_btn_text)
                    if (mArticle != null)
                        DialogUtils.showInputDialog(
                            title,
                            mArticle!!.title,
                            btnName,
                            supportFragmentManager,
                            "1",
                            mArticle!!.articleId
                        )
                }
            }

            override fun onFailure(registrationResponse: RegistrationResponse, exception: Exception) {
                // If any failure in registration the callback  will come here
                if (pd != null && pd!!.isShowing) {
                    pd!!.dismiss()
                }
                DialogUtils.showErrorDialog(
                    "Oops!",
                    "Can't Login in Beltabex,Please Try Again!",
                    "Try Again",
                    supportFragmentManager
                )
            }
        })
    }

    /**
     * The user is reconnected only after Beltabex logout succeeds. On failure only the progress
     * dialog is hidden.
     */
    private fun apploziclogoutAndlogin(user: User, response: CheckArticleQuestionVO) {

        Beltabex.logoutUser(
            applicationContext, object : AlLogoutHandler {
                override fun onSuccess(context: Context?) {
                    beltabexOnlylogin(user, response)
                }

                override fun onFailure(exception: Exception?) {
                    onHideProgressDialog()
                }
            }
        )
    }


    override fun onBackPressed() {
        // Each known tab follows one pattern. With isHasBackStack set, Back pops once; when the
        // stack becomes empty, the flag is cleared and the same tab is reselected to rebuild its
        // root fragment. Without the flag, the home tab finishes the activity and every other tab
        // returns home. For example, on the dashboard with a pushed fragment, Back pops it and
        // reselects the dashboard.
        if (nav_view.selectedItemId == R.id.navigation_documents) {
            if (isHasBackStack) {
                super.onBackPressed()
                if (supportFragmentManager.backStackEntryCount == 0) {
                    isHasBackStack = false
                    nav_view.selectedItemId = R.id.navigation_documents
                }
            } else
                if (supportFragmentManager.backStackEntryCount == 0)
                    goToHome()
                else
                    clearBackStack()
        } else if (nav_view.selectedItemId == R.id.navigation_ask_question) {
            if (isHasBackStack) {
                super.onBackPressed()
                if (supportFragmentManager.backStackEntryCount == 0) {
                    isHasBackStack = false
                    nav_view.selectedItemId = R.id.navigation_ask_question
                }
            } else
                if (supportFragmentManager.backStackEntryCount == 0)
                    goToHome()
                else
                    clearBackStack()
        } else if (nav_view.selectedItemId == R.id.navigation_home) {
            if (isHasBackStack) {
                super.onBackPressed()
                if (supportFragmentManager.backStackEntryCount == 0) {
                    isHasBackStack = false
                    nav_view.selectedItemId = R.id.navigation_home
                }
            } else
                if (supportFragmentManager.backStackEntryCount == 0)
                    finish()
                else {
                    clearBackStack()
                    finish()
                }
        } else if (nav_view.selectedItemId == R.id.navigation_profile) {
            if (isHasBackStack) {
                super.onBackPressed()
                if (supportFragmentManager.backStackEntryCount == 0) {
                    isHasBackStack = false
                    nav_view.selectedItemId = R.id.navigation_profile
                }
            } else
                if (supportFragmentManager.backStackEntryCount == 0)
                    goToHome()
                else
                    clearBackStack()
        } else if (nav_view.selectedItemId == R.id.navigation_dashboard) {
            if (isHasBackStack) {
                super.onBackPressed()
                if (supportFragmentManager.backStackEntryCount == 0) {
                    isHasBackStack = false
                    nav_view.selectedItemId = R.id.navigation_dashboard
                }
            } else
                if (supportFragmentManager.backStackEntryCount == 0)
                    goToHome()
                else
                    clearBackStack()
        } else
            finish()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Every tab change starts from an empty back stack.
        clearBackStack()
        when (item.itemId) {
            R.id.navigation_home -> {
                // The adapter is marked with 0 on home in all three cases; mCategoryId is kept
                // when set, otherwise it becomes the first category's id, or 0 when none are
                // cached.
                if (mCategoryId != null)
                    mCategoryAdapter.setCategoryId(0, mCategories)
                else if (mCategories.isNotEmpty()) {
                    mCategoryId = mCategories[0].categoryId
                    mCategoryAdapter.setCategoryId(0, mCategories)
                }else {
                    mCategoryId = 0
                    mCategoryAdapter.setCategoryId(mCategoryId!!, mCategories)
                }
                // Home reloads both the categories and page 1 of all articles every time it is
                // selected.
                loadCategories()
                loadGetAllArticles(1)
                swapFragment(HomeFragment.getNewInstance(), false, "onDoctor")
                cl_discuss.visibility = View.VISIBLE
                main_layout.visibility = View.VISIBLE
                return true
            }

            R.id.navigation_ask_question -> {
                swapFragment(AskHomeFragment(), false, "onDoctor")
                main_layout.visibility = View.GONE
                return true
            }

            R.id.navigation_dashboard -> {
                swapFragment(DiseaseFragment.getNewInstance(), false, "onDoctor")
                main_layout.visibility = View.GONE
                return true
            }

            R.id.navigation_documents -> {
                main_layout.visibility = View.VISIBLE
                cl_discuss.visibility = View.GONE
                if (mCategories.size <= 0) {
                    loadCategories()
                }
                // A non-zero current category is kept; otherwise the first cached category is
                // chosen, or 0 when none are cached. Page 1 of that category is then requested.
                if (mCategoryId != null && mCategoryId != 0) {
                    mCategoryAdapter.setCategoryId(this.mCategoryId!!, mCategories)
                } else if (mCategories.isNotEmpty()) {
                    mCategoryId = mCategories[0].categoryId
                    mCategoryAdapter.setCategoryId(this.mCategoryId!!, mCategories)
                }else {
                    mCategoryId = 0
                    mCategoryAdapter.setCategoryId(this.mCategoryId!!, mCategories)
                }
                mArticlePageNo = 1
                val model = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1)
                val request = ArticlesByCategoryIdRequest(mCategoryId!!, mArticlePageNo)
                mPresenter.onLoadArticleByCategoryMainPresenter(
                    applicationContext,
                    model,
                    request,
                    1
                )
                swapFragment(com.mm.ondoctor.version_1.fragments.ArticleFragment.newInstance, false, "onDoctor")
                return true
            }
        }
        // Unhandled ids still return true, so the bar marks them as selected.
        return true
    }


    /**
     * A root screen (isBack false) gets the menu icon and the drawer; a pushed screen gets the
     * back arrow and a back-stack entry under name. isHasBackStack reflects only the most recent
     * call.
     */
    private fun swapFragment(fragment: Fragment, isBack: Boolean, name: String) {
        val fr = supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, fragment)
        if (!isBack) {
            toolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp)
            isDrawerStatus = true
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
            isDrawerStatus = false
            fr.addToBackStack(name)
        }

        fr.commit()
        isHasBackStack = isBack
    }

    /**
     * Pops every entry, including the bottom one, and restores the menu icon; it leaves
     * isHasBackStack and isDrawerStatus unchanged.
     */
    private fun clearBackStack() {
        val fm = supportFragmentManager
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        toolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp)
    }

    /**
     * Selecting the home tab also runs its loads in onNavigationItemSelected.
     */
    private fun goToHome() {
        clearBackStack()
        nav_view.selectedItemId = R.id.navigation_home
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSuccessNoti(event: PaymentSuccessEvent) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTasAskinComment(event: TapCommentAskQuestionEvent) {
        // Comment-sheet asks enter the same subscription-checked flow as list asks.
        onTapAskButton(event.articleVo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCheck(event: VersionUpdateEvent) {
        // The progress dialog is hidden before the update dialog appears; null URL fields reach it
        // as the text "null".
        if (pd != null && pd!!.isShowing) {
            pd!!.dismiss()
        }
        if (!supportFragmentManager.isDestroyed)
            DialogUtils.showUpdateDialog(
                getString(R.string.str_version_check_title),
                "${event.errorVO.errorMessage}",
                "${event.errorVO.playStoreUrl}",
                "${event.errorVO.huaweiAppStoreUrl}",
                "${event.errorVO.webLinkUrl}",
                "Update", supportFragmentManager
            )
    }

    private fun onNotificationDetail(data: ArticleNotificationVO, value: String) {
        val intent = Intent(this, ArticleDetailContainerActivity::class.java)
        intent.putExtra("notiType", value)
        val bundle = Bundle()
        bundle.putSerializable("dataType", data)
        intent.putExtra("dataType", bundle)
        startActivity(intent)
    }

    private fun loadNotificationArticleDetails(data: ArticleNotificationVO) {
        // articleId must parse as a Long, and both ids must be non-null.
        val request = GetArticleDetailsRequest(java.lang.Long.parseLong(data.articleId!!), data.categoryId!!)
        mPresenter.onLoadArticleDetailsMainPresenter(applicationContext, request)
    }

    /**
     * Sets both the JVM default locale and this activity's resource configuration, so strings
     * loaded afterwards use the new language.
     */
    private fun ChangeLocale(language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = resources.configuration
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    override fun onAddQuestionResultSuccess(response: AddQuestionVO) {
        val customerVO = PreferenceUtils.getCustomer()

        var itemList = customerVO.patientList
        val sizeList = itemList.size
        // Updates groupId and name on the cached patient whose id matches the response; patientId
        // must parse as an integer.
        for (index in 0 until sizeList) {

            val patientId = itemList[index].patientId
            val requestPatientId: Int = Integer.parseInt(response.patientId!!)
            if (patientId != null && patientId == requestPatientId) {
                itemList[index].groupId = response.groupId
                itemList[index].name = response.patientName!!
            }
        }
        customerVO.patientList = itemList
        PreferenceUtils.setCustomer(customerVO)
        Log.e("UPDATE_PAT_LIST", "${PreferenceUtils.getCustomer().patientList.size}")


        val intent = Intent(this, ConversationActivity::class.java)
        intent.putExtra("takeOrder", true)
        intent.putExtra("groupId", Integer.parseInt(response.groupId!!))
        intent.putExtra("groupName", response.question)
        intent.putExtra("ARTICLE_NAME", "")
        // Only with isSubscriptionExpire at 1 is mArticle's title sent as the first chat message;
        // after onTapViewMessage it is 0, so the chat gets "false" and no article text.
        if (isSubscriptionExpire == 1) {
            intent.putExtra("article_message", mArticle!!.title)
            intent.putExtra("chatMessageShowHide", "true")
        } else
            intent.putExtra("chatMessageShowHide", "false")

        startActivity(intent)

    }

    override fun onAddQuestionResultFail(message: String) {
        if (!this@MainActivity.isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onRequireField() {
        // A required-field prompt sends the user back to the home tab.
        goToHome()
    }

    /**
     * Refreshes the drawer header from the cached customer, reading the photo from
     * customer.profilePhoto.
     */
    fun updateMenuProfile() {
        name.text = PreferenceUtils.getCustomer().name
        phoneNumber.text = PreferenceUtils.getCustomer().phoneNo
        Glide.with(applicationContext).load(PreferenceUtils.getCustomer().profilePhoto)
            .circleCrop()
            .error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .into(profile)
    }

    override fun onTapLogout() {
        // The presenter answers in onLogOutResultSuccess or onLogOutResultFail.
        mPresenter.onStartLogoutPresenter(this)
    }

    private fun goToRegisterActivity() {

        val intent = Intent(applicationContext, RegisterActivity::class.java)
        // NEW_TASK with CLEAR_TASK drops every activity of the task, so Back cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    override fun onStart() {
        super.onStart()
        // EventBus subscriptions are active only between onStart and onStop; the check prevents
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        // Hiding the progress dialog here keeps it from staying on screen after the activity
        // stops.
        onHideProgressDialog()
    }

    override fun onTapNotiList(data: NotificationVO, position: Int) {
        // The notification id is converted with toInt before being passed to the detail screen.
        val intent = NotificationDetailActivity.newIntent(this, data.notificationId.toInt())
        startActivity(intent)
    }

    /**
     * The first cached patient's Beltabex credentials are used, so the patient list must not be
     * empty. Its id is stored as the patient id before onAddQuestion reads it through
     * PreferenceUtils.getPatientId().
     */
    private fun beltaBexLogin(articleVO: ArticleVO) {
        if (pd != null && pd!!.isShowing) {
            pd!!.dismiss()
        }
        val user = User()
        val data = PreferenceUtils.getCustomer().patientList[0]
        PreferenceUtils.setPatientId("${PreferenceUtils.getCustomer().patientList[0].patientId}")
        user.userId = data.channelId
        user.displayName = ""
        user.email = ""
        user.authenticationTypeId = User.AuthenticationType.BELTABEX.value
        user.password = data.password
        user.imageLink = ""
        // When Beltabex already has a connection, the login is skipped and the question is added
        // at once.
        if (Beltabex.isConnected(this)) {
            try {
                if (pd != null && pd!!.isShowing) {
                    pd!!.dismiss()
                }
                onAddQuestion(articleVO)
            } catch (e: Exception) {
            }
        } else {
            loginUser(user, articleVO)
        }
    }

    /**
     * On success the question is added for the article; exceptions thrown there are ignored. On
     * failure an error dialog is shown.
     */
    private fun loginUser(user: User, articleVO: ArticleVO) {
        Beltabex.connectUser(this, user, object : AlLoginHandler {
            override fun onSuccess(registrationResponse: RegistrationResponse?, context: Context?) {
                try {
                    if (pd != null && pd!!.isShowing) {
                        pd!!.dismiss()
                    }
                    onAddQuestion(articleVO)
                } catch (e: Exception) {
                }
            }

            override fun onFailure(registrationResponse: RegistrationResponse, exception: Exception) {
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
        Beltabex.logoutUser(this, object : AlLogoutHandler {
            override fun onSuccess(context: Context?) {
                loginUser(user, articleVO)
            }

            override fun onFailure(exception: Exception?) {
                onHideProgressDialog()
            }
        })
    }

    override fun callPhone(phoneNo: String) {
        if (!supportFragmentManager.isDestroyed) {
            // Shown only while the fragment manager is alive.
            val phoneCallDialog = PhoneCallDialog(phoneNo = phoneNo)
            phoneCallDialog.show(supportFragmentManager, "Dialog")
        }
    }

    override fun onTapRelatedArticle(articleVO: ArticleVO) {
        mArticle = articleVO
        main_layout.visibility = View.GONE
        // The stack is cleared before the detail fragment is pushed under "home", so Back from it
        // returns to the current tab's root; the details arrive as ArticleDetailsEvent.
        clearBackStack()
        swapFragment(ArticleDetailFragment.getNewInstance(), true, "home")

        loadArticleDetails(articleVO)
    }

    override fun onAllArticleRefresh(pageNo: Int?) {
        // Categories are reloaded first only while none are cached.
        if (mCategories.size <= 0) {
            loadCategories()
        }
        loadGetAllArticles(pageNo)
    }


    override fun onTapShare(articleVO: ArticleVO) {
        shareProduct(articleVO)
    }

    private fun shareProduct(articleVO: ArticleVO) {
        // Passes the article's description, share URL and title to facebookShareUtils.sharedLink.
        facebookShareUtils.sharedLink(articleVO.description, articleVO.facebookShareUrl, articleVO.title)

    }

    override fun onTapInstall(type: Int, title: String, url: String) {
        startActivity(WebViewActivity.newIntent(this, title, url))
    }


    /// Subcriptions chat

    override fun onTapChatPlanButton() {
        // The chat-plan button goes straight to the plans screen.
        onTapOk()
    }


    override fun onTapOk() {
        startActivity(ChatPlansActivity.newIntent(this))
    }

    override fun onTapViewMessage() {
        // Continues the ask flow with the flag at 0, so onAddQuestionResultSuccess sends "false"
        // and no article message.
        this.isSubscriptionExpire = 0
        beltaBexLogin(mArticleVOAsk)
    }

    private fun checkSubscriptionExpire() {
        // The customer id must parse as a Long; the reply arrives in the subscription result
        // callbacks.
        val request = SubscriptionExpireRequest(java.lang.Long.parseLong(PreferenceUtils.getCustomerId()))
        mSubscriptionExpire.onSubscriptionExpirePresenter(
            applicationContext,
            VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1),
            request
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For the phone-permission request code, the call is retried with the number saved in
        // ConstantData; any exception is only logged.
        if (requestCode == ConstantData.PHONE_CALL_PERMISSION)
            try {
                callPhone(ConstantData.phoneNo)
            } catch (e: Exception) {
                Log.e("IMAGE", "${e.message}")
            }
    }
}
