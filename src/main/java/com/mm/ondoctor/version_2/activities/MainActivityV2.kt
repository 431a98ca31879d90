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

/**
 * BottomNavigationView.OnNavigationItemSelectedListener is deprecated in the Material library, so
 * the warning is suppressed for the whole class.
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

    private var addPatientDialog: AddPatientDialog? = null
    // The type is nullable but starts as an empty list rather than null.
    private var mCategories: List<CategoryVO>? = ArrayList()
    private var mArticle: ArticleVO? = null
    private var mArticleVOAsk: ArticleVO? = null
    // Page numbers start at 1 for articles, comments and notifications alike.
    private var mArticlePageNo = 1
    private var mCommentPageNo = 1
    private var mNotificationPageNo = 1
    lateinit var drawerLayout: DrawerLayout
    lateinit var toogle: ActionBarDrawerToggle
    lateinit var menuList: RecyclerView
    // Both positions start at -1, which is not a valid list index.
    private var mReactPos = -1
    private var mCommentPos = -1
    private var messagejson = ""
    private var bottomSheetFragment: CommentBottomSheetFragment? = null
    // Built while the activity is being constructed, before onCreate. The cast fixes which of the
    // many delegate interfaces this class implements is passed to the dialog.
    private var mConfirmationDialog: ConfirmationDialog = ConfirmationDialog(this as LogOutDelegate, "", "", true)
    private var progressDialog: AlertDialog? = null
    private var mCategoryAdapter: CategoryViewPagerAdapter? = null
    private var currentLocalize = ""
    private var mCategoryId: Int? = null
    private var mGroupId = -1
    private var isHasBackStack: Boolean = false
    var isFromVideoArticle: Boolean = false
    private var phoneNumber: TextView? = null

    private lateinit var imageArray: ArrayList<Int>
    private lateinit var contentArray: ArrayList<String>
    private var isDrawerStatus = false
    lateinit var mPresenter: MainPresenter
    private var currentLocalizePosition: Int = 0
    private var isPrivateChat = false
    private var isFromSubscription = false
    private var isSubscriptionExpire = 0
    var conversactionFromNoti = false
    var fromNotification = false
    var selectedNavId = -1
    private var myAddPresenter: AddQuestionPresenter? = null
    private var patientinfo: PatientListVO? = null
    lateinit var myPresenter: PatientAddPresenter
    var userFound: Boolean = false

    lateinit var tvusername: TextView
    lateinit var tvuserphone: TextView
    lateinit var dob: TextView
    lateinit var name: TextView
    lateinit var profile: ImageView
    var badgeLayout : View? = null
    var tvCount: TextView? = null
    
    private var patientUpdateStatus = false

    // Request code that identifies the chat permission request when its result comes back.
    private val mChatPermissionRequestCode = 300
    // The denial counter starts at 0 and the limit is 3.
    private var chatMaxDeniedCount = 3
    private var chatDeniedCount = 0
    // Built at field initialisation with empty strings, with this activity as its delegate.
    private var mChatConfirmationPermissionRequestDialog: ConfirmationPermissionRequestDialog =
        ConfirmationPermissionRequestDialog("", "", this)

    private var patientList: MutableList<PatientListVO> = ArrayList()
    private lateinit var groupName: String

    lateinit var ivprofile: CircleImageView
    lateinit var ivdrawerClosed: ImageView
    lateinit var navigation: NavigationView
    private lateinit var header: View

    var reloadFragment: Boolean = false


    private var mRetryAskDialog: RetryAskDialog =
        RetryAskDialog(this)
    private var mOnDoctorChatLoadingFullScreenDialog: OnDoctorChatLoadingFullScreenDialog? = null
    private var mSubscriptionExpire: SubscriptionExpirePresenter? = null

    lateinit var mPatientListPresenter: PatientListPresenter


    // The article is stored before the detail screen is launched, so mArticle already holds it
    // when this activity resumes.
    override fun onDetail(data: ArticleVO) {
        mArticle = data
        startActivity(ArticleDetailContainerActivity.newIntent(this, data))
    }

    companion object {
        private var isPurchaseHistory: Boolean = false
        private var isUserGuideDialogShow: Boolean = false
        /**
         * The flag is kept in the companion object, not as an intent extra, so every instance
         * shares it and it stays set until the next call to this method reassigns it.
         */
        fun goToRedirectIntent(context: Context, isPurchase: Boolean): Intent {
            isPurchaseHistory = isPurchase
            val intent = Intent(context, MainActivityV2::class.java)
            // NEW_TASK allows a non-activity context to start this activity. CLEAR_TOP reuses an
            // existing instance and finishes the activities above it. NO_ANIMATION skips the
            // transition.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }

        /**
         * Same intent flags as goToRedirectIntent. Only the shared flag that gets set is
         * different.
         */
        fun newIntentFromRegister(context: Context, isUserGuide: Boolean): Intent {
            isUserGuideDialogShow = isUserGuide
            val intent = Intent(context, MainActivityV2::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }
    }
}
