package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.mm.ondoctor.version_1.activities.ArticleDetailContainerActivity
import com.mm.ondoctor.version_1.adapters.CategoryViewPagerAdapter
import com.mm.ondoctor.version_1.delegate.AddPatientDelegate
import com.mm.ondoctor.version_1.delegate.CategoryDelegate
import com.mm.ondoctor.version_1.delegate.CommentDelegate
import com.mm.ondoctor.version_1.delegate.DiseaseDelegate
import com.mm.ondoctor.version_1.delegate.DiseaseListDelegate
import com.mm.ondoctor.version_1.delegate.LogOutDelegate
import com.mm.ondoctor.version_1.delegate.NotificationDelegate
import com.mm.ondoctor.version_1.delegate.PatientListDelegate
import com.mm.ondoctor.version_1.delegate.PhoneCallDelegate
import com.mm.ondoctor.version_1.delegate.RelatedArticleDelegate
import com.mm.ondoctor.version_1.delegate.RequireFieldDelegate
import com.mm.ondoctor.version_1.delegate.RetryAskDelegate
import com.mm.ondoctor.version_1.delegate.UserAskDelegate
import com.mm.ondoctor.version_1.delegate.UserMenuDelegate
import com.mm.ondoctor.version_1.dialogs.AddPatientDialog
import com.mm.ondoctor.version_1.dialogs.ConfirmationDialog
import com.mm.ondoctor.version_1.dialogs.RetryAskDialog
import com.mm.ondoctor.version_1.fragments.CommentBottomSheetFragment
import com.mm.ondoctor.version_1.mvp.presenter.AddQuestionPresenter
import com.mm.ondoctor.version_1.mvp.presenter.MainPresenter
import com.mm.ondoctor.version_1.mvp.presenter.PatientAddPresenter
import com.mm.ondoctor.version_1.mvp.presenter.PatientListPresenter
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionExpirePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CategoryVO
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_2.delegates.HomeVideoDelegate
import com.mm.ondoctor.version_2.delegates.MainDelegate
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate
import com.mm.ondoctor.version_2.dialog.ConfirmationPermissionRequestDialog
import com.mm.ondoctor.version_2.dialog.OnDoctorChatLoadingFullScreenDialog

import de.hdodenhof.circleimageview.CircleImageView
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import com.beltabex.mobicomkit.api.conversation.Message
import com.beltabex.mobicommons.json.GsonUtils
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.NotificationDetailActivity
import com.mm.ondoctor.version_1.localization.LocaleManager
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.CommentNotiVO
import com.mm.ondoctor.version_1.vos.ReplyCommentNotiVO
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.dataVO.NotificationFromPortalVO
import com.mm.ondoctor.version_2.dataVO.VideoChatConfirmNotiVO
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.fragments.ArticleVideoFragment
import com.mm.ondoctor.version_2.fragments.DoctorCategoryListFragment
import com.mm.ondoctor.version_2.fragments.HomeFragmentV2
import com.mm.ondoctor.version_2.fragments.ProfileFragmentV2
import java.util.TimeZone
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.Menu
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.mm.ondoctor.version_1.adapters.MenuAdapter
import com.mm.ondoctor.version_1.adapters.SpinnerAdapter
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.GetAllArticlesRequest
import com.mm.ondoctor.version_1.network.request.GetCategoryRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.vos.MenuVO
import android.view.Gravity
import androidx.core.os.bundleOf
import com.mm.ondoctor.version_1.activities.ContentProviderDetailActivity
import com.mm.ondoctor.version_1.activities.ContentProviderListActivity
import com.mm.ondoctor.version_1.activities.DiseaseDetailActivity
import com.mm.ondoctor.version_1.activities.FavouriteActivity
import com.mm.ondoctor.version_1.activities.WebViewActivity
import com.mm.ondoctor.version_1.fragments.DiseaseListFragment
import com.mm.ondoctor.version_1.fragments.FragmentFeedBack
import com.mm.ondoctor.version_1.fragments.QuestionListFragment
import com.mm.ondoctor.version_1.network.event.PatientInformationEvent
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.network.request.ArticleReactionRequest
import com.mm.ondoctor.version_1.network.request.ArticlesByCategoryIdRequest
import com.mm.ondoctor.version_1.network.request.GetCommentsRequest
import com.mm.ondoctor.version_1.network.request.PatientRequest
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO
import com.mm.ondoctor.version_1.vos.PatientListHistoryVO
import org.greenrobot.eventbus.EventBus
import android.widget.Toast
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.mm.ondoctor.version_1.network.event.PatientAddEvent
import com.mm.ondoctor.version_1.network.event.PatientUpdateEvent
import com.mm.ondoctor.version_1.network.events.AddArticleCommentEvent
import com.mm.ondoctor.version_1.network.events.AddArticleReplyCommentEvent
import com.mm.ondoctor.version_1.network.events.AllArticlesEvent
import com.mm.ondoctor.version_1.network.events.ArticleDetailsEvent
import com.mm.ondoctor.version_1.network.events.ArticleReactEvent
import com.mm.ondoctor.version_1.network.events.ArticlesByCategoryEvent
import com.mm.ondoctor.version_1.network.events.DoctorListEvent
import com.mm.ondoctor.version_1.network.events.GetCommentsEvent
import com.mm.ondoctor.version_1.network.events.NotificationsEvent
import com.mm.ondoctor.version_1.vos.CheckArticleQuestionVO
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_1.vos.DoctorVO
import com.mm.ondoctor.version_1.vos.LoginVO
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_1.vos.PatientVO
import com.mm.ondoctor.version_1.vos.ReplyVO
import com.mm.ondoctor.version_1.vos.UserPatientVO
import androidx.fragment.app.FragmentTransaction
import com.beltabex.mobicomkit.Beltabex
import com.beltabex.mobicomkit.listners.AlLogoutHandler
import com.google.firebase.messaging.FirebaseMessaging
import com.mm.ondoctor.activities.RegisterActivity
import com.mm.ondoctor.version_1.network.request.AddCommentRequest
import com.mm.ondoctor.version_1.network.request.GetArticleDetailsRequest
import com.mm.ondoctor.version_1.network.request.LikeCommentRequest
import com.mm.ondoctor.version_1.network.request.ReplyCommentRequest
import android.content.res.Configuration
import androidx.fragment.app.FragmentManager
import com.beltabex.mobicomkit.api.account.user.User
import com.mm.ondoctor.version_1.dialogs.PhoneCallDialog
import com.mm.ondoctor.version_1.fragments.ArticleDetailFragment
import com.mm.ondoctor.version_1.network.event.TapCommentAskQuestionEvent
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.vos.AddQuestionVO
import com.mm.ondoctor.version_1.vos.ArticleNotificationVO
import com.mm.ondoctor.version_2.dataVO.NotificationLikeArticleVO
import com.mm.ondoctor.version_2.dataVO.NotificationLikeCommentVO
import java.util.ArrayList
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.Manifest
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.beltabex.mobicomkit.api.account.register.RegistrationResponse
import com.beltabex.mobicomkit.api.account.user.MobiComUserPreference
import com.beltabex.mobicomkit.listners.AlLoginHandler
import com.beltabex.mobicomkit.listners.AlPushNotificationHandler
import com.mm.ondoctor.version_1.fragments.AskHomeFragment
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_2.dataVO.FacebookPostVO
import com.mm.ondoctor.version_2.dataVO.HospitalVideoChatConfirmNotiVO
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import android.os.Handler
import android.provider.Settings
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.mm.ondoctor.version_1.dialogs.OnDoctorChatPlanDialog
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.AddQuestionResultView
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.MainResultView
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.PatientAddResultView
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.PatientListResultView
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.SubscriptionExpireResultView
import com.mm.ondoctor.version_1.network.request.SubscriptionExpireRequest
import com.mm.ondoctor.version_1.vos.OnDoctorSubscriptionExpireVO
import android.app.Dialog
import android.view.Window
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.mm.ondoctor.version_1.network.request.FavouriteAddRemoveRequest
import com.mm.ondoctor.version_1.vos.PatientMedicineVO

/**
 * Suppresses deprecation warnings for calls used below such as MenuItemCompat.getActionView,
 * setOnNavigationItemSelectedListener, Configuration.locale with Resources.updateConfiguration,
 * and the no-argument Handler constructor.
 */
