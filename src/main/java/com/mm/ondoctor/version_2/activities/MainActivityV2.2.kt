package com.mm.ondoctor.version_2.activities

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.beltabex.mobicomkit.api.conversation.Message
import com.beltabex.mobicommons.json.GsonUtils
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.ArticleDetailContainerActivity
import com.mm.ondoctor.version_1.activities.NotificationDetailActivity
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
import com.mm.ondoctor.version_1.localization.LocaleManager
import com.mm.ondoctor.version_1.mvp.presenter.AddQuestionPresenter
import com.mm.ondoctor.version_1.mvp.presenter.MainPresenter
import com.mm.ondoctor.version_1.mvp.presenter.PatientAddPresenter
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionExpirePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network_checker.NetWorkUtils
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.CommentNotiVO
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_1.vos.ReplyCommentNotiVO
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.dataVO.NotificationFromPortalVO
import com.mm.ondoctor.version_2.dataVO.VideoChatConfirmNotiVO
import com.mm.ondoctor.version_2.delegates.HomeVideoDelegate
import com.mm.ondoctor.version_2.delegates.MainDelegate
import com.mm.ondoctor.version_2.delegates.OnDoctorChatPlanDelegate
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.delegates.PrivateDoctorDelegate
import com.mm.ondoctor.version_2.dialog.OnDoctorChatLoadingFullScreenDialog
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.fragments.ArticleVideoFragment
import com.mm.ondoctor.version_2.fragments.DoctorCategoryListFragment
import com.mm.ondoctor.version_2.fragments.HomeFragmentV2
import com.mm.ondoctor.version_2.fragments.ProfileFragmentV2

import java.util.TimeZone