@Suppress("DEPRECATION")
class MainActivityV2 : BaseActivity(),
    BottomNavigationView.OnNavigationItemSelectedListener,
    UserAskDelegate, PatientListDelegate,
    UserMenuDelegate, DiseaseDelegate, RelatedArticleDelegate,
    ViewInterface.MainResultView,
    CategoryDelegate, CommentDelegate, DiseaseListDelegate, PhoneCallDelegate, LogOutDelegate, RequireFieldDelegate, HomeVideoDelegate,
    ViewInterface.PatientAddResultView, ViewInterface.AddQuestionResultView, AddPatientDelegate, NotificationDelegate,
    MainDelegate, PrivateDoctorDelegate, PermissionRequestDelegate, RetryAskDelegate, ViewInterface.PatientListResultView
    , ViewInterface.SubscriptionExpireResultView, OnDoctorChatPlanDelegate {
    // Created in onCreate only on the logged-in path, and replaced by a fresh instance each time
    // onTopAdd shows it; onPatientAddResultSuccess dismisses whichever instance is currently
    // added, and only on the add path.
    private lateinit var addPatientDialog: AddPatientDialog
    // Empty until onCategoryResultSuccess stores the server list; onRefresh and
    // onAllArticleRefresh treat an empty list as the signal to request categories again.
    private var mCategories: List<CategoryVO> = ArrayList()
    // Article that the latest question or detail flow refers to; onDetail, onAddQuestion and
    // onTapRelatedArticle set it. The non-private branch of onAddQuestionResultSuccess
    // dereferences it with !!, so that branch needs one of those calls to have run first.
    private var mArticle: ArticleVO? = null
    private var mArticleVOAsk: ArticleVO? = null
    // Page requested for articles by category; onTapCategory resets it to 1 and onRefresh copies
    // the page the caller asks for, with null becoming 1.
    private var mArticlePageNo = 1
    // Page used by both comment requests in this class, the one in onTapComment and the one in
    // onTapBack.
    private var mCommentPageNo = 1
    private var mNotificationPageNo = 1
    // Bound in initLayout; onTapMenu and the header close button use it to close the drawer.
    lateinit var drawerLayout: DrawerLayout
    lateinit var toogle: ActionBarDrawerToggle
    lateinit var menuList: RecyclerView
    // Adapter position of the article whose like was last toggled, echoed back in
    // ArticleReactEvent so the receiver can find the row; onTapBottomSheetLike sets it to -1
    // because that like does not come from a list row.
    private var mReactPos = -1
    // List position from the last onTapComment; both the new-comment result and the reply result
    // carry it in their events.
    private var mCommentPos = -1
    // Raw JSON of a chat Message taken from the message_json extra when a notification did not
    // come from inside the app. Empty means there is no conversation to reopen; loginForChat and
    // goToConversationFromNotification both parse it.
    private var messagejson = ""
    // Created on the first onTapComment and reused afterwards, with setNewArticle pointing it at
    // each newly tapped article.
    private var bottomSheetFragment: CommentBottomSheetFragment? = null
    // Initial instance with empty texts; menu position 7 in onTapMenu builds the real confirmation
    // with localized title and description whenever no copy is already added.
    private var mConfirmationDialog: ConfirmationDialog = ConfirmationDialog(this as LogOutDelegate, "", "", true)
    private var progressDialog: AlertDialog? = null
    private lateinit var mCategoryAdapter: CategoryViewPagerAdapter
    private var currentLocalize = ""
    // Category whose articles are listed. Null until a category is tapped or categories load;
    // onCategoryResultSuccess sets it to 0 when it does not load the first category, and onRefresh
    // requests articles only while it is non-null.
    private var mCategoryId: Int? = null
    // Group id of a chat notification, stored by intentScreenDirection just before it selects the
    // ask tab; the ask-tab branch of onNavigationItemSelected sets it back to -1.
    private var mGroupId = -1
    // Mirrors the hasBackStack argument of the latest swapFragmentBackClick. It decides whether
    // the toolbar navigation button goes back and which path onBackPressed takes; onBackPressed
    // clears it when popping empties the back stack.
    private var isHasBackStack: Boolean = false
    // True from onTapAskButton until a subscription result arrives. While true, a subscription
    // failure whose isSubscriptionExpire is non-null and neither 1 nor -1 shows the chat plan
    // dialog instead of opening the chat; both subscription callbacks reset it to false.
    var isFromVideoArticle: Boolean = false
    private lateinit var phoneNumber: TextView
    private lateinit var imageArray: ArrayList<Int>
    private lateinit var contentArray: ArrayList<String>
    // True after a root swap without back stack, when the toolbar navigation button opens the
    // drawer; when false the button acts as back, and only if isHasBackStack is also true.
    private var isDrawerStatus = false
    // Sends the category, article, comment, reaction and logout requests; its results come back
    // through the MainResultView callbacks below.
    lateinit var mPresenter: MainPresenter
    // Spinner index of the active language: 0 for en, 1 for my, 2 for fr. initLayout sets it
    // before calling spinner.setSelection, so the selection callback that follows finds the same
    // index in onTapLanguage and returns without relaunching the app.
    private var currentLocalizePosition: Int = 0
    // Starts false and only the ask tab sets it, to true. onAddQuestionResultSuccess uses it to
    // pick the private-chat branch, and onAddQuestionResultFail hides the full-screen loader only
    // when it is set.
    private var isPrivateChat = false
    private var isFromSubscription = false
    // Subscription state sent as the chatMessageShowHide extra: 1 sends "true", any other value
    // "false". It becomes 1 after a successful subscription check or after a chat opens, and
    // otherwise takes the isSubscriptionExpire value from the failure payload.
    private var isSubscriptionExpire = 0
    // When true together with a non-empty messagejson, loginForChat matches the message group to a
    // cached patient; beltaBexLogin clears it when the chat session is already connected, and
    // loginUser clears it after a successful connect.
    var conversactionFromNoti = false
    // Set when a group-chat notification has already selected the ask tab, so onCreate skips its
    // own default tab choice; onCreate then resets it.
    var fromNotification = false
    // Tab id that onResume selects again, which rebuilds that tab's root fragment through
    // onNavigationItemSelected; -1 means none yet. The ask tab never stores itself here, so after
    // a chat started from it the previously stored tab is reselected on resume.
    var selectedNavId = -1
    // Sends question requests for onAddQuestion, onTapOk, onRetryAsk and
    // groupCreateForFirstTimeUser; results arrive in onAddQuestionResultSuccess or
    // onAddQuestionResultFail.
    private lateinit var myAddPresenter: AddQuestionPresenter
    // Patient at ConstantData.selectedPatientPosition from the latest patient list. onTapOk and
    // onRetryAsk read it inside try blocks, so if it was never set the access throws and is caught
    // there.
    private lateinit var patientinfo:PatientListVO
    // Sends both add and update patient requests; patientUpdateStatus tells
    // onPatientAddResultSuccess which one the result belongs to.
    lateinit var myPresenter: PatientAddPresenter
    // Set by loginForChat when a cached patient's groupId equals the notification's group id; the
    // chat login callbacks reset it right before opening that conversation, so one match opens at
    // most one conversation.
    var userFound: Boolean = false

    lateinit var tvusername: TextView
    lateinit var tvuserphone: TextView
    lateinit var dob: TextView
    lateinit var name: TextView
    lateinit var profile: ImageView
    // Both stay null until onCreateOptionsMenu inflates the notification action view;
    // refreshNotiCount skips its update while tvCount is null.
    var badgeLayout : View? = null
    var tvCount: TextView? = null
    
    // Chooses the branch in onPatientAddResultSuccess: patientInfoUpdate sets it to true for an
    // update, onTapPatient to false for an add.
    private var patientUpdateStatus = false

    // Request code passed to startActivityForResult when goToSettings opens the app's settings
    // page.
    private val mChatPermissionRequestCode = 300
    // Permanent denials allowed before Allow stops asking again. chatDeniedCount grows by one for
    // each permission report containing a permanent denial; after three such reports the count is
    // 3, 3 < 3 is false, and onTapPermissionAllow opens settings instead.
    private var chatMaxDeniedCount = 3
    private var chatDeniedCount = 0
    // Replaced in showChatMessageAlertDialog with a titled instance; the isAdded check there looks
    // at whichever instance is current.
    private var mChatConfirmationPermissionRequestDialog: ConfirmationPermissionRequestDialog =
        ConfirmationPermissionRequestDialog("", "", this)

    // Filled by onPatientListResultSuccess. Several readers index it inside try blocks, so a list
    // that was never loaded or is empty ends in a caught exception rather than a crash.
    private lateinit var patientList: List<PatientListVO>
    // Title for a conversation opened from a notification: the customer name by default, replaced
    // by the matched patient's name in loginForChat.
    private lateinit var groupName: String

    lateinit var ivprofile: CircleImageView
    lateinit var ivdrawerClosed: ImageView
    lateinit var navigation: NavigationView
    private lateinit var header: View

    var reloadFragment: Boolean = false


    // Shown when a question request ends without a group (-1); onTapOk and
    // onAddQuestionResultSuccess replace it with a new non-cancelable instance unless one is
    // already added.
    private var mRetryAskDialog: RetryAskDialog =
        RetryAskDialog(this)
    // Full-screen loader covering the chat start; created at the end of the logged-in branch of
    // onCreate, so startChat and hideFullScreenLoading both tolerate null.
    private var mOnDoctorChatLoadingFullScreenDialog: OnDoctorChatLoadingFullScreenDialog? = null
    // Created last in onCreate; checkSubscriptionExpire, reached from onTapAskButton and from the
    // patient list result, needs it initialized.
    private lateinit var mSubscriptionExpire: SubscriptionExpirePresenter
    // Rebuilt by every startChat call; its result continues in onPatientListResultSuccess or
    // onPatientListResultFail.
    lateinit var mPatientListPresenter: PatientListPresenter


    private lateinit var pd: AlertDialog
    // Keeps the tapped article in mArticle so a later question request can refer to it, then opens
    // the article container screen.
    override fun onDetail(data: ArticleVO) {
        mArticle = data
        startActivity(ArticleDetailContainerActivity.newIntent(this, data))
    }

    // Without a login session the activity opens RegisterActivity and finishes, and only the
    // user-guide check at the end still runs; otherwise presenters, views, the drawer header and
    // the tab selection are set up in the fixed order described below.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawer_main_v2)
        val context = this

        //init language  manager
        val languageManager = LocaleManager(context)
        // Applies the saved language to this activity's resources before any string is read
        // through resources below, such as the drawer menu labels and the spinner entries.
        changeLocale(languageManager.language)
        //----------------------
        val intent = intent


        // goToRegisterActivity calls finish, and finishing inside onCreate skips onStart and
        // onResume, so updateMenuProfile never reaches the header views that stay unbound on this
        // path.
        if (!PreferenceUtils.getLoginSession()) {
            goToRegisterActivity()
        } else {
            //init all presenter and dialog
            myPresenter = PatientAddPresenter(this)
            myAddPresenter = AddQuestionPresenter(this)
            pd = DialogUtils.progressDialogCreate(context)
            mPresenter = MainPresenter(this)
            mCategoryAdapter = CategoryViewPagerAdapter(applicationContext, this)
            addPatientDialog = AddPatientDialog(context, this)

            // setUpLanguage must run before initLayout, whose SpinnerAdapter reads contentArray
            // and imageArray; initLayout assigns header and ivdrawerClosed, which clickEvent and
            // the header lookups need; clickEvent must register the navigation listener before any
            // selectedItemId assignment below, or the selection would only change the highlighted
            // item without swapping a fragment.
            setUpLanguage()
            //init general layouts
            initLayout()
            // set click listener
            clickEvent()

            //setup menu item blog and disease
            dataMenuSet()

            //setup header data on drawer
            profile = header.findViewById(R.id.iv_profile)
            // name, phoneNumber and profile are bound only here; updateMenuProfile rewrites them
            // from the cached customer and profile photo on every onResume.
            name = header.findViewById(R.id.tv_profile_name)
            phoneNumber = header.findViewById(R.id.tv_profile_phone)
            name.text = PreferenceUtils.getCustomer().name
            phoneNumber.text = PreferenceUtils.getCustomer().phoneNo

            //Load image with Glide
            Glide.with(applicationContext)
                    .load(PreferenceUtils.getProfilePhoto())
                    .circleCrop()
                    .error(R.drawable.ic_account_profile)
                    .placeholder(R.drawable.ic_account_profile)
                    .into(profile)

            //Toolbar navigation icon opens the drawer or goes back
            findViewById<Toolbar>(R.id.toolbar_v2).setNavigationOnClickListener {
                // The toolbar button does nothing until the customer has a non-empty name, which
                // keeps a user without a profile from opening the drawer or navigating back.
                if (PreferenceUtils.getCustomer().name.toString() != "") {
                    if (isDrawerStatus) {
                        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
                        drawer.openDrawer(GravityCompat.START)
                    } else {
                        if (isHasBackStack) {
                            onBackPressed()
                        }
                    }
                }
            }

            //notification data from remote or notification listener
            if (intent != null) {
                // The launch intent is routed through the same path as later intents. This runs
                // after clickEvent because the routing can select tabs, and before loginForChat
                // because the routing stores the notification JSON in messagejson, which
                // loginForChat reads.
                onNewIntent(intent)
            }
            //log in to chat; userFound is set when the message's group id matches a patient
            loginForChat()


            // Skipped when a notification already chose the tab. With isPurchaseHistory, set by
            // goToRedirectIntent, the stored redirect value picks the tab; the "OnDoctor" case
            // selects the ask tab yet stores home in selectedNavId, so the next onResume reselects
            // home.
            if (!fromNotification) {
                if (isPurchaseHistory) {
                    when (PreferenceUtils.getScreenRedirectValue()) {
                        "OnDoctor" -> {
                            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_ask_ondoctor_v2
                            selectedNavId = R.id.navigation_home_v2
                        }
                        "Premium" -> {
                            selectedNavId = R.id.navigation_private_doctor_v2
                            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_private_doctor_v2
                        }
                        "Profile" -> {
                            selectedNavId = R.id.navigation_profile_v2
                            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_profile_v2
                        }
                        else -> {
                            selectedNavId = R.id.navigation_home_v2
                            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_home_v2
                        }
                    }
                    // After the redirect is consumed the stored value becomes "Profile", so a
                    // later redirect launch without a new value opens the profile tab.
                    PreferenceUtils.setScreenRedirectValue("Profile")
                } else {
                    // A customer with an empty name is sent to the profile tab and to
                    // ProfileActivity to fill in the profile; otherwise the home tab becomes the
                    // default.
                    if (PreferenceUtils.getCustomer().name.toString() == "") {
                        conversactionFromNoti = false
                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_profile_v2
                        gotoProfileActivity()
                    } else {
                        //set default fragment
                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_home_v2
                    }
                }
            } else {
                // The notification routing already selected the ask tab, so only the flag is
                // cleared here for the next launch.
                fromNotification = false
            }

            // Created last, so when a notification selects the ask tab during the onNewIntent call
            // above, startChat finds this loader still null and skips showing it.
            mOnDoctorChatLoadingFullScreenDialog = OnDoctorChatLoadingFullScreenDialog(this)
            mSubscriptionExpire = SubscriptionExpirePresenter(this@MainActivityV2)
        }
        // Runs on both branches; the flag comes from newIntentFromRegister and is cleared by the
        // guide's own exit buttons.
        if (isUserGuideDialogShow) {
            dialogScreenGuide()
        }
        findViewById<AppCompatImageView>(R.id.ivLogo).setOnClickListener {

        }

    }


    // Adds a calendar event and a reminder through the calendar content provider. The event goes
    // into the first calendar the query returns, or calendar id "1" when the query finds none;
    // startTime is epoch milliseconds for DTSTART in the device's default time zone, and reminder
    // is the alert lead time in minutes, so a reminder of 30 alerts half an hour before startTime.
    private fun addEvent(id: String, title: String, startTime: Long, reminder: Int) {
        var calId: String? = null
        val contentResolver = contentResolver
        val cursor = contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                arrayOf(
                        CalendarContract.Calendars._ID,
                        CalendarContract.Calendars.ACCOUNT_NAME,
                        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                        CalendarContract.Calendars.NAME,
                        CalendarContract.Calendars.CALENDAR_COLOR),
                null, null, null)
        calId = if (cursor != null && cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID))
        } else {
            "1"
        }

        // Closed as soon as the id is read; the inserts that follow do not need the cursor.
        cursor?.close()

        val values = ContentValues()
        val timeZone = TimeZone.getDefault()

        values.apply {
            put(CalendarContract.Events.DTSTART, startTime)
            put(CalendarContract.Events.DURATION, "36000")
            put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.CALENDAR_ID, calId!!.toInt())
            put(CalendarContract.Events.HAS_ALARM, 1)
        }

        // The provider returns the new event's URI, whose last path segment is the event id that
        // the reminder row must reference; the !! below throws if the insert returned null.
        val uri = contentResolver.insert(Uri.parse("content://com.android.calendar/events"), values)

        val eventID = uri!!.lastPathSegment

        // Insert a reminder for the new event

        val reminderValues = ContentValues()

        reminderValues.apply {
            put(CalendarContract.Reminders.EVENT_ID, eventID)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            put(CalendarContract.Reminders.MINUTES, reminder)
        }

        // METHOD_ALERT with MINUTES set makes the calendar raise an alert that many minutes before
        // the event starts.
        contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues)
    }


    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        // Routing happens only with a login session; for a logged-out user the intent is ignored
        // here, and onCreate has already sent them to registration.
        if (PreferenceUtils.getLoginSession()) {
            if (newIntent != null) {
                intentScreenDirection(newIntent)
            }
        }
    }

    private fun gotoNotificationDetail(notificationData: NotificationFromPortalVO) {
        startActivity(NotificationDetailActivity.newIntent(this, notificationData.notificationId!!.toInt()))
    }

    private fun gotoNotificationList() {
        startActivity(NotificationListActivity.newIntent(this))
    }

    private fun gotoProfileActivity() {
        startActivity(Intent(this, ProfileActivity::class.java))
    }


    private fun gotoVideoCallListActivity(notificationData: VideoChatConfirmNotiVO) {
        onTapAskVideoCallHistory()
    }

    private fun loginForChat() {
        // Offline, no chat login is attempted and an error dialog is shown instead, unless the
        // activity is already destroyed.
        if (NetWorkUtils.isOnline(this)) {
            val currentPasientList = PreferenceUtils.getCustomer().patientList

            // Default patient index: without a pending notification the chat account of the first
            // cached patient is used, which needs at least one cached patient.
            val count = 0
            groupName = PreferenceUtils.getCustomer().name!!

            // With a pending notification, each cached patient whose groupId is not "-1" is
            // compared with the message's group id, and the loop has no break, so the last match
            // wins. Example: groupIds "-1", "57", "88" and message group 88 give userPosition 2
            // and that patient's name as groupName; with no match userPosition stays 0 and
            // userFound stays false.
            if (this.conversactionFromNoti && messagejson.isNotEmpty()) {


                val message = GsonUtils.getObjectFromJson(messagejson, Message::class.java) as Message

                try {
                    var userPosition = 0
                    for (i in currentPasientList.indices) {
                        val storeGroupID = currentPasientList[i].groupId
                        if (storeGroupID != "-1" && message.groupId != null && message.groupId!!.toInt().toString() != "") {
                            val groupID = message.groupId!!.toInt().toString()

                            if (storeGroupID == groupID) {
                                groupName = currentPasientList[i].name
                                userFound = true
                                userPosition = i
                            }
                        }
                    }
                    // Any exception inside this block skips beltaBexLogin entirely.
                    beltaBexLogin(userPosition)
                } catch (ex: Exception) {

                }

            } else {
                beltaBexLogin(count)
            }


        } else {

            if (!isDestroyed) {
                val manager = this@MainActivityV2.supportFragmentManager
                DialogUtils.showErrorDialog("Oops!", "Please check your network connection", "Retry", manager)
            }
        }
    }

    private fun onClick() {

        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener {
            gotoPointPurchaseActivity()
        }
    }


    private fun gotoPointPurchaseActivity() {
        startActivity(Intent(this, PointPurchaseActivity::class.java))
    }


    //bottom  navigation bar clickListener
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Every tab change first pops the whole back stack and shows the bar again, so each tab
        // opens at its root fragment. All branches return true, so the tapped item is always shown
        // as selected.
        clearBackStack()
        showHideBottomNavigationView(true)
        return when (item.itemId) {
            R.id.navigation_home_v2 -> {
                selectedNavId = R.id.navigation_home_v2
                swapFragmentBackClick(HomeFragmentV2.newInstance(this), hasBackStack = false, name = "OnDoctor")
                true
            }
            R.id.navigation_video -> {
                selectedNavId = R.id.navigation_video
                swapFragmentBackClick(ArticleVideoFragment.newInstance(), hasBackStack = false, name = "OnDoctor")
                true
            }
            // The ask tab swaps no fragment; it starts the chat flow, or first explains the
            // camera, audio and storage permissions through the confirmation dialog, and it leaves
            // selectedNavId unchanged.
            R.id.navigation_ask_ondoctor_v2 -> {
                isPrivateChat = true
                if (!checkPermissionForChat()) {
                    showChatMessageAlertDialog()
                } else {
                    startChat()
                }
                // Clears the group id a notification may have stored just before selecting this
                // tab.
                mGroupId = -1
                true
            }
            R.id.navigation_private_doctor_v2 -> {
                selectedNavId = R.id.navigation_private_doctor_v2
                swapFragmentBackClick(DoctorCategoryListFragment(), hasBackStack = false, name = "OnDoctor")
                true
            }
            R.id.navigation_profile_v2 -> {
                selectedNavId = R.id.navigation_profile_v2
                swapFragmentBackClick(ProfileFragmentV2(), hasBackStack = false, name = "OnDoctor")
                true
            }
            else -> true
        }
    }

    private fun swapFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fl_v2, fragment)
        fragmentTransaction.commit()
    }

    private fun onCommentFromNotification(notificationData: CommentNotiVO, notitype: String) {

        // The payload travels as a Serializable inside a nested Bundle, both under the key
        // "dataType", with notiType carrying the numeric type string of the notification;
        // onReplyCommentFromNotification and the onNotificationDetail overloads use the same
        // layout.
        val intent = Intent(this@MainActivityV2,
                ArticleDetailContainerActivity::class.java)
        intent.putExtra("notiType", notitype)
        val bundle = Bundle()
        bundle.putSerializable("dataType", notificationData)
        intent.putExtra("dataType", bundle)

        startActivity(intent)
    }

    private fun onReplyCommentFromNotification(notificationData: ReplyCommentNotiVO, notitype: String) {

        val intent = Intent(this@MainActivityV2,
                ArticleDetailContainerActivity::class.java)
        intent.putExtra("notiType", notitype)
        val bundle = Bundle()
        bundle.putSerializable("dataType", notificationData)
        intent.putExtra("dataType", bundle)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Order on each resume: refresh the point header and drawer profile from cached
        // preferences, reselect the stored tab, which rebuilds its root fragment, then refresh the
        // badge directly instead of waiting for a NotiCountEvent.
        onUpdatePoint()
        updateMenuProfile()
        if (selectedNavId != -1) {
            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = selectedNavId
        }

        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }

    // Fills the two parallel lists the language spinner shows; index i of contentArray pairs with
    // index i of imageArray, and indices 0, 1 and 2 must stay in the order that initLayout and
    // onTapLanguage map to en, my and fr. Entries 1 and 2 share the same flag image.
    private fun setUpLanguage(){
        contentArray = arrayListOf()
        imageArray = arrayListOf()
        contentArray.add(resources.getString(R.string.en))
        contentArray.add(resources.getString(R.string.uni))
        contentArray.add(resources.getString(R.string.zgi))
        imageArray.add(R.drawable.ic_united_kingdom)
        imageArray.add(R.drawable.ic_myanmar)
        imageArray.add(R.drawable.ic_myanmar)

    }

    private fun clickEvent(){
        ivdrawerClosed.setOnClickListener { if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawer(
            GravityCompat.START) }
        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener { gotoPointPurchaseActivity() }
        // Registers this activity as the bottom navigation listener that performs every tab swap
        // in onNavigationItemSelected.
        findViewById<BottomNavigationView>(R.id.nav_view_v2).setOnNavigationItemSelectedListener(this)
    }


    private fun dataMenuSet(){
        // The order of these eight entries defines the positions onTapMenu handles, 0 for home
        // through 7 for logout; inserting or reordering an entry needs the matching change there.
        val mListMenu: MutableList<MenuVO> = mutableListOf()
        mListMenu.add(MenuVO(R.drawable.drawer_home,resources.getString(R.string.str_home)))
        mListMenu.add(MenuVO(R.drawable.drawer_creative,resources.getString(R.string.str_creative)))
        mListMenu.add(MenuVO(R.drawable.drawer_medical_stethoscope_variant,resources.getString(R.string.str_doctor)))
        mListMenu.add(MenuVO(R.drawable.ic_bookmark_menu,resources.getString(R.string.str_favorite)))
        mListMenu.add(MenuVO(R.drawable.drawer_opinion,resources.getString(R.string.str_advice)))
        mListMenu.add(MenuVO(R.drawable.drawer_rounded_info_button,resources.getString(R.string.str_howtouse)))
        mListMenu.add(MenuVO(R.drawable.drawer_notepad,resources.getString(R.string.str_rule)))
        mListMenu.add(MenuVO(R.drawable.drawer_logout,resources.getString(R.string.str_logout)))
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_menu).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_menu).setHasFixedSize(true)
        val mGenericAdapter = MenuAdapter(this, this@MainActivityV2)
        mGenericAdapter.setNewData(mListMenu)
        findViewById<RecyclerView>(R.id.rv_menu).adapter = mGenericAdapter
    }

    private fun initLayout(){
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_v2))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_more_menu)
        drawerLayout = findViewById(R.id.drawer_layout)

        // The toggle is registered as a drawer listener so it follows the drawer's open state; the
        // toolbar navigation click listener set later in onCreate replaces the one the toggle
        // installs, and decides what a tap on the icon does.
        toogle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            findViewById<Toolbar>(R.id.toolbar_v2),
            R.string.toogle_open,
            R.string.toogle_closed
        )
        drawerLayout.addDrawerListener(toogle)
        // The header view holds the profile image, name, phone and the close button; onCreate
        // binds the first three after initLayout returns.
        header = findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0)
        ivdrawerClosed = header.findViewById(R.id.iv_drawer_closed)
        // getPackNameInfo also stores the version in Constants as a side effect.
        findViewById<AppCompatTextView>(R.id.tv_version_name).text = "v "+getPackNameInfo()
        val spinner: Spinner = findViewById(R.id.spinner_language)
        val addAdapter = SpinnerAdapter(this, contentArray, imageArray)
        spinner.adapter = addAdapter
        // This listener is set before setSelection below, so the initial selection also reaches
        // onTapLanguage, which returns early because currentLocalizePosition already matches.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Recolors the selected row's label white and re-applies the spinner's own layout
                // params, which requests a new layout pass.
                val selectedView: View? = spinner.selectedView
                if (selectedView != null) {
                    selectedView.findViewById<AppCompatTextView>(R.id.tvEng).setTextColor(Color.WHITE)
                    val layoutParams: ViewGroup.LayoutParams = findViewById<Spinner>(R.id.spinner_language).getLayoutParams()
                    findViewById<Spinner>(R.id.spinner_language).setLayoutParams(layoutParams)
                }
                onTapLanguage(position)
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }

        currentLocalize = LocaleManager(applicationContext).getLanguage()
        // Maps the saved locale to a spinner index and the request language code: "en" gives 0 and
        // "EN", "my" gives 1 and "MM", "fr" gives 2 and "MM". Any other value leaves index 0 and
        // the code unchanged.
        when(currentLocalize){
            "en"->{
                currentLocalizePosition = 0
                Constants.setLanguageCode("EN")
                spinner.setSelection(currentLocalizePosition)
            }
            "fr"->{
                currentLocalizePosition = 2
                Constants.setLanguageCode("MM")
                spinner.setSelection(currentLocalizePosition)
            }
            "my"->{
                currentLocalizePosition = 1
                Constants.setLanguageCode("MM")
                spinner.setSelection(currentLocalizePosition)
            }
        }
    }

    fun onTapLanguage(position: Int) {
        // Each branch returns early when the index equals currentLocalizePosition, so reselecting
        // the active language does nothing; otherwise it saves the new locale, sets the request
        // language code and relaunches the app, and any index above 1 is handled as fr. Example:
        // switching from index 0 to 1 stores "my", sets "MM" and calls reOpenApp.
        when(position){
            0->{
                if(currentLocalizePosition == position){
                    return
                }else{
                    currentLocalizePosition = position
                }
                val locale = LocaleManager(this)
                locale.setNewLocale(this, "en")
                Constants.setLanguageCode("EN")
                reOpenApp()
            }
            1->{
                if(currentLocalizePosition == position){
                    return
                }else{
                    currentLocalizePosition = position
                }
                val locale = LocaleManager(this)
                locale.setNewLocale(this, "my")
                Constants.setLanguageCode("MM")
                reOpenApp()
            }
            else->{
                if(currentLocalizePosition == position){
                    return
                }else{
                    currentLocalizePosition = position
                }
                val locale = LocaleManager(this)
                locale.setNewLocale(this, "fr")
                Constants.setLanguageCode("MM")
                reOpenApp()
            }
        }
    }

    private fun reOpenApp() {
        // Restarts the app's launch activity with CLEAR_TOP so the UI is built again under the new
        // locale; this activity is not finished here.
        val i = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
        i?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2, menu)
        // Binds the badge views that refreshNotiCount updates later; the card holding the count is
        // hidden when the stored message count is 0 and shown otherwise.
        badgeLayout = MenuItemCompat.getActionView(menu!!.findItem(R.id.menu_notification))
        tvCount = badgeLayout?.findViewById<TextView>(R.id.tv_noti_count) as TextView
        // Tapping the badge opens the notification list only for a customer whose name passes the
        // check in goToNotificationList.
        badgeLayout?.setOnClickListener { goToNotificationList() }
        var messageCount = PreferenceUtils.getMessageCount()
        tvCount?.text = messageCount.toString()
        if (messageCount == 0) {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        } else {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        }
        return true
    }

    private fun loadCategories(){
        // Categories come back through onCategoryResultSuccess, which may also start the first
        // category's article request.
        val request = GetCategoryRequest()
        var customerId = PreferenceUtils.getCustomerId()
        var sessionId = PreferenceUtils.getSessionId()
        var packName = getPackNameInfo()
        var mModel = VersionModel(customerId,sessionId,packName)
        mPresenter.onLoadCategoryMainPresenter(applicationContext,mModel,request)
    }

    private fun loadGetAllArticles(pageNo: Int? = 1){
        // A null page becomes 1; the results arrive in onAllArticleResultSuccess and are reposted
        // as AllArticlesEvent.
        val page = pageNo ?: 1
        val request = GetAllArticlesRequest(page)
        var customerId = PreferenceUtils.getCustomerId()
        var sessionId = PreferenceUtils.getSessionId()
        var packName = getPackNameInfo()
        var mModel = VersionModel(customerId,sessionId,packName)
        mPresenter.onLoadAllArticlesMainPresenter(applicationContext,request,page,mModel)
    }

    // Returns the installed versionName and stores it in Constants on every call; if package info
    // cannot be found it returns "1.0" and leaves Constants unchanged. Most request builders here
    // call it, so each request refreshes the stored version.
    fun getPackNameInfo(): String {
        var versionName = "1.0"
        try {
            val pinfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            versionName = pinfo.versionName
            Constants.setCurrentVersion(pinfo.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    // Pads months 0..9 with a leading zero
    fun changeMonth(month: Int): String {
        // Examples: 3 gives "03", 0 gives "00", 12 gives "12"; values outside 0..9, including
        // negatives such as -1, are returned unpadded.
        return if (month in 0..9) "0$month" else month.toString()
    }

    override fun onTopAdd() {
        // The isAdded check keeps a second dialog from opening while one is showing; a fresh
        // dialog is built each time rather than re-showing the earlier instance.
        if (!addPatientDialog.isAdded) {
            if (!supportFragmentManager.isDestroyed) {
                addPatientDialog = AddPatientDialog(this@MainActivityV2, this)
                addPatientDialog.show(this.supportFragmentManager, "Dialog")
            }
        }
    }

    fun patientInfoUpdate(request: PatientRequest) {
        // Marks the coming result as an update, so onPatientAddResultSuccess renames the cached
        // patient and posts PatientUpdateEvent instead of appending and dismissing the add dialog.
        patientUpdateStatus = true
        // update patient info
        var customerId = PreferenceUtils.getCustomerId()
        var sessionId = PreferenceUtils.getSessionId()
        val packInfo = getPackNameInfo()
        var versionModel = VersionModel(customerId, sessionId, packInfo, 1)
        myPresenter.onStartPatientAddPresenter(this, versionModel, request)
    }

    override fun onTopMark(data: PatientListVO) {
        // The chosen patient goes out as a PatientInformationEvent for whichever subscriber shows
        // patient information.
        EventBus.getDefault().post(PatientInformationEvent(data))
    }
    override fun onTapLike(data: ArticleVO, adapterPosition: Int) {
        mReactPos = adapterPosition
        // React type 2 when the article is already liked and 1 when not, so an article with
        // likeStatus true sends 2. Without a category nothing is sent, while mReactPos still holds
        // the new position.
        val mReactType = if (data.likeStatus) 2 else 1

        data.categoryVO?.let { categoryVO ->
            val request =
                ArticleReactionRequest(categoryVO.categoryId!!, data.articleId, mReactType)
            mPresenter.onLikeArticle(this.applicationContext, request)
        }

    }

    override fun onTapComment(data: ArticleVO, pos: Int) {
        mCommentPos = pos
        // The bottom sheet is built once and then re-pointed at each tapped article; comments are
        // requested from page mCommentPageNo and arrive as a GetCommentsEvent.
        if (bottomSheetFragment == null) {
            bottomSheetFragment = CommentBottomSheetFragment(data)

        } else {
            bottomSheetFragment!!.setNewArticle(data)
        }
        bottomSheetFragment?.show(supportFragmentManager, bottomSheetFragment?.tag)
        val request = GetCommentsRequest(data.articleId, mCommentPageNo)
        mPresenter.onLoadComments(this.applicationContext, request)

    }


    override fun onTapAskButton(articleVO: ArticleVO) {
        // Starts the subscription check that decides whether the ask opens a chat or the plan
        // dialog; isFromVideoArticle marks this origin until a subscription result resets it.
        mArticleVOAsk = articleVO
        isFromVideoArticle = true
        onShowProgressDialog()
        checkSubscriptionExpire()
    }

    fun onAddQuestion(articleVO: ArticleVO) {
        mArticle = articleVO
        val patientId = PreferenceUtils.getPatientId()
        val articleId = "${articleVO.articleId}"
        // The question request links the stored patient to this article with both text fields
        // empty; the result arrives in onAddQuestionResultSuccess or onAddQuestionResultFail.
        val questionRequest = AddQuestionRequest(patientId, "", "", articleId)

        val customerId = PreferenceUtils.getCustomerId()
        val sessionId = PreferenceUtils.getSessionId()
        val packInfo = getPackNameInfo()
        val versionModel = VersionModel(customerId, sessionId, packInfo, 1)
        myAddPresenter.onStartAddQuestionPresenter(
            applicationContext,
            versionModel,
            questionRequest
        )

    }

    override fun onTitleandLogoTap(data: ArticleVO) {
        // Opens the provider detail only when the article has a provider id; the provider object
        // travels as a Serializable inside a Bundle under "ContentProviderVO".
        if (data.contentProvider.contentProviderId != null) {
            val mContentProviderVO = data.contentProvider
            val intent = Intent(this, ContentProviderDetailActivity::class.java)
            val b = Bundle()
            b.putSerializable("ContentProviderVO", mContentProviderVO)
            intent.putExtra("ContentProviderVO", b)
            startActivity(intent)

        }
    }


    override fun onRefresh(pageNo: Int?) {
        // Both branches reload the selected category's articles for the requested page, with null
        // becoming 1; they differ only in also asking for categories when none are loaded yet.
        // Without a selected category no article request is sent.
        if (mCategories.size <= 0) {
            loadCategories()
            mArticlePageNo = pageNo ?: 1
            if (mCategoryId != null) {
                val customerId = PreferenceUtils.getCustomerId()
                val sessionId = PreferenceUtils.getSessionId()
                val packInfo = getPackNameInfo()
                val versionModel = VersionModel(customerId, sessionId, packInfo, 1)
                val request = ArticlesByCategoryIdRequest(mCategoryId!!, mArticlePageNo)
                mPresenter.onLoadArticleByCategoryMainPresenter(
                    this.applicationContext,
                    versionModel,
                    request,
                    mArticlePageNo
                )
            }
        } else {
            mArticlePageNo = pageNo ?: 1
            if (mCategoryId != null) {
                val customerId = PreferenceUtils.getCustomerId()
                val sessionId = PreferenceUtils.getSessionId()
                val packInfo = getPackNameInfo()
                val versionModel = VersionModel(customerId, sessionId, packInfo, 1)
                val request = ArticlesByCategoryIdRequest(mCategoryId!!, mArticlePageNo)
                mPresenter.onLoadArticleByCategoryMainPresenter(
                    this.applicationContext,
                    versionModel,
                    request,
                    mArticlePageNo
                )
            }
        }
    }

    override fun onTapChat() {
        val mDialogTitle = resources.getString(R.string.ask_about)
        val mBtnText = resources.getString(R.string.str_input_dialog_btn_text)
        val pos = 1
        // Opens the question input dialog with an empty prefill; the final "1" is the same value
        // onCheckExistingQuestionResultSuccess passes when it opens this dialog.
        DialogUtils.showInputDialog(mDialogTitle, "", mBtnText, supportFragmentManager, "$pos")

    }


    override fun onTapChatHistory(data: MutableList<PatientListVO>, position: Int) {
        // The patient list is serialized to JSON inside a PatientListHistoryVO and passed with the
        // tapped position as fragment arguments; the fragment is pushed so back returns to the
        // previous one.
        val bundle = bundleOf(
            "list" to Gson().toJson(PatientListHistoryVO(data)),
            "position" to position
        )
        val patientListFragment = QuestionListFragment.getNewInstance()

        patientListFragment.arguments = bundle
        swapFragmentBackClick(patientListFragment, true, "onDoctor")
    }

    override fun goToDiseaseList(mDiseaseCategoryVO: DiseaseCategoryVO) {
        val fragment = DiseaseListFragment.getNewInstance(
            mDiseaseCategoryVO.categoryId!!.toInt(),
            mDiseaseCategoryVO.title
        )
        // Pushed onto the back stack, so the toolbar shows the back arrow and back returns to the
        // previous fragment.
        swapFragmentBackClick(fragment, true, "onDoctor")
    }

    override fun goToDiseaseDetail(diseaseCategory: DiseaseCategoryVO) {
        startActivity(
            DiseaseDetailActivity.newIntent(
                this,
                diseaseCategory.categoryId!!.toInt()
            )
        )
    }

    override fun onTapMenu(position: Int) {
        // Closes the drawer before acting, then dispatches by the row order built in dataMenuSet:
        // rows 0 and 2 select bottom tabs, rows 1, 3, 5 and 6 open other activities, row 4 pushes
        // the feedback fragment with the bar hidden, and row 7 asks for logout confirmation.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT)
        }
        when (position) {
            0 -> {
                // Navigate to home
                val navView: BottomNavigationView = findViewById(R.id.nav_view_v2)
                navView.selectedItemId = R.id.navigation_home_v2
            }
            1 -> {
                // Navigate to Content provider list
                val intent = Intent(this, ContentProviderListActivity::class.java)
                startActivity(intent)
            }
            2 -> {
                // Navigate to private doctor
                val navView: BottomNavigationView = findViewById(R.id.nav_view_v2)
                navView.selectedItemId = R.id.navigation_private_doctor_v2
            }
            3 -> {
                // Navigate to Favourite list
                val intent = Intent(this, FavouriteActivity::class.java)
                startActivity(intent)
            }

            4 -> {
                // Navigate to feedback
                showHideBottomNavigationView(false)
                swapFragmentBackClick(FragmentFeedBack.getNewInstance(), true, "onDoctor")
            }
            5 -> {
                // Navigate to how to use
                val url = PreferenceUtils.getCustomer().userGuidLink.toString()
                val name = getString(R.string.str_howtouse)
                startActivity(WebViewActivity.newIntent(this, name, "$url"))
            }

            6 -> {
                // Navigate to rule of the application
                val url = PreferenceUtils.getCustomer().termAndConditionLink.toString()
                val name = getString(R.string.str_rule)
                startActivity(WebViewActivity.newIntent(this, name, "$url"))
            }
            7 -> {
                // Rebuilt with localized texts each time unless a copy is already showing; with
                // isCancelable false, back presses and outside taps do not dismiss it.
                if (!mConfirmationDialog.isAdded) {
                    val title = getString(R.string.str_confirmation_title)
                    val description = getString(R.string.str_are_you_sure)
                    mConfirmationDialog = ConfirmationDialog(this, title, description, true)
                    mConfirmationDialog.isCancelable = false
                    mConfirmationDialog.show(supportFragmentManager, "Dialog")
                }
            }

        }

    }


    /**
     * Saves the added or updated patient into the cached login record before posting any event,
     * so listeners that read PreferenceUtils already see it. Throws if the response has no
     * patientId or name.
     */
    override fun onPatientAddResultSuccess(response: PatientVO) {
        val loginVO: LoginVO = PreferenceUtils.getCustomer()
        val patientList: MutableList<UserPatientVO> = loginVO.patientList
        val newPatient =
            UserPatientVO(response.patientId!!.toInt(), response.name!!, response.channelId, response.password, "-1")
        // Matching is by patientId. With patientUpdateStatus false the response is appended even
        // when an entry with the same id is already cached, and with it true but no cached match
        // it is appended as well; new entries start with groupId "-1".
        val cachedPatient = patientList.firstOrNull { it.patientId == newPatient.patientId }
        if (patientUpdateStatus && cachedPatient != null) cachedPatient.name = newPatient.name else patientList.add(newPatient)
        loginVO.patientList = patientList
        PreferenceUtils.setCustomer(loginVO)
        // An add appends the patient to the cached list and an update renames its cached entry.
        // Only the add path closes the dialog; the update path leaves it as it is.
        if (patientUpdateStatus) {
            EventBus.getDefault().post(PatientUpdateEvent(response))
        } else {
            if (addPatientDialog.isAdded) {
                addPatientDialog.dismiss()
            }
            EventBus.getDefault().post(PatientAddEvent(response))
        }
    }

    override fun onPatientAddResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onShowProgressDialog() {
        try {
            if (!this.isDestroyed) {
                // Does nothing while the dialog is null, already showing, or the activity is
                // destroyed; any exception while showing is swallowed.
                if (progressDialog != null && !progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            // Only a showing dialog is dismissed; onStop calls this too, so a showing dialog is
            // dismissed when the activity stops.
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    override fun onCategoryResultSuccess(response: List<CategoryVO>) {
        // Example: categories 12 and 30 with the documents tab selected set mCategoryId to 12 and
        // request its articles for mArticlePageNo, passing 1 as the presenter's page argument; an
        // empty list or any other tab sets mCategoryId to 0. Either way the adapter receives the
        // full list.
        mCategories = response
        val navView = findViewById<BottomNavigationView>(R.id.nav_view_v2)
        // Articles of the first category are only loaded while the documents tab is selected
        if (response.isNotEmpty() && navView.selectedItemId == R.id.navigation_documents) {
            mCategoryId = mCategories[0].categoryId
            mCategoryAdapter.setCategoryId(mCategoryId!!, mCategories)
            val versionModel = VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                getPackNameInfo(),
                1
            )
            val request = ArticlesByCategoryIdRequest(mCategoryId!!, mArticlePageNo)
            mPresenter.onLoadArticleByCategoryMainPresenter(applicationContext, versionModel, request, 1)
        } else {
            mCategoryId = 0
            mCategoryAdapter.setCategoryId(mCategoryId!!, mCategories)
        }
        mCategoryAdapter.setData(response, mCategoryId!!)
    }

    // Results for article lists, details, reactions, doctors, comments and notifications are not
    // displayed here; each success is reposted as an EventBus event for the subscriber showing
    // that data, and the failure callbacks that follow show an error dialog unless the activity is
    // destroyed.
    override fun onArticleResultSuccess(response: List<ArticleVO>) {
        EventBus.getDefault().post(ArticlesByCategoryEvent(response))
    }

    override fun onArticleDetailsResultSuccess(response: ArticleVO) {
        EventBus.getDefault().post(ArticleDetailsEvent(response))
    }

    override fun onArticleDetailsResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onAllArticleResultSuccess(response: List<ArticleVO>) {
        EventBus.getDefault().post(AllArticlesEvent(response))
    }

    override fun onArticleReactResultSuccess(response: ArticleVO) {
        // The event carries mReactPos, the list row that started the like, or -1 for a like from
        // the comment sheet.
        EventBus.getDefault().post(ArticleReactEvent(response, mReactPos))
    }

    override fun onArticleReactResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onDoctorListResultSuccess(response: List<DoctorVO>) {
        EventBus.getDefault().post(DoctorListEvent(response))
    }

    override fun onDoctorListResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onArticleCommentsResultSuccess(reponse: List<CommentVO>) {
        EventBus.getDefault().post(GetCommentsEvent(reponse))
    }

    override fun onArticleCommentsResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onNotificationsResultSuccess(reponse: List<NotificationVO>) {
        EventBus.getDefault().post(NotificationsEvent(reponse))
    }

    override fun onNotificationsResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onAddArticleCommentResultSuccess(response: CommentVO) {
        // mCommentPos is the list position from the last onTapComment, so the receiver can tell
        // which row the new comment belongs to.
        EventBus.getDefault().post(AddArticleCommentEvent(response, mCommentPos))
    }

    override fun onAddArticleCommentResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onLikeCommentResultSuccess(response: CommentVO) {
        // A comment like is confirmed only with a toast showing the comment text; no event is
        // posted.
        Toast.makeText(applicationContext, response.comment, Toast.LENGTH_SHORT).show()
    }

    override fun onLikeCommentResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onReplyCommentResultSuccess(response: ReplyVO) {
        EventBus.getDefault().post(AddArticleReplyCommentEvent(response, mCommentPos))
    }

    override fun onReplyCommentResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }



    override fun onCheckExistingQuestionResultSuccess(response: CheckArticleQuestionVO) {
        // A non-empty groupId means a conversation already exists for the article, and it opens
        // directly; the try guards only the patient_id extra, so without a loaded patient list the
        // extra is left out and the conversation still opens. An empty groupId instead offers the
        // question input dialog prefilled with the stored article's title, and nothing opens when
        // mArticle is null.
        if (response.groupId != "") {
            val intent = Intent(applicationContext, ConversationActivity::class.java)
            intent.putExtra("takeOrder", true)
            intent.putExtra("groupId", response.groupId.toInt())
            intent.putExtra("groupName", "Group")
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            try {
                intent.putExtra("patient_id",  patientList[0].patientId.toString())
            } catch (e: java.lang.Exception) {
            }

            intent.putExtra("PATIENT_INFORMATION_SHOW_HIDE", "true")
            intent.putExtra("CHAT_PLAN_TYPE", "0")
            startActivity(intent)
        } else {
            val message = resources.getString(R.string.str_input_dialog_add_question)
            val bottomButtonTitle = resources.getString(R.string.str_input_dialog_btn_text)
            if (mArticle != null) {
                DialogUtils.showInputDialog(message, mArticle!!.title, bottomButtonTitle, supportFragmentManager,"1",mArticle!!.articleId)
            }
        }
    }

    override fun onCheckExistingQuestionResultFail(message: String) {
        if (!this.isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onLogOutResultSuccess(response: String) {

        // The connectivity check comes before calling Beltabex, so offline logout shows an error
        // and keeps the local session intact.
        if (NetWorkUtils.isOnline(applicationContext)) {
            Beltabex.logoutUser(applicationContext,
                object : AlLogoutHandler {
                    override fun onSuccess(context: Context?) {
                        if (this@MainActivityV2.progressDialog != null && this@MainActivityV2.progressDialog!!.isShowing)
                            this@MainActivityV2.progressDialog!!.dismiss()
                        val customer: LoginVO? = PreferenceUtils.getCustomer()
                        // Unsubscribing from the customer's push topic is started but not awaited;
                        // its completion listener is empty, so the session is cleared right away
                        // whatever the outcome.
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(
                            customer!!.fcmTopic.toString()
                        ).addOnCompleteListener { }

                        // The local session is cleared only after Beltabex reports success, so a
                        // failed chat logout leaves the user signed in.
                        PreferenceUtils.setCustomer(null)
                        PreferenceUtils.setLoginSession(false)
                        val intent = Intent(applicationContext, RegisterActivity::class.java)
                        // NEW_TASK with CLEAR_TASK removes every activity of the task, so back
                        // from registration cannot return to a logged-out main screen.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    }

                    // The progress dialog is closed and the chat library's exception message is
                    // shown; the error dialog is skipped once the fragment manager is destroyed.
                    override fun onFailure(exception: Exception) {
                        if (this@MainActivityV2.progressDialog != null && this@MainActivityV2.progressDialog!!.isShowing)
                            this@MainActivityV2.progressDialog!!.dismiss()
                        if (!this@MainActivityV2.supportFragmentManager.isDestroyed) {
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
            if (!isDestroyed)
                DialogUtils.showErrorDialog(
                    "Oops!", "No internet connection", "Retry",
                    supportFragmentManager
                )
        }


    }

    override fun onLogOutResultFail(message: String) {
        if (!isDestroyed)
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
    }

    override fun onTapCategory(categoryVO: CategoryVO) {
        // Resets paging, marks the category in the adapter, and selects the documents tab before
        // requesting page 1 of that category; the tab selection also clears the back stack through
        // onNavigationItemSelected.
        mArticlePageNo = 1
        mCategoryId = categoryVO.categoryId
        mCategoryAdapter.setCategoryId(categoryVO.categoryId!!, mCategories)

        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_documents

        val request =
            ArticlesByCategoryIdRequest(
                categoryVO.categoryId!!,
                mArticlePageNo
            )
        mPresenter.onLoadArticleByCategoryMainPresenter(
            applicationContext, VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                getPackNameInfo(),
                1
            ), request, 1
        )
    }

    private fun loadArticleDetails(data: ArticleVO) {
        // Fetches full details for the article's id and category, so categoryVO.categoryId must be
        // non-null; the result is reposted as ArticleDetailsEvent by
        // onArticleDetailsResultSuccess.
        val request =
            GetArticleDetailsRequest(
                data.articleId,
                data.categoryVO.categoryId!!.toString()
            )
        mPresenter.onLoadArticleDetailsMainPresenter(applicationContext, request)
    }

    override fun onTapBack(commentVO: CommentVO, articleVO: ArticleVO) {

        // Returning from a comment thread reloads the article's comments from page mCommentPageNo.
        val request =
            GetCommentsRequest(
                articleVO.articleId,
                mCommentPageNo
            )
        mPresenter.onLoadComments(applicationContext, request)
    }

    override fun onTapBottomSheetLike(articleVO: ArticleVO) {
        // -1 marks the like as coming from the comment sheet rather than a list row, so
        // ArticleReactEvent carries no row position.
        mReactPos = -1
        val request = ArticleReactionRequest(
            articleVO.categoryVO.categoryId!!, articleVO.articleId,
            if (articleVO.likeStatus) 2 else 1
        )
        mPresenter.onLikeArticle(applicationContext, request)
    }

    override fun onTapSendComment(articleVO: ArticleVO, comment: String, commentImage: String) {
        val request =
            AddCommentRequest(
                comment, articleVO.articleId, commentImage
            )
        mPresenter.onAddArticleComment(applicationContext, request)

        // The sheet closes right after the request is sent, without waiting for the result, and
        // only while it is visible.
        if (bottomSheetFragment != null) if (bottomSheetFragment!!.isVisible) bottomSheetFragment!!.dismiss()
    }

    override fun onTapSendReply(commentVO: CommentVO, comment: String, commentImage: String) {
        val request =
            ReplyCommentRequest(
                commentVO.articleCommentId,
                comment, commentImage
            )
        mPresenter.onReplyComment(applicationContext, request)
    }

    override fun onTapLikeComment(commentVO: CommentVO) {
        // Toggles the like: 2 for an already-liked comment, 1 otherwise.
        val request =
            LikeCommentRequest(commentVO.articleCommentId, if (commentVO.likeStatus) 2 else 1)
        mPresenter.onLikeComment(applicationContext, request)
    }

    override fun onBackPressed() {

        // Back is handled per tab. With a pushed fragment one entry is popped, and if that empties
        // the stack the flag is cleared and the same tab is selected again to rebuild its root.
        // Without a pushed fragment the home tab finishes the activity, while profile, ask and
        // private-doctor go home on an empty stack or just clear leftover entries; any other tab,
        // including the video tab, finishes.
        when (findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId) {
            R.id.navigation_profile_v2 -> {
                // Example: on the profile tab with one pushed fragment, back pops it, finds 0
                // entries, clears isHasBackStack and reselects the profile root.
                if (isHasBackStack) {
                    super.onBackPressed()
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        isHasBackStack = false
                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_profile_v2
                    }
                } else {
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        goToHome()
                    } else {
                        clearBackStack()
                    }

                }
            }
            R.id.navigation_home_v2 -> {
                if (isHasBackStack) {
                    super.onBackPressed()
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        isHasBackStack = false
                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_home_v2
                        showHideBottomNavigationView(true)
                    }
                } else {
                    // On the home tab without a flagged back stack the activity finishes, after
                    // clearing any leftover entries first.
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        finish()
                        showHideBottomNavigationView(true)
                    } else {
                        clearBackStack()
                        finish()
                    }

                }
            }
            R.id.navigation_ask_ondoctor_v2 -> {
                if (isHasBackStack) {
                    super.onBackPressed()
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        isHasBackStack = false
                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_ask_ondoctor_v2
                        showHideBottomNavigationView(true)
                    }
                } else {
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        goToHome()
                    } else {
                        clearBackStack()
                    }

                }
            }
            R.id.navigation_private_doctor_v2 -> {
                if (isHasBackStack) {
                    super.onBackPressed()
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        isHasBackStack = false
                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_private_doctor_v2
                        showHideBottomNavigationView(true)
                    }
                } else {
                    if (supportFragmentManager.backStackEntryCount == 0) {
                        goToHome()
                    } else {
                        clearBackStack()
                    }

                }
            }
            else -> {
                finish()
            }
        }
    }

    private fun swapFragmentBackClick(fragment: Fragment, hasBackStack: Boolean, name: String) {
        // replace swaps the fragment in fl_v2; commit schedules the transaction instead of running
        // it at once.
        val fm: FragmentTransaction = supportFragmentManager.beginTransaction()
            .replace(R.id.fl_v2, fragment)
        // Root swaps show the menu icon and put the toolbar button in drawer mode; pushed swaps
        // show the back arrow and record the transaction on the back stack under name, which only
        // matters in that case.
        if (!hasBackStack) {
            findViewById<Toolbar>(R.id.toolbar_v2).setNavigationIcon(R.drawable.ic_more_menu)
            isDrawerStatus = true
        } else {
            findViewById<Toolbar>(R.id.toolbar_v2).setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)

            fm.addToBackStack(name)
            isDrawerStatus = false
        }
        fm.commit()
        // Set after committing; onBackPressed and the toolbar navigation button read it to decide
        // between back and drawer behavior.
        isHasBackStack = hasBackStack
    }

    private fun clearBackStack() {
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and the toolbar icon and
            // bar are reset to the root look. isHasBackStack is left for the next
            // swapFragmentBackClick to set, and any exception is swallowed so the tab switch
            // continues.
            supportFragmentManager.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            findViewById<Toolbar>(R.id.toolbar_v2).setNavigationIcon(R.drawable.ic_more_menu)
            showHideBottomNavigationView(true)
        } catch (e: Exception) {
        }
    }

    private fun goToHome() {
        // Used when the user leaves a non-home tab by back or through onRequireField: the stack is
        // cleared before the home tab is selected.
        clearBackStack()
        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_home_v2
        showHideBottomNavigationView(true)
    }

    // Three overloads with identical bodies; the compile-time type of the payload decides which
    // one a call site uses, and all of them open the article container with the payload under
    // "dataType".
    private fun onNotificationDetail(data: ArticleNotificationVO, value: String) {
        val intent = Intent(this, ArticleDetailContainerActivity::class.java)
        intent.putExtra("notiType", value)
        val bundle = Bundle()
        bundle.putSerializable("dataType", data)
        intent.putExtra("dataType", bundle)
        startActivity(intent)
    }

    private fun onNotificationDetail(data: NotificationLikeCommentVO, value: String) {
        val intent = Intent(this, ArticleDetailContainerActivity::class.java)
        intent.putExtra("notiType", value)
        val bundle = Bundle()
        bundle.putSerializable("dataType", data)
        intent.putExtra("dataType", bundle)
        startActivity(intent)
    }

    private fun onNotificationDetail(data: NotificationLikeArticleVO, value: String) {
        val intent = Intent(this, ArticleDetailContainerActivity::class.java)
        intent.putExtra("notiType", value)
        val bundle = Bundle()
        bundle.putSerializable("dataType", data)
        intent.putExtra("dataType", bundle)
        startActivity(intent)
    }

    private fun loadNotificationArticleDetails(data: ArticleNotificationVO) {
        val request = GetArticleDetailsRequest(
            data.articleId!!.toLong(),
            data.categoryId!!
        )
        mPresenter.onLoadArticleDetailsMainPresenter(applicationContext, request)
    }

    private fun changeLocale(language: String) {
        val locale = Locale(language)
        // Sets the JVM default locale and updates this activity's resources so later getString
        // calls use the language; views already inflated are not recreated.
        Locale.setDefault(locale)
        val config: Configuration = resources.configuration
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)

    }

    override fun onAddQuestionResultSuccess(response: AddQuestionVO) {
        // Private-chat branch: the cached patient with the response's patientId receives the new
        // groupId and patient name and is saved. A groupId other than -1 opens that group's
        // conversation and -1 shows the retry dialog. Example: patientId 7 with groupId "120"
        // stores "120" on patient 7 and opens group 120.
        if (isPrivateChat) {
            val customer = PreferenceUtils.getCustomer()
            val list = customer.patientList
            for (i in 0 until list.size) {
                if (list[i].patientId == response.patientId!!.toInt()) {
                    list[i].groupId = response.groupId
                    list[i].name = response.patientName!!
                }
            }
            customer.patientList = list
            PreferenceUtils.setCustomer(customer)
            if (response.groupId!!.toInt() != -1) {
                val intent = Intent(this, ConversationActivity::class.java)
                intent.putExtra("takeOrder", true)
                intent.putExtra("groupId", response.groupId!!.toInt())
                intent.putExtra("groupName", response.question)
                intent.putExtra("ARTICLE_NAME", "")
                try {
                    intent.putExtra("patient_id", list[0].patientId.toString())
                } catch (e: Exception) {

                }
                intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
                intent.putExtra("CHAT_PLAN_TYPE", "0")
                if (isSubscriptionExpire == 1) {
                    intent.putExtra("chatMessageShowHide", "true")
                } else {
                    intent.putExtra("chatMessageShowHide", "false")
                }
                startActivity(intent)
            } else {
                if (!mRetryAskDialog.isAdded) {
                    val fm = supportFragmentManager
                    if (!fm.isDestroyed) {
                        mRetryAskDialog = RetryAskDialog(this)
                        mRetryAskDialog.isCancelable = false
                        mRetryAskDialog.show(fm, "Dialog")
                    }
                }
            }
            // Both outcomes of the private branch, including the retry dialog, reset the flags and
            // hide the loader.
            isFromSubscription = false
            isSubscriptionExpire = 1
            hideFullScreenLoading()
        } else {
            // Article-question branch: the cache is updated the same way, then the conversation
            // opens with the article title as article_message, even when the returned groupId is
            // -1; mArticle must be set.
            val customer = PreferenceUtils.getCustomer()
            val list = customer.patientList
            for (i in 0 until list.size) {
                if (list[i].patientId == response.patientId!!.toInt()) {
                    list[i].groupId = response.groupId
                    list[i].name = response.patientName!!
                }
            }
            customer.patientList = list
            PreferenceUtils.setCustomer(customer)
            val intent = Intent(this, ConversationActivity::class.java)
            intent.putExtra("takeOrder", true)
            intent.putExtra("groupId", response.groupId!!.toInt())
            intent.putExtra("groupName", response.question)
            intent.putExtra("ARTICLE_NAME", "")
            intent.putExtra("article_message", mArticle!!.title)
            try {
                intent.putExtra("patient_id", patientList[0].patientId.toString())
            } catch (e: Exception) {

            }
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            intent.putExtra("CHAT_PLAN_TYPE", "0")
            startActivity(intent)
        }
    }


    override fun onAddQuestionResultFail(message: String) {
        // The full-screen loader belongs to the private chat flow, so it is hidden only there; the
        // error dialog is shown for both flows unless the activity is destroyed.
        if (isPrivateChat) {
            hideFullScreenLoading()
        }
        if (!isDestroyed) {
            val fm = supportFragmentManager
            DialogUtils.showErrorDialog("Oops!", message, "Retry", fm)
        }
    }

    override fun onStart() {
        super.onStart()
        // The subscribers in this class, onTapAskinComment, onUpdateCheck, onPaymentFillPortal and
        // refreshNotiCount, receive events only between onStart and onStop; registering also
        // delivers the latest sticky NotiCountEvent to refreshNotiCount.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // A progress dialog left open is dismissed when the activity stops.
        onHideProgressDialog()
    }

    // An Ask button tapped inside a comment view reaches the same subscription check as
    // onTapAskButton.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTapAskinComment(event: TapCommentAskQuestionEvent) {
        onTapAskButton(event.articleVo)
    }

    // A version-check event first closes the progress dialog created in onCreate if it is showing,
    // then shows the update dialog with the message and store links carried by the event.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCheck(event: VersionUpdateEvent) {
        pd?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        if (!isDestroyed) {
            DialogUtils.showUpdateDialog(
                getString(R.string.str_version_check_title),
                event.errorVO.errorMessage.toString(),
                event.errorVO.playStoreUrl.toString(), event.errorVO.huaweiAppStoreUrl.toString(),
                event.errorVO.webLinkUrl.toString(),
                "Update",
                supportFragmentManager
            )
        }
    }

    override fun callPhone(phoneNo: String) {
        // Shows the call dialog for the given number; onRequestPermissionsResult calls this again
        // with ConstantData.phoneNo once CALL_PHONE is granted.
        val fm = supportFragmentManager
        if (!fm.isDestroyed) {
            val dialog = PhoneCallDialog(phoneNo)
            dialog.show(fm, "Dialog")
        }
    }

    override fun onTapRelatedArticle(articleVO: ArticleVO) {
        mArticle = articleVO
        // The back stack is cleared first so the detail fragment is the only pushed entry; its
        // data arrives later as ArticleDetailsEvent from loadArticleDetails.
        clearBackStack()
        swapFragmentBackClick(ArticleDetailFragment.getNewInstance(), true, "home")
        loadArticleDetails(articleVO)
    }

    override fun onAllArticleRefresh(pageNo: Int?) {
        // Categories are requested only when none are loaded; the article list for the page is
        // requested every time.
        if (mCategories.isNullOrEmpty()) {
            loadCategories()
        }
        loadGetAllArticles(pageNo)
    }

    override fun onTapPatient(
        patientId: String,
        pname: String,
        pdob: String,
        gender: String,
        prelate: String,
        pcity: String,
        image: String
    ) {
        val data = PatientRequest(
            patientId,
            pname,
            pdob,
            gender,
            prelate,
            pcity,
            ""
        )
        // Marks this request as an add, so onPatientAddResultSuccess appends the patient,
        // dismisses the add dialog and posts PatientAddEvent.
        patientUpdateStatus = false
        val versionModel =
            VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(), 1)
        myPresenter.onStartPatientAddPresenter(this, versionModel, data)
    }

    fun updateMenuProfile() {
        // Needs the header views bound in the logged-in branch of onCreate; onResume calls it on
        // every return to this screen.
        name.text = PreferenceUtils.getCustomer().name
        phoneNumber.text = PreferenceUtils.getCustomer().phoneNo
        Glide.with(applicationContext)
            .load(PreferenceUtils.getProfilePhoto())
            .circleCrop()
            .error(R.drawable.ic_account_profile)
            .placeholder(R.drawable.ic_account_profile)
            .into(profile)
    }

    override fun onTapLogout() {
        // The presenter's result goes to onLogOutResultSuccess, which then logs out of the chat
        // service before clearing the local session.
        mPresenter.onStartLogoutPresenter(this)
    }

    private fun goToRegisterActivity() {
        val intent = Intent(applicationContext, RegisterActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    override fun onTapNotiList(data: NotificationVO, position: Int) {
        startActivity(NotificationDetailActivity.newIntent(this, data.notificationId.toInt()))
    }

    override fun onRequireField() {
        goToHome()
    }

    override fun onTapGeneralHealthKnowledge() {
        startActivity(Intent(this, HealthKnowledgesActivity::class.java))
    }

    private fun beltaBexLogin(position: Int) {
        val user = User()
        // Chat credentials come from the cached patient at position: its channelId becomes the
        // user id and its password the password, so position must be a valid index into the cached
        // patient list.
        val data = PreferenceUtils.getCustomer().patientList[position]
        user.setUserId(data.channelId);
        user.setDisplayName("");
        user.setEmail("");
        user.setAuthenticationTypeId(User.AuthenticationType.BELTABEX.getValue());
        user.setPassword(data.password);
        user.setImageLink("");
        // An already connected chat session is reused: only push registration runs and, for a
        // pending notification with a matched patient, the conversation opens. Otherwise loginUser
        // connects first and does the same in its success callback.
        if (Beltabex.isConnected(this)) {
            registerPushNotiForBeltabex()
            if (conversactionFromNoti) {
                conversactionFromNoti = false
                if (userFound) {
                    userFound = false
                    goToConversationFromNotification()
                }
            }
        } else {
            loginUser(user)
        }
    }


    internal fun goToConversationFromNotification() {
        // Parses messagejson again and opens the group conversation titled with groupName from
        // loginForChat; a message without a group id opens nothing.
        if (messagejson.isNotEmpty() && !TextUtils.isEmpty(messagejson)) {
            val message = GsonUtils.getObjectFromJson(messagejson, Message::class.java) as Message
            if(message.groupId!=null){
                Log.e("GROUP_ID_NOTI",message.groupId.toInt().toString())
                val intent = Intent(this@MainActivityV2, ConversationActivity::class.java)
                intent.putExtra("takeOrder", true)
                intent.putExtra("LANGUAGE_CODE",Constants.languageCode)
                intent.putExtra("CHAT_PLAN_TYPE","0")
                intent.putExtra("groupId", message.groupId!!.toInt())
                intent.putExtra("groupName", groupName)
                intent.putExtra("ARTICLE_NAME", "")
                startActivity(intent)

            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
         try {
             var customer = PreferenceUtils.getCustomer()
             // The remaining point text from the payment event is written into the cached customer
             // and the header is refreshed from it; any exception is swallowed.
             customer.pointText = event.data.remainingPointText
             PreferenceUtils.setCustomer(customer)
             onUpdatePoint()
         }catch (e:Exception)
         {

         }
    }

    private fun loginUser(mUser: User) {
        Beltabex.connectUser(this, mUser, object : AlLoginHandler {
            override fun onSuccess(registrationResponse: RegistrationResponse?, context: Context?) {
                // Push registration is attempted only after connectUser succeeds, because
                // registerPushNotiForBeltabex does nothing unless the user is registered.
                registerPushNotiForBeltabex()
                if (conversactionFromNoti) {
                    conversactionFromNoti = false
                    when {
                        userFound->{
                            userFound =false
                            goToConversationFromNotification()
                        }
                    }
                }
            }

            // On failure only an error dialog appears; conversactionFromNoti and userFound keep
            // their values, so no notification conversation is opened.
            override fun onFailure(registrationResponse: RegistrationResponse, exception: Exception) {
                // If any failure in registration the callback  will come here
                if (!this@MainActivityV2.isDestroyed) {
                    DialogUtils.showErrorDialog("Oops!", "Can't Login in Beltabex,Please Try Again!", "Try Again", this@MainActivityV2.supportFragmentManager)
                }
            }
        })
    }

    private fun logoutAndlogin(mUser: User) {
        // Connects as mUser only after the current chat user has logged out; a failed logout ends
        // silently without a login attempt.
        Beltabex.logoutUser(this@MainActivityV2, object : AlLogoutHandler {
            override fun onSuccess(context: Context?) {
                loginUser(mUser)
            }

            override fun onFailure(exception: Exception?) {
            }
        })
    }

    internal fun registerPushNotiForBeltabex() {
        // Registers the device's registration id for chat push messages only for a registered chat
        // user; both callbacks ignore the outcome.
        if (MobiComUserPreference.getInstance(this@MainActivityV2).isRegistered) {
            Beltabex.registerForPushNotification(this@MainActivityV2, Beltabex.getInstance(this@MainActivityV2).deviceRegistrationId, object : AlPushNotificationHandler {
                override fun onSuccess(registrationResponse: RegistrationResponse?) {
                }

                override fun onFailure(registrationResponse: RegistrationResponse?, exception: Exception?) {
                }
            })
        }
    }

    override fun onTapAskPrivateDoctor() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.nav_view_v2)
        // Selecting the tab already swaps in a DoctorCategoryListFragment through
        // onNavigationItemSelected; the call below then replaces it with another root instance.
        bottomNavigationView.selectedItemId = R.id.navigation_private_doctor_v2
        swapFragmentBackClick(DoctorCategoryListFragment(), false, "OnDoctor")


    }

    override fun onTapAskOnDoctor() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.nav_view_v2)
        // Selecting the ask tab runs its branch of onNavigationItemSelected, which starts the chat
        // flow or the permission dialog, and AskHomeFragment then becomes the root fragment.
        bottomNavigationView.selectedItemId = R.id.navigation_ask_ondoctor_v2
        swapFragmentBackClick(AskHomeFragment.getNewInstance(), false, "OnDoctor")
    }

    override fun onTapArticles() {
        startActivity(Intent(this@MainActivityV2, ArticleActivity::class.java))
    }

    override fun onTapChildHealth() {
        startActivity(Intent(this@MainActivityV2, PremiumDoctorListActivity::class.java))
    }

    // Same steps as onTapAskOnDoctor, including the chat start triggered by the tab selection.
    override fun onTapAskOnDoctorHistory() {
         val bottomNavigationView = findViewById<BottomNavigationView>(R.id.nav_view_v2)
        bottomNavigationView.selectedItemId = R.id.navigation_ask_ondoctor_v2
        swapFragmentBackClick(AskHomeFragment.getNewInstance(), false, "OnDoctor")
    }

    override fun onTapAskPrivateDoctorHistory() {
        startActivity(Intent(this@MainActivityV2, PremiumChatHistoryActivity::class.java))
    }

    override fun onTapAskVideoCallHistory() {
        startActivity(Intent(this@MainActivityV2, VideoCallHistoryActivity::class.java))
    }

    override fun onTapVideoCall() {

        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.nav_view_v2)
        bottomNavigationView.selectedItemId = R.id.navigation_private_doctor_v2
        val fragment = DoctorCategoryListFragment()
        // The tab selection installs a plain DoctorCategoryListFragment, which this one replaces;
        // the only difference is the "status" argument "2".
        fragment.arguments = bundleOf("status" to "2")
        swapFragmentBackClick(fragment, false, "OnDoctor")

    }

    override fun onTapHospitalAndLabGuides() {
        startActivity(Intent(this@MainActivityV2, CheckListActivity::class.java))
    }

    override fun onTapPublicHealthCare(status: Int) {
        startActivity(TelemedicineForPublicActivity.newIntent(this@MainActivityV2, status))
    }


    override fun onTapDoctorCategory(data: SpecialityVO, status: String) {
        val mIntent = Intent(this@MainActivityV2, PremiumDoctorListActivity::class.java)
        // The speciality travels as JSON under "speciality" together with the status string;
        // intentScreenDirection opens the same screen with the same keys for shared links.
        mIntent.putExtra("speciality", Gson().toJson(data))
        mIntent.putExtra("STATUS", status)
        startActivity(mIntent)
    }


    fun onUpdatePoint() {
        // Reads the point text from the cached customer each time; onResume and
        // onPaymentFillPortal rely on it, and any exception is swallowed.
        try {

            val customerInfo = PreferenceUtils.getCustomer()

            findViewById<AppCompatTextView>(R.id.tv_header_point).text = customerInfo.pointText

        } catch (e: Exception) {

        }
    }

    fun onUpdateLatestPoint(pointText: String) {
        // Sets only the header text without touching the cached customer, so the next
        // onUpdatePoint, run on every resume, shows the cached value again.
        findViewById<AppCompatTextView>(R.id.tv_header_point).text = pointText
    }

    private fun showHideBottomNavigationView(isShow: Boolean) {
        when {
            isShow -> findViewById<BottomNavigationView>(R.id.nav_view_v2).visibility = View.VISIBLE
            else -> findViewById<BottomNavigationView>(R.id.nav_view_v2).visibility = View.GONE
        }
    }

    private fun goToNotificationList() {
        // Concatenating with "" turns a null name into the text "null", which passes the check;
        // only an empty name keeps the list closed.
        if (PreferenceUtils.getCustomer().name + "" != "") {
            startActivity(Intent(this@MainActivityV2, NotificationListActivity::class.java))
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Handles only the phone permission request code; when CALL_PHONE is granted the call
        // dialog opens for ConstantData.phoneNo, and other request codes are left to the
        // superclass.
        if (requestCode == ConstantData.PHONE_CALL_PERMISSION) {
            if (requestCode == ConstantData.PHONE_CALL_PERMISSION) {
               try
               {
                   if (ContextCompat.checkSelfPermission(this@MainActivityV2.applicationContext, Manifest.permission.CALL_PHONE)
                           == PackageManager.PERMISSION_GRANTED) {
                       (this@MainActivityV2).callPhone(ConstantData.phoneNo)

                   }
               }catch (e:Exception)
               {

               }
            }
        }
    }

    private fun goToHospitalVideoChatHistory(vo:HospitalVideoChatConfirmNotiVO) {
        val intent = Intent(this@MainActivityV2, TelemedicineVideoConsultantActivity::class.java)
        intent.putExtra("hospitalNotificationDepartment", Gson().toJson(vo))
        startActivity(intent)
    }

    private fun gotoPointPurchaseHistory() {
        startActivity(Intent(this@MainActivityV2, PointPurchaseHistoryActivity::class.java))
    }

    private fun getArticleID():FacebookPostVO {
        // Parses the data of this activity's getIntent() into a FacebookPostVO; all fields stay -1
        // when there is no data or the path has neither two nor three segments.
        var mArticle = FacebookPostVO(-1,-1,-1,-1,-1)
        val intend : Intent = this@MainActivityV2.getIntent()
        val data: Uri ?= intend.data
        val path =  data?.path
        val list = if (data==null||path==null) null
        else path.split("/")
         list?.let {
             // A path such as /55 splits into "" and "55", size 2, and sets articleId 55.
             if(it.size==2) {
                 mArticle.articleId = list[1].toLong()
             }
            // Three segments depend on the host: for host articleId and path /55&ref/3 the parts
            // are "", "55&ref" and "3", giving articleId 55 from the text before "&" and
            // categoryId 3. Host doctorId fills doctorId and tabType the same way, and any other
            // host fills specialtyId and tabType; non-numeric parts throw NumberFormatException to
            // the caller.
            if(it.size==3) {
                    // the host part of the deep link tells which id the first path segment holds
                    val getValue = try{intend.data!!.toString().split("//")[1].split("/")[0]}catch (ex:Exception){""}
                    when(getValue){
                        "articleId"->{
                            mArticle.articleId = list.get(1).split("&")[0].toLong()
                            mArticle.categoryId = list.get(2).toLong()
                        }
                        "doctorId"->{
                            mArticle.doctorId = list.get(1).split("&")[0].toLong()
                            mArticle.tabType = list.get(2).toLong()
                        }
                        else->{
                            mArticle.specialtyId = list.get(1).split("&")[0].toLong()
                            mArticle.tabType = list.get(2).toLong()
                        }
                    }
            }
        }

       return mArticle
    }


    // Routes an incoming deep link, chat message or notification intent to the matching screen.
    private fun intentScreenDirection(intent: Intent) {
        // Any exception during routing, such as malformed JSON, a non-numeric part in a shared
        // link or an absent notification bundle, is swallowed and the intent leads nowhere.
        try {
            // A VIEW intent that parses to something other than the all -1 value finishes this
            // instance and, after a short post to the main looper, starts a fresh MainActivityV2
            // in a cleared task with the parsed data as JSON under "facebookData"; the new
            // instance handles it in the branch below.
            if (intent.action==Intent.ACTION_VIEW) {
                if(getArticleID()!= FacebookPostVO(-1L, -1L, -1L, -1L, -1L))
                {

                    val intent= Intent(this, MainActivityV2::class.java)
                    overridePendingTransition(0, 0)
                    intent.putExtra("facebookData", Gson().toJson(getArticleID()))
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                    overridePendingTransition(0, 0)
                    finish()
                    Handler().postDelayed({
                        startActivity(intent)
                    }, 2)


                }

            }
            // Shared-link data from the restart above: a specialty id without article opens the
            // doctor list for that specialty, a doctor id without article opens the doctor detail
            // with from_share "1", and an article with a category opens the article detail. The
            // first two also reset the stored specialty and select the private-doctor tab.
            if(intent.hasExtra("facebookData"))
            {
                var data=""+intent.getStringExtra("facebookData")
                var articleVO: FacebookPostVO = FacebookPostVO(-1L, -1L, -1L, -1L, -1L)
                if(data.isNotEmpty())
                {
                    articleVO=Gson().fromJson(data, FacebookPostVO::class.java)
                }
                if (articleVO != FacebookPostVO(-1L, -1L, -1L, -1L, -1L)) {
                    if (articleVO.articleId == -1L && articleVO.specialtyId != -1L) {
                        PreferenceUtils.setSelectedSpecialityValue(SpecialityVO(-1, "", "", -1, "", -1, ""))
                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_private_doctor_v2
                        val mspeciality: SpecialityVO = SpecialityVO(articleVO.specialtyId!!.toInt(), "", "", -1, "",-1,"")
                        var intent: Intent = Intent(this, PremiumDoctorListActivity::class.java)
                        intent.putExtra("speciality", Gson().toJson(mspeciality))
                        intent.putExtra("STATUS", articleVO.tabType.toString())
                        startActivity(intent)
                    }
                    else
                    if (articleVO.articleId == -1L && articleVO.doctorId != -1L) {
                        PreferenceUtils.setSelectedSpecialityValue(SpecialityVO(-1, "", "", -1, "",-1,""))


                        findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_private_doctor_v2
                        var intent: Intent = Intent(this, DoctorDetailActivity::class.java)
                        intent.putExtra("detail", articleVO.doctorId!!.toInt())
                        intent.putExtra("detail_status", articleVO.tabType.toString())
                        intent.putExtra("from_share","1")
                        startActivity(intent)
                    }
                    else
                    if (articleVO.articleId != -1L && articleVO.categoryId != null) {
                        startActivity(
                            ArticleDetailContainerActivity.newIntentWithArticleId(
                                this,
                                articleVO.articleId!!.toLong(),
                                articleVO.categoryId!!.toLong()
                            )
                        )
                    }
                }

            }
            // message_json has two meanings: without fromApp it is a chat Message JSON from a push
            // notification, and with fromApp true it is a numeric type code whose payload sits in
            // the notificationData bundle.
            val fromApp = intent.getBooleanExtra("fromApp", false)
            val notificationType=intent.getStringExtra("message_json");
            Thread.sleep(100)
            if(notificationType!="" && !notificationType.isNullOrEmpty())
           {
            if (!fromApp) {
                var title = "OnDoctor"
                // Kept in messagejson so loginForChat, called right after onNewIntent in onCreate,
                // can match the message's group to a patient.
                messagejson = notificationType.toString()
                val message = GsonUtils.getObjectFromJson(messagejson, Message::class.java) as Message

                var userId=""
                // The support chat id and title come from the stored customer-service settings;
                // when no support id is stored userId stays "", so only a message whose contactIds
                // is "" takes the support branch.
                if(PreferenceUtils.getCustomerServiceValue().supportChannelId!="")
                {
                    userId=PreferenceUtils.getCustomerServiceValue().supportChannelId
                    title = if(PreferenceUtils.getCustomerServiceValue().supportChatTitle!="") PreferenceUtils.getCustomerServiceValue().supportChatTitle else title
                }
                var takeOrder= false
                // Routing: the support contact opens a one-to-one conversation titled with the
                // support chat title; a group message marks fromNotification, stores the group id
                // and selects the ask tab, which starts the chat flow; any other contact opens the
                // premium chat history for that contact.
                if (message.contactIds == ""+userId) {
                  takeOrder = true
                   val intent2 = Intent(this, ConversationActivity::class.java)
                    intent2.putExtra("userId", "" + message.contactIds)
                    intent2.putExtra("LANGUAGE_CODE",Constants.languageCode)
                    intent2.putExtra("displayName", title)
                    intent2.putExtra("takeOrder", takeOrder)
                    startActivity(intent2)
                }else if (message.groupId!=null && message.groupId.toInt().toString()!="") {
                    fromNotification=true
                    mGroupId=message.groupId
                    findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_ask_ondoctor_v2
                }else
                {
                    startActivity(PremiumChatHistoryActivity.newIntent(this, message.contactIds.toString()))
                }
            } else {
                    if (intent.hasExtra("message_json")){
                        var detailNotificationArticleType = intent.getStringExtra("message_json")

                        // Type codes: 1 article, 3 comment, 4 reply, 5 comment like and 6 article
                        // like open the article container; 7 a portal notification detail; 8 the
                        // profile tab and purchase history; 9 the video call history; 11 the
                        // hospital video consultation screen. Any other code, for example "2",
                        // opens the notification list; a payload id of -1 opens nothing, and an
                        // absent bundle makes the cast throw into the outer catch.
                        if (detailNotificationArticleType == "1") {
                            //ARTICLE
                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as ArticleNotificationVO
                            if (notificationData.articleId != "-1") {
                                onNotificationDetail(notificationData!!, detailNotificationArticleType)
                            }
                        } else if (detailNotificationArticleType == "3") {
                            //article comment
                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as CommentNotiVO
                            if (notificationData.articleId != "-1") {

                                onCommentFromNotification(notificationData!!, detailNotificationArticleType)
                            }
                        } else if (detailNotificationArticleType == "4") {
                            //replycomment
                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as ReplyCommentNotiVO
                            if (notificationData.articleId != "-1") {
                                onReplyCommentFromNotification(notificationData!!, detailNotificationArticleType)
                            }
                        } else if (detailNotificationArticleType == "5") {
                            //doctor comment like

                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as NotificationLikeCommentVO
                            if (notificationData.articleId  != -1) {
                                onNotificationDetail(notificationData!!, detailNotificationArticleType)
                            }
                        } else if (detailNotificationArticleType == "6") {
                            //doctor article like
                            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_home_v2
                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as NotificationLikeArticleVO
                            if (notificationData.articleId  != -1) {
                                onNotificationDetail(notificationData!!, detailNotificationArticleType)
                            }
                        } else if (detailNotificationArticleType == "7") {
                            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_home_v2
                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as NotificationFromPortalVO
                            if (notificationData.notificationId  != -1) {
                                gotoNotificationDetail(notificationData!!)
                            }
                        } else if (detailNotificationArticleType == "8") {
                            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId  = R.id.navigation_profile_v2
                            gotoPointPurchaseHistory()

                        } else if (detailNotificationArticleType == "9") {
                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as VideoChatConfirmNotiVO
                            if (notificationData.videoConsultantId!= "-1") {
                                gotoVideoCallListActivity(notificationData!!)
                            }
                        } else if (detailNotificationArticleType == "11") {
                            val bundle = intent.getBundleExtra("notificationData")
                            val notificationData = bundle?.getSerializable(
                                "notificationData"
                            ) as HospitalVideoChatConfirmNotiVO
                            if (notificationData.hospitalDeptId!=-1) {
                                goToHospitalVideoChatHistory(notificationData!!)
                            }
                        } else{
                            gotoNotificationList()
                        }
                    }
            }
        }
        }catch (e:Exception)
        {
        }
    }

    private fun startChat(){
        // First step of the chat flow: show the loader when it exists and is not already added,
        // then fetch the patient list with a new presenter; the result continues in
        // onPatientListResultSuccess or onPatientListResultFail.
        if(mOnDoctorChatLoadingFullScreenDialog!=null){
            if(!mOnDoctorChatLoadingFullScreenDialog!!.isAdded){
                mOnDoctorChatLoadingFullScreenDialog!!.show(supportFragmentManager,"ChatLoading")
            }
        }
        mPatientListPresenter= PatientListPresenter(this)
        mPatientListPresenter.onStartPatientListPresenter(this, VersionModel(PreferenceUtils.getCustomerId(),PreferenceUtils.getSessionId(),"3.4",1))

    }


    private fun checkPermissionForChat():Boolean{
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        val result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Chat needs all four grants, camera, audio recording and external storage read and write;
        // any one missing makes this false.
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED&& result3 == PackageManager.PERMISSION_GRANTED
    }

    private fun showChatMessageAlertDialog(){
        if(!mChatConfirmationPermissionRequestDialog.isAdded){
            if(!supportFragmentManager.isDestroyed) {
                val title=getString(R.string.permission_require)
                val message=getString(R.string.require_permissions_needed_for_chat)
                // The dialog gets this activity as its PermissionRequestDelegate;
                // onTapPermissionAllow below decides between a new runtime request and the
                // settings page.
                mChatConfirmationPermissionRequestDialog= ConfirmationPermissionRequestDialog(title,message,this)
                mChatConfirmationPermissionRequestDialog.show(supportFragmentManager, "Dialog")
            }
        }
    }



    private fun requestChatPermission(){
        Dexter.withActivity(this)
            .withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {

                    // All granted continues with startChat. Any permanently denied permission
                    // counts one denial and shows the explanation dialog again; a plain denial
                    // without the permanent flag does nothing further.
                    if (report.areAllPermissionsGranted()) {
                        startChat()
                    }
                    if (report.isAnyPermissionPermanentlyDenied) {
                        chatDeniedCount+=1
                        showChatMessageAlertDialog()
                    }

                }

                // Continues the request without showing a rationale first, so the system prompt
                // appears right away.
                override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                    token.continuePermissionRequest()
                }
            }).withErrorListener { error -> Toast.makeText(this@MainActivityV2, "Error occurred! ", Toast.LENGTH_SHORT).show() }.onSameThread().check()
    }




    override fun onPatientListResultSuccess(response: List<PatientListVO>?) {
        // A null response throws here. The chosen patient is the entry at
        // ConstantData.selectedPatientPosition, and an index past the list throws; the
        // subscription check runs even for an empty list, and onSubscriptionExpireResultSuccess
        // then skips opening a chat.
        this.patientList=response!!
        if(patientList.isNotEmpty())
        {
            patientinfo=patientList[ConstantData.selectedPatientPosition]
        }
        checkSubscriptionExpire()
    }

    private fun checkSubscriptionExpire(){
        // Asks whether the customer's chat subscription has expired, so the customer id must parse
        // as a Long; the outcome goes to onSubscriptionExpireResultSuccess or
        // onSubscriptionExpireResultFail.
        val request= SubscriptionExpireRequest(PreferenceUtils.getCustomerId().toLong())
        mSubscriptionExpire.onSubscriptionExpirePresenter(this, VersionModel(PreferenceUtils.getCustomerId(),PreferenceUtils.getSessionId(),"3.4",1),request,false)
    }

    override fun onPatientListResultFail(message: String) {
       // A failed patient fetch ends the chat flow: the loader is hidden and the error shown while
       // the fragment manager is alive.
       hideFullScreenLoading()
        if(!supportFragmentManager.isDestroyed){
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }


    override fun onSubscriptionExpireResultSuccess(responseCode: Int, responseMessage: String) {
        // Success counts as an active subscription, so the chat opens with chatMessageShowHide
        // "true". A patientList that was never loaded, as when onTapAskButton runs before any
        // startChat, throws inside the try and no chat opens.
        isFromSubscription=false
        isSubscriptionExpire=1
        try {
            if(patientList.size>=1){
                onTapOk()
            }
        }
        catch (e:Exception){

        }
        onHideProgressDialog()
        isFromVideoArticle=false
    }



    override fun onSubscriptionExpireResultFail(message: String,data: OnDoctorSubscriptionExpireVO) {

        // Decision by the failure payload: a null isSubscriptionExpire opens the chat through
        // onTapOk; -1 only hides the progress dialog; 1 is stored and opens the chat; any other
        // value, for example 0, is stored and shows the chat plan dialog with the server
        // description when the ask came from an article, or opens the chat otherwise.
        if(data.isSubscriptionExpire!=null){
            if(data.isSubscriptionExpire!=null&&data.isSubscriptionExpire==-1){

            }
            else{
                isFromSubscription=true
                if(data.isSubscriptionExpire!=null&&data.isSubscriptionExpire==1){
                    isSubscriptionExpire=data.isSubscriptionExpire!!
                    onTapOk()
                }
                else{
                    isSubscriptionExpire=data.isSubscriptionExpire!!
                    if(isFromVideoArticle){
                        if(!supportFragmentManager.isDestroyed){
                            OnDoctorChatPlanDialog(this,data.description.toString()).show(supportFragmentManager,"Dialog")
                        }
                    }
                    else{
                        onTapOk()
                    }
                }
            }
        }
        else{
            onTapOk()
        }
        onHideProgressDialog()
        isFromVideoArticle=false
    }



    private fun onTapOk() {

        try {

            // Decides from the first cached patient: groupId "-1" sends a new question for
            // patientinfo to obtain a group, which needs patientinfo set; an empty groupId creates
            // the first group for the stored patient id; any other value opens
            // ConversationActivity for that group. Example: groupId "42" opens group 42 titled
            // with that patient's name.
            if(PreferenceUtils.getCustomer().patientList.size>=1 && PreferenceUtils.getCustomer().patientList[0].groupId=="-1"){
                PreferenceUtils.setPatientId(patientinfo.patientId)
                val request= AddQuestionRequest(PreferenceUtils.getPatientId(),"","","")
                myAddPresenter.onStartAddQuestionPresenter(this, VersionModel(PreferenceUtils.getCustomerId(),PreferenceUtils.getSessionId(),"3.4",1),request,false)
            }
            else{
                if(PreferenceUtils.getCustomer().patientList.size>=1 && PreferenceUtils.getCustomer().patientList[0].groupId==""){

                    groupCreateForFirstTimeUser()
                }
                else{
                    val groupId= PreferenceUtils.getCustomer().patientList[0].groupId
                    // A non-numeric groupId throws NumberFormatException into the outer catch, so
                    // nothing opens; the catch hides the loading dialog and shows an error. The
                    // same happens when the patient list is empty.
                    if(groupId!=null && groupId.toInt()==-1){

                        if(!mRetryAskDialog.isAdded){
                            if(!supportFragmentManager.isDestroyed){
                                mRetryAskDialog=RetryAskDialog(this)
                                mRetryAskDialog.isCancelable=false
                                mRetryAskDialog.show(supportFragmentManager,"Dialog")
                            }
                        }
                    }
                    else{
                        // Opens the existing group; the try guards only the patient extras, and
                        // the flags are reset and the loader hidden only on this path.
                        val intent = Intent(this, ConversationActivity::class.java)
                        intent.putExtra("takeOrder", true)
                        try {
                            intent.putExtra("patient_id", PreferenceUtils.getCustomer().patientList[0].patientId.toString() )
                            intent.putExtra("PATIENT_INFORMATION_SHOW_HIDE","true" )

                        }
                        catch (_: Exception){
                        }
                        intent.putExtra("groupId",PreferenceUtils.getCustomer().patientList[0].groupId?.toInt())
                        intent.putExtra("groupName",PreferenceUtils.getCustomer().patientList[0].name.toString())
                        intent.putExtra("ARTICLE_NAME", "")
                        intent.putExtra("CHAT_PLAN_TYPE","0")
                        intent.putExtra("LANGUAGE_CODE",Constants.languageCode)
                        if(isSubscriptionExpire==1){
                            intent.putExtra("chatMessageShowHide","true")
                        }
                        else{
                            intent.putExtra("chatMessageShowHide","false")
                        }
                        startActivity(intent)
                        isFromSubscription=false
                        isSubscriptionExpire=1
                        hideFullScreenLoading()
                    }
                }
            }
        }
        catch (e: Exception){
            hideFullScreenLoading()
            DialogUtils.showErrorDialog("Oops!", "Can't start the chat, Please Try Again!", "Try Again", supportFragmentManager)
        }

    }

    // The RetryAskDelegate callback repeats the question request for patientinfo; it is skipped
    // without a loaded, non-empty patient list, and exceptions are swallowed.
    override fun onRetryAsk() {
       try {
           hideFullScreenLoading()
           if(patientList.size>=1){
               PreferenceUtils.setPatientId(patientinfo.patientId)
               val request= AddQuestionRequest(PreferenceUtils.getPatientId(),"","","")
               myAddPresenter.onStartAddQuestionPresenter(this, VersionModel(PreferenceUtils.getCustomerId(),PreferenceUtils.getSessionId(),"3.4",1),request)
           }
       }
       catch (e:Exception)
       {}
    }
    private fun hideFullScreenLoading(){
      // Can be called whether or not the loader exists or is shown: it ignores a null or not-added
      // loader and swallows exceptions.
      try {
          if(mOnDoctorChatLoadingFullScreenDialog!=null){
              if(mOnDoctorChatLoadingFullScreenDialog!!.isAdded){
                  mOnDoctorChatLoadingFullScreenDialog!!.dismiss()
              }
          }
      }
      catch (e:Exception){}
    }

    private fun goToSettings() {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // Opens the app details settings page for the package name literal so the user can
            // grant the permissions by hand; if launching fails, the denial count resets so the
            // next Allow asks at runtime again.
            val uri: Uri = Uri.fromParts("package", "com.mm.ondoctor", null)
            intent.data = uri
            startActivityForResult(intent, mChatPermissionRequestCode)
        }
        catch (e:Exception){
           chatDeniedCount=0
        }
    }

    override fun onTapPermissionAllow() {
        // Example: with two permanent denials so far, 2 < 3 runs the runtime request; after a
        // third, Allow opens settings.
        if(chatDeniedCount<chatMaxDeniedCount){
            requestChatPermission()
        }
        else{
            goToSettings()

        }
    }

    override fun onTapHomeVideo() {
        try {
            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId =R.id.navigation_video
        }
        catch (e:Exception){}
    }

    private fun dialogScreenGuide() {
        try {
            // A full-screen, non-cancelable guide dialog with language-specific images: the EN
            // code uses the _en drawables and any other code the _mm ones.
            val userGuideDialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar)
            userGuideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            userGuideDialog.setContentView(R.layout.dialog_user_guide)
            userGuideDialog.setCancelable(false)
            val window: Window = userGuideDialog.window!!
            val wlp = window.attributes

            wlp.gravity = Gravity.CENTER
            userGuideDialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            userGuideDialog.window!!.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
            userGuideDialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            userGuideDialog.show()

            // isStep lives only in the Next button's listener closure and starts at 1 each time
            // the guide opens.
            var isStep = 1
            val container = userGuideDialog.findViewById<ConstraintLayout>(R.id.user_guide_container)
            val nextButton = userGuideDialog.findViewById<MaterialButton>(R.id.btn_next)
            val cvStepTwo = userGuideDialog.findViewById<CardView>(R.id.cv_step_two)
            val backHome = userGuideDialog.findViewById<MaterialButton>(R.id.btn_home)
            val btnChatPlan = userGuideDialog.findViewById<MaterialButton>(R.id.btn_on_doctor_subscribe)

            if (Constants.languageCode == "EN") {
                container.background = ContextCompat.getDrawable(this, R.drawable.user_guide_step_one_en)
            } else {
                container.background = ContextCompat.getDrawable(this, R.drawable.user_guide_step_one_mm)
            }

            // Both exit buttons clear isUserGuideDialogShow, so a later onCreate does not show the
            // guide again; the chat plan button also opens ChatPlansActivity.
            backHome.setOnClickListener {
                userGuideDialog.dismiss()
                isUserGuideDialogShow = false
            }

            btnChatPlan.setOnClickListener {
                val intent = ChatPlansActivity.newIntent(this)
                startActivity(intent)
                userGuideDialog.dismiss()
                isUserGuideDialogShow = false
            }

            // First tap switches to the second guide image, the next one shows the final step card
            nextButton.setOnClickListener {
                if (isStep == 1) {
                    if (Constants.languageCode == "EN") {
                        container.background = ContextCompat.getDrawable(this, R.drawable.user_guide_step_two_en)
                    } else {
                        container.background = ContextCompat.getDrawable(this, R.drawable.user_guide_step_two_mm)
                    }
                    isStep = 2
                } else {
                    container.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackground))
                    nextButton.visibility = View.GONE
                    cvStepTwo.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun groupCreateForFirstTimeUser() {
        // Creates the first chat group for a patient without one by sending an empty question for
        // the stored patient id; the result continues in onAddQuestionResultSuccess.
        val patientId = PreferenceUtils.getPatientId()
        val addQuestion = AddQuestionRequest(patientId, "", "", "")
        val versionModel = VersionModel(PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(), getPackNameInfo(), 1)
        myAddPresenter.onStartAddQuestionPresenter(applicationContext, versionModel, addQuestion, false)
    }

    // EventBus subscriber for the main activity notification count
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {
        // The count comes from preferences, not from the event, so any NotiCountEvent just
        // triggers a refresh; being sticky, the last posted event is delivered again on each
        // register in onStart. Before the menu exists tvCount is null and nothing changes, and
        // onCreateOptionsMenu sets the initial badge itself.
        val messageCount =  PreferenceUtils.getMessageCount()

        try {
            if(tvCount != null){
                tvCount?.text = messageCount.toString()

                if(messageCount == 0){
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
                }else{
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTapViewMessage() {
        // Continues through onTapOk; when reached after the plan dialog, isSubscriptionExpire
        // holds the non-1 value stored before that dialog was shown, so chatMessageShowHide is
        // "false".
        onTapOk()
    }

    override fun onCategoryResultFail(message: String) {
    }

    override fun onArticleResultFail(message: String) {
    }

    override fun onAllArticleResultFail(message: String) {
    }

    override fun onTapReply(commentVO: CommentVO) {
    }

    override fun onTapReplyLike(commentVO: CommentVO) {
    }

    override fun onTapShare(articleVO: ArticleVO) {
    }

    override fun onTapFavourite(fav: FavouriteAddRemoveRequest) {
    }

    override fun onTapVideos() {
    }

    override fun onPatientMedicineSuccess(response: List<PatientMedicineVO>) {
    }

    override fun onPatientMedicineFail(message: String) {
    }

    override fun onPatientInstructionSuccess(response: List<PatientMedicineVO>) {
    }

    override fun onPatientInstructionFail(message: String) {
    }

    override fun onPatientDrugAllergySuccess(response: List<PatientMedicineVO>) {
    }

    override fun onPatientDrugAllergyFail(message: String) {
    }

    override fun onPatientMedicalRecordSuccess(response: List<PatientMedicineVO>) {
    }

    override fun onPatientMedicalRecordFail(message: String) {
    }

    override fun onTapChatPlanButton() {
        // Opens the chat plans screen; the user guide's subscribe button uses the same intent
        // factory.
        val intent = ChatPlansActivity.newIntent(this)
        startActivity(intent)
    }

    // Flags kept in the companion rather than in the Intent: the factories set them before the
    // activity starts and onCreate reads them, so every later instance in the same process sees
    // the last value set.
    companion object {
        private var isPurchaseHistory: Boolean = false
        private var isUserGuideDialogShow: Boolean = false
        /**
         * Requests the purchase-history redirect that onCreate resolves from the stored screen
         * redirect value.
         */
        fun goToRedirectIntent(context: Context, isPurchase: Boolean): Intent {
            isPurchaseHistory = isPurchase
            val intent = Intent(context, MainActivityV2::class.java)
            // NEW_TASK allows starting from a non-activity context, CLEAR_TOP removes activities
            // above an existing MainActivityV2 in its task, and NO_ANIMATION skips the transition.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }

        /**
         * Used after registration; isUserGuide true makes onCreate show the guide dialog.
         */
        fun newIntentFromRegister(context: Context, isUserGuide: Boolean): Intent {
            isUserGuideDialogShow = isUserGuide
            val intent = Intent(context, MainActivityV2::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }
    }
}