class MainActivityV2 : BaseActivity(),
        BottomNavigationView.OnNavigationItemSelectedListener,
        UserAskDelegate, PatientListDelegate,
        UserMenuDelegate, DiseaseDelegate,
        RelatedArticleDelegate, ViewInterface.MainResultView,
        CategoryDelegate, CommentDelegate, DiseaseListDelegate, PhoneCallDelegate,
        LogOutDelegate, RequireFieldDelegate, HomeVideoDelegate, ViewInterface.PatientAddResultView,
        ViewInterface.AddQuestionResultView, AddPatientDelegate, NotificationDelegate, MainDelegate,
        PrivateDoctorDelegate, PermissionRequestDelegate,
        RetryAskDelegate, ViewInterface.PatientListResultView,
        ViewInterface.SubscriptionExpireResultView, OnDoctorChatPlanDelegate {


    // Variable int
    private var selectedNavId: Int = -1
    private var mGroupId: Int = -1

    // Variable String
    private var messagejson = ""

    // Variable Boolean
    private var fromNotification = false
    private var conversactionFromNoti = false
    private var isPrivateChat: Boolean = false
    private var isDrawerStatus: Boolean = false
    private var isHasBackStack: Boolean = false

    // Views, presenters and dialogs
    private lateinit var header: View
    lateinit var profile: ImageView
    lateinit var name: TextView
    private lateinit var phoneNumber: TextView
    private lateinit var pd: AlertDialog
    private lateinit var addPatientDialog: AddPatientDialog
    private lateinit var mOnDoctorChatLoadingFullScreenDialog: OnDoctorChatLoadingFullScreenDialog
    lateinit var mPresenter: MainPresenter
    lateinit var myPresenter: PatientAddPresenter
    private lateinit var myAddPresenter: AddQuestionPresenter
    private lateinit var mSubscriptionExpire: SubscriptionExpirePresenter
    private var patientList: List<PatientListVO>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawer_main_v2)
        val context = this

        //init language  manager
        val languageManager = LocaleManager(context)
        changeLocale(languageManager.language)
        //----------------------
        val intent = intent


        // Without a login session, none of the presenters, dialogs or header views below are
        // initialised, and the activity only redirects.
        if (!PreferenceUtils.getLoginSession()) {
            goToRegisterActivity()
        } else {
            //init all presenter and dialog
            myPresenter = PatientAddPresenter(this)
            myAddPresenter = AddQuestionPresenter(this)
            pd = DialogUtils.progressDialogCreate(context)
            mPresenter = MainPresenter(this)
            addPatientDialog = AddPatientDialog(context, this)

            setUpLanguage()
            //init general layouts
            initLayout()
            // set click listener
            clickEvent()

            //setup menu item blog and disease
            dataMenuSet()

            //setup header data on drawer
            profile = header.findViewById(R.id.iv_profile)
            name = header.findViewById(R.id.tv_profile_name)
            phoneNumber = header.findViewById(R.id.tv_profile_phone)
            name.text = PreferenceUtils.getCustomer().name
            phoneNumber.text = PreferenceUtils.getCustomer().phoneNo
            Log.e("USER_DATA", Gson().toJson(PreferenceUtils.getCustomer()))

            //Load image with Glide
            Glide.with(applicationContext)
                    .load(PreferenceUtils.getProfilePhoto())
                    .circleCrop()
                    .error(R.drawable.ic_account_profile)
                    .placeholder(R.drawable.ic_account_profile)
                    .into(profile)

            //Toolbar navigation icon opens the drawer or goes back
            findViewById<Toolbar>(R.id.toolbar_v2).setNavigationOnClickListener {
                // While the customer name is empty, the navigation icon does nothing.
                if (PreferenceUtils.getCustomer().name.toString() != "") {
                    if (isDrawerStatus) {
                        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
                        drawer.openDrawer(GravityCompat.START)
                    } else {
                        // When the drawer is not in use and there is no back stack, the tap is
                        // ignored.
                        if (isHasBackStack) {
                            onBackPressed()
                        }
                    }
                }
            }

            //notification data from remote or notification listener
            if (intent != null) {
                // The launch intent goes through the same path as later intents. This runs before
                // loginForChat and the fromNotification check, so both see whatever it sets.
                onNewIntent(intent)
            }
            //log in to chat; userFound is set when the message's group id matches a patient
            loginForChat()


            // An activity opened from a notification skips default tab selection. The flag is
            // cleared so it only applies to this start.
            if (!fromNotification) {
                if (isPurchaseHistory) {
                    when (PreferenceUtils.getScreenRedirectValue()) {
                        "OnDoctor" -> {
                            // Selecting the ask tab opens chat instead of a fragment and does not
                            // record a tab. selectedNavId is set to home so that onResume comes
                            // back to home.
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
                    // Once the stored redirect is used, it is reset to "Profile" for the next
                    // purchase-history start.
                    PreferenceUtils.setScreenRedirectValue("Profile")
                } else {
                    // A customer with no name is sent to the profile tab and ProfileActivity
                    // before anything else.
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
                fromNotification = false
            }

            mOnDoctorChatLoadingFullScreenDialog = OnDoctorChatLoadingFullScreenDialog(this)
            mSubscriptionExpire = SubscriptionExpirePresenter(this@MainActivityV2)
        }
        if (isUserGuideDialogShow) {
            dialogScreenGuide()
        }
        findViewById<AppCompatImageView>(R.id.ivLogo).setOnClickListener {

        }

    }


    /**
     * Adds an event to the first calendar the provider returns and attaches an alert reminder.
     * startTime is epoch milliseconds, as DTSTART expects, and reminder is minutes before the
     * start.
     */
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
        // The query has no selection, so the first row is whatever calendar the provider lists
        // first. With no rows or a null cursor, the id falls back to "1".
        calId = if (cursor != null && cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID))
        } else {
            "1"
        }

        // The cursor is only needed for the id and is closed before any insert.
        cursor?.close()

        val values = ContentValues()
        val timeZone = TimeZone.getDefault()

        values.apply {
            put(CalendarContract.Events.DTSTART, startTime)
            put(CalendarContract.Events.DURATION, "36000")
            put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)
            put(CalendarContract.Events.TITLE, title)
            // calId is never null here because both branches assign it. toInt throws if the
            // provider's id is not numeric.
            put(CalendarContract.Events.CALENDAR_ID, calId!!.toInt())
            put(CalendarContract.Events.HAS_ALARM, 1)
        }

        val uri = contentResolver.insert(Uri.parse("content://com.android.calendar/events"), values)

        // The new event's id is the last path segment of the returned URI. A null URI from the
        // insert throws here, so no reminder is written.
        val eventID = uri!!.lastPathSegment

        // Insert a reminder for the new event

        val values2 = ContentValues()

        values2.apply {
            // The reminder is linked to the event only through this id, so it has to be inserted
            // after the event.
            put(CalendarContract.Reminders.EVENT_ID, eventID)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            put(CalendarContract.Reminders.MINUTES, reminder)
        }

        contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values2)
    }


    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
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


    private var groupName: String? = null
    var userFound: Boolean = false

    private fun gotoVideoCallListActivity(notificationData: VideoChatConfirmNotiVO) {
        onTapAskVideoCallHistory()
    }

    private fun loginForChat() {
        if (NetWorkUtils.isOnline(this)) {
            val currentPasientList = PreferenceUtils.getCustomer().patientList

            val count = 0
            // groupName defaults to the customer's own name. A null name throws here.
            groupName = PreferenceUtils.getCustomer().name!!

            // The stored message is parsed only when chat was reached from a notification and JSON
            // is present. Otherwise the login uses position 0.
            if (this.conversactionFromNoti && messagejson.isNotEmpty()) {


                val message = GsonUtils.getObjectFromJson(messagejson, Message::class.java) as Message

                try {
                    var userPosition = 0
                    // The loop does not stop at a match, so the last patient with a matching group
                    // wins. With no match, userPosition stays 0 and userFound keeps its previous
                    // value.
                    for (i in currentPasientList.indices) {
                        val storeGroupID = currentPasientList[i].groupId
                        // A stored group id of "-1" means the patient has no group. The message id
                        // is turned into a decimal string to match the stored form, e.g. 42
                        // becomes "42".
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

            // The error dialog is a fragment dialog, so it is not shown once the activity is
            // destroyed.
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
        // Every tab change first drops the back stack and brings the bottom bar back.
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
            R.id.navigation_ask_ondoctor_v2 -> {
                // This tab starts chat instead of swapping a fragment. selectedNavId is left
                // unchanged, so onResume reselects the previous tab, and any group id is cleared.
                isPrivateChat = true
                if (!checkPermissionForChat()) {
                    showChatMessageAlertDialog()
                } else {
                    startChat()
                }
                // -1 marks no chat group selected.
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

    /**
     * Replaces the container content without adding to the back stack.
     */
    private fun swapFragment(fragment: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fl_v2, fragment)
        fragmentTransaction.commit()
    }

    private fun onCommentFromNotification(notificationData: CommentNotiVO, notitype: String) {

        val intent = Intent(this@MainActivityV2,
                ArticleDetailContainerActivity::class.java)
        intent.putExtra("notiType", notitype)
        val bundle = Bundle()
        // The Serializable VO is wrapped in a Bundle, and that Bundle is stored under the same
        // "dataType" key. The receiver has to read the bundle extra first, then the VO inside it.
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
        onUpdatePoint()
        updateMenuProfile()
        // Reapplies the last tab recorded through the bar. -1 means no tab has been recorded yet.
        if (selectedNavId != -1) {
            findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = selectedNavId
        }

        // The notification count is refreshed on every resume, not only on first start.
        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }

    companion object {
        /**
         * These flags live in the companion object, so they are shared by all instances and
         * survive activity recreation, but not process death.
         */
        private var isPurchaseHistory: Boolean = false
        var isUserGuideDialogShow: Boolean = false
    }

}
