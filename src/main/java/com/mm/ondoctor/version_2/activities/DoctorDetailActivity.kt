/*
 * Shows one doctor's profile and lets the user chat with that doctor or book a video session.
 * initLayout reads the intent extras and asks DoctorDetailPresenter for the details, and
 * initScreenForData then fills the header and builds a two-style tab pager. The pager's page
 * selection rewrites the shared `status` string between "1" (chat) and "2" (premium/video). The
 * ask button branches on the current page, `status` and `currentDoctorVO.bookingMode`: chat goes
 * through the subscription-expiry check, manual booking goes through a confirmation dialog into a
 * support conversation, and automatic booking goes straight to BookingDoctorActivity. EventBus
 * registration between onStart and onStop keeps the point balance and the notification badge
 * current.
 */
package com.mm.ondoctor.version_2.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.bumptech.glide.Glide
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionPremiumExpirePresenter
import com.mm.ondoctor.version_1.network.request.DoctorDetailRequest
import com.mm.ondoctor.version_1.network.request.PremiumDoctorDetailShareRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionPremiumExpireRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.PagerDoctorScheduleAdapter
import com.mm.ondoctor.version_2.dataVO.DoctorDetailVO
import com.mm.ondoctor.version_2.dataVO.DoctorListShareVO
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.dataVO.PremiumDoctorVO
import com.mm.ondoctor.version_2.delegates.ConfirmVideoBookingDelegate
import com.mm.ondoctor.version_2.delegates.DoctorChatVideoUpdateDelegate
import com.mm.ondoctor.version_2.dialog.ConfirmationVideoBookingDialog
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.DoctorDetailPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import kotlinx.android.synthetic.main.activity_doctor_detail_v2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the presenter, pager-delegate and dialog callback interfaces, so the presenters, the
 * schedule adapter and the confirmation dialog all report back into this activity.
 */
class DoctorDetailActivity : BaseActivity(),
    ViewInterface.DoctorDetailResultView,
    DoctorChatVideoUpdateDelegate,
    com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.SubscriptionPremiumExpireResultView,
    ConfirmVideoBookingDelegate {

    /**
     * Compared against `currentDoctorVO.bookingMode`; any other mode value makes the premium
     * branch of the ask button do nothing.
     */
    companion object {
        private const val BOOKING_MODE_MANUAL = 1 //Manual Booking
        private const val BOOKING_MODE_AUTO = 2 // Automatic Booking
    }

    /**
     * Comes from the "detail" or "doctorReferralId" extra. While it is 0, and no referral extra is
     * present, no detail request is sent. It is also handed to the pager adapter and to the share
     * request.
     */
    private var mPremiumDoctorId = 0
    /**
     * Created once in initLayout and reused for every presenter call; null only before initLayout
     * runs.
     */
    private var pd: AlertDialog? = null
    private lateinit var mDoctorDetailPresenter: DoctorDetailPresenter
    private lateinit var mSubscriptionPremiumExpire: SubscriptionPremiumExpirePresenter
    /**
     * Assigned only in onUpdateDoctorData. The ask button reads it, so the button depends on that
     * callback having fired first.
     */
    private lateinit var currentDoctorVO: DoctorDetailVO
    /**
     * Both badge views stay null until onCreateOptionsMenu runs; refreshNotiCount skips its work
     * while `tvCount` is null.
     */
    var badgeLayout: View? = null
    var tvCount: TextView? = null
    /**
     * Chat channel of the doctor; while empty, gotoChat opens nothing.
     */
    var userid: String = ""
    /**
     * Filled from the detail response; an empty value makes the chat path skip the expiry check.
     */
    var doctorId: String = ""
    /**
     * "1" means the chat flow and "2" the premium/video flow. It is set from the intent, forced to
     * "2" by a referral, rewritten on every page change, and sent as the request type for both
     * detail and share.
     */
    var status: String = "1"
    /**
     * Replaced with a real dialog in gotoBuyCustomerServiceForVideoActivity; the placeholder from
     * initLayout only lets the first `isAdded` check run.
     */
    private lateinit var mConfirmationVideoBookingDialog: ConfirmationVideoBookingDialog
    /**
     * Written just before the confirmation dialog is shown and read back in onTapDoctorBooking.
     */
    private lateinit var premiumDoctorVO: PremiumDoctorVO
    /**
     * 1 = chat only, 2 = video only, 3 = both; passed to PagerDoctorScheduleAdapter.
     */
    private var tabLayoutStyle = 3
    private var mSpecialityName = ""
    private var mImageUrl = ""
    private var mTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doctor_detail_v2)
        mSubscriptionPremiumExpire = SubscriptionPremiumExpirePresenter(this)
        initLayout()
        clickEvent()
    }

    private fun clickEvent() {
        toolbar_doctor_detail.setNavigationOnClickListener {
            finish()
        }
        btn_doctor_detail_ask.setOnClickListener {
            // Page 0 still tests `status`, because `status` only changes inside onPageSelected and
            // can otherwise keep the value from the intent.
            if (vp_scheduler.currentItem == 0) {
                if (status == "2") {
                    if (currentDoctorVO.bookingMode == BOOKING_MODE_MANUAL) {
                        // Copies the detail fields into a PremiumDoctorVO; the last five arguments
                        // are fixed at 0, "", 0, 0, "".
                        val doctorVO = PremiumDoctorVO(
                            currentDoctorVO.doctorId,
                            currentDoctorVO.name ,
                            currentDoctorVO.phoneNo ,
                            currentDoctorVO.education ,
                            currentDoctorVO.biography ,
                            currentDoctorVO.doctorLicense ,
                            currentDoctorVO.gender ,
                            currentDoctorVO.genderDesc ,
                            currentDoctorVO.profilePhoto ,
                            currentDoctorVO.channelId ,
                            currentDoctorVO.isOffLine,
                            currentDoctorVO.isOffLineDesc ,
                            currentDoctorVO.pointPerHour ,
                            currentDoctorVO.pointPerHourText ,
                            currentDoctorVO.premiumDoctor,
                            currentDoctorVO.description ,
                            currentDoctorVO.timeSlot,
                            currentDoctorVO.doctorSubscriptionplan,
                            0,
                            "",
                            0,
                            0,
                            "")


                        // A null specialty becomes the text "null" here.
                        gotoBuyCustomerServiceForVideoActivity(doctorVO,currentDoctorVO.specialty.toString())

                    } else if (currentDoctorVO.bookingMode == BOOKING_MODE_AUTO) {
                        // The `!!` throws if the detail has no doctorId.
                        startActivity(BookingDoctorActivity.newIntent(this, currentDoctorVO.doctorId!!))
                    }
                } else {
                    // `toInt()` requires a numeric doctorId, for example "42" → 42.
                    if (doctorId != "") {
                        checkSubscriptionPremiumExpire(doctorId.toInt())

                    }
                }
            } else {
                // Every page other than 0 takes the booking-mode route, whatever `status` holds.
                if (currentDoctorVO.bookingMode == BOOKING_MODE_MANUAL) {
                    val doctorVO = PremiumDoctorVO(
                        currentDoctorVO.doctorId,
                        currentDoctorVO.name ,
                        currentDoctorVO.phoneNo ,
                        currentDoctorVO.education ,
                        currentDoctorVO.biography ,
                        currentDoctorVO.doctorLicense ,
                        currentDoctorVO.gender ,
                        currentDoctorVO.genderDesc ,
                        currentDoctorVO.profilePhoto ,
                        currentDoctorVO.channelId ,
                        currentDoctorVO.isOffLine,
                        currentDoctorVO.isOffLineDesc ,
                        currentDoctorVO.pointPerHour ,
                        currentDoctorVO.pointPerHourText ,
                        currentDoctorVO.premiumDoctor,
                        currentDoctorVO.description ,
                        currentDoctorVO.timeSlot,
                        currentDoctorVO.doctorSubscriptionplan,
                        0,
                        "",
                        0,
                        0,
                        "")
                    gotoBuyCustomerServiceForVideoActivity(doctorVO,currentDoctorVO.specialty.toString())

                } else if (currentDoctorVO.bookingMode == BOOKING_MODE_AUTO) {
                    startActivity(BookingDoctorActivity.newIntent(this, currentDoctorVO.doctorId!!))
                }

            }
        }
        btn_header_buy_point.setOnClickListener {
            gotoPointPurchaseActivity()
        }
        iv_share.setOnClickListener {
            shareDoctorDetailApi()
        }
        iv_doctor_detail.setOnClickListener {
            if (mImageUrl != "") {
                goZoomImageActivity(mImageUrl)
            }
        }
    }

    /**
     * Stores the doctor and the speciality for onTapDoctorBooking, the dialog's confirm callback.
     */
    private fun gotoBuyCustomerServiceForVideoActivity(
        mPremiumDoctorVO: PremiumDoctorVO,
        specialityName: String
    ) {
        premiumDoctorVO = mPremiumDoctorVO
        mSpecialityName = specialityName
        // A new dialog is created only while the previous one is not attached, so repeated taps do
        // not stack dialogs. Any exception from showing it is swallowed.
        if (!mConfirmationVideoBookingDialog.isAdded) {
            try {
                // Skips the show when the fragment manager is already destroyed, which would
                // otherwise throw.
                if (!supportFragmentManager.isDestroyed) {
                    mConfirmationVideoBookingDialog =
                        ConfirmationVideoBookingDialog(
                            getString(R.string.str_confirmation_title),
                            getString(R.string.str_are_you_sure_want_to_video_booking), this
                        )
                    mConfirmationVideoBookingDialog.show(supportFragmentManager, "Dialog")
                }
            } catch (ex: Exception) {

            }
        }
    }

    /**
     * Opens the doctor's own conversation using `userid`. The chat message from the expiry check,
     * when non-empty, goes under both "ARTICLE_NAME" and "article_message".
     */
    private fun gotoChat(chatMessage: String) {
        if (userid.isNotEmpty()) {
            val intent = Intent(this, ConversationActivity::class.java)
            if (chatMessage != "") {
                intent.putExtra("ARTICLE_NAME", chatMessage)
                intent.putExtra("article_message",chatMessage)
            }
            intent.putExtra("LANGUAGE_CODE",Constants.languageCode)
            intent.putExtra("CHAT_PLAN_TYPE", "1")
            intent.putExtra("userId", userid.toString())
            intent.putExtra("displayName", "onDoctor")
            intent.putExtra("takeOrder", true)
            startActivity(intent)
        }

    }

    /**
     * The order matters: "detail_status" is read before the ids, and a "doctorReferralId"
     * overrides both the id and `status` and requests type 2. The placeholder dialog must exist
     * before clickEvent wires the buttons.
     */
    @SuppressLint("SetTextI18n")
    private fun initLayout() {
        setSupportActionBar(toolbar_doctor_detail)
        if (intent.hasExtra("detail_status")) {
            // A missing string extra turns into the text "null" here.
            status = intent.getStringExtra("detail_status").toString()
        }
        if (intent.hasExtra("detail")) {
            mPremiumDoctorId = intent.getIntExtra("detail", 0)
        }
        if (intent.hasExtra("title")) {
            mTitle = intent.getStringExtra("title").toString()
            if (mTitle != "") {
                toolbar_title_chat_plan.text = mTitle
            }
        }

        pd = DialogUtils.progressDialogCreate(this)
        mDoctorDetailPresenter = DoctorDetailPresenter(this)
        mConfirmationVideoBookingDialog = ConfirmationVideoBookingDialog("", "", this)
        if (intent.hasExtra("doctorReferralId")) {
            status = "2"
            mPremiumDoctorId = intent.getIntExtra("doctorReferralId", 0)
            mDoctorDetailPresenter.onStartDoctorDetailPresenter(
                this,
                DoctorDetailRequest(mPremiumDoctorId, 2)
            )
        } else {
            // Without a referral, the request type is `status` parsed as an Int, for example "1" →
            // 1.
            if (mPremiumDoctorId != 0) {
                mDoctorDetailPresenter.onStartDoctorDetailPresenter(
                    this,
                    DoctorDetailRequest(mPremiumDoctorId, status.toInt())
                )
            }
        }
    }

    /**
     * Inflates the notification menu and turns its action view into a badge that opens
     * NotificationListActivity.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2, menu)
        val menuItem: MenuItem = menu!!.findItem(R.id.menu_notification)
        badgeLayout = MenuItemCompat.getActionView(menuItem)
        tvCount = badgeLayout?.findViewById<View>(R.id.tv_noti_count) as TextView
        badgeLayout?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@DoctorDetailActivity, NotificationListActivity::class.java)
                startActivity(intent)
            }
        })
        // The badge count comes from the stored message count; a count of 0 hides the badge card,
        // and any other count shows it.
        val getNotiCount = PreferenceUtils.getMessageCount()
        tvCount?.let {
            it.text = getNotiCount.toString()
        }
        if (getNotiCount == 0) {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        } else {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        }
        return true
    }

    /**
     * The whole body runs inside one try block, so any exception silently skips the remaining
     * setup, including the pager. One example is the `!!` on a null channelId.
     */
    @SuppressLint("SetTextI18n", "DefaultLocale")
    private fun initScreenForData(response: DoctorDetailVO) {
        try {
            tv_doctor_detail_name.text = response.name
            tv_doctor_detail_online.text = response.isOffLineDesc
            tv_doctor_detail_speciality.text = response.specialty
            tv_doctor_detail_education.text = response.education
            // `userid` is replaced only by a non-empty channel; an empty one keeps the previous
            // value.
            if (response.channelId!!.isNotEmpty()) {
                userid = response.channelId!!
            }
            // A null doctorId becomes the text "null", which would make the later `toInt()` calls
            // throw.
            doctorId = response.doctorId.toString()
            Glide.with(applicationContext)
                .load(response.profilePhoto)
                .circleCrop()
                .error(R.drawable.ic_account_profile)
                .placeholder(R.drawable.ic_account_profile)
                .into(iv_doctor_detail)
            mImageUrl = response.profilePhoto.toString()
            tv_doctor_detail_online.text = response.isOffLineDesc
            // An isOffLine value of 2 sets the offline icon but hides it; any other value shows
            // the online icon.
            if (response.isOffLine == 2) {
                iv_premium_doctor_online.setImageResource(R.drawable.ic_offline_status)
                iv_premium_doctor_online.visibility = View.GONE
            } else {
                iv_premium_doctor_online.setImageResource(R.drawable.ic_online_status)
                iv_premium_doctor_online.visibility = View.VISIBLE
            }
            // Sets the button's initial look from `status`; onPageSelected restyles it later.
            if (status == "2") {
                btn_doctor_detail_ask.setIconResource(R.drawable.ic_videocam)
                btn_doctor_detail_ask.text = getString(R.string.btn_text_ask_doctor_premium)
            } else {
                btn_doctor_detail_ask.setIconResource(R.drawable.ic_message)
                btn_doctor_detail_ask.text = getString(R.string.btn_text_ask_doctor_v2)

            }
            // Example: chatAvailable 1 and videoAvailable 0 gives 1; chatAvailable 0 and
            // videoAvailable 1 gives 2; both 0 fall to `else` and give 3, the same as both 1.
            tabLayoutStyle = when {
                response.chatAvailable == 1 && response.videoAvailable == 1 -> {
                    //Both Chat and Video Booking Enable
                    3
                }
                response.chatAvailable == 1 && response.videoAvailable != 1 -> {
                    //Only Chat Available
                    1
                }
                response.chatAvailable != 1 && response.videoAvailable == 1 -> {
                    // Only Video Booking Available
                    2
                }
                else -> {
                    3
                }
            }
            val adapter = PagerDoctorScheduleAdapter(
                this,
                supportFragmentManager,
                mPremiumDoctorId,
                tabLayoutStyle,
                this
            )
            // The adapter is built with the current `mPremiumDoctorId`, so it must come after
            // initLayout set that id.
            vp_scheduler.adapter = adapter
            tb_type.setupWithViewPager(vp_scheduler)
            vp_scheduler.addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Position 1 switches to the premium flow ("2"); every other position switches to
                // chat ("1"), together with the button icon and text.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        1 -> {
                            // Chat Doctor Premium
                            btn_doctor_detail_ask.setIconResource(R.drawable.ic_videocam)
                            btn_doctor_detail_ask.text = getString(R.string.btn_text_ask_doctor_premium)
                            status = "2"
                        }
                        else -> {
                            // Chat Doctor v2
                            btn_doctor_detail_ask.setIconResource(R.drawable.ic_message)
                            btn_doctor_detail_ask.text = getString(R.string.btn_text_ask_doctor_v2)
                            status = "1"
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            // Selects the page that matches `status`; `status` "2" lands on page 1, whose
            // selection sets "2" again.
            if (status == "2") {
                vp_scheduler.setCurrentItem(1)
            } else {
                vp_scheduler.setCurrentItem(0)
            }

        } catch (ex: Exception) {
        }
    }

    /**
     * Screen setup happens only after a successful detail response.
     */
    override fun onDoctorDetailResultSuccess(response: DoctorDetailVO) {
        initScreenForData(response)
    }

    /**
     * Skips the error dialog once the activity is destroyed, so no fragment is shown on a dead
     * manager.
     */
    override fun onDoctorDetailResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    override fun onDoctorDetailShareResultSuccess(response: DoctorListShareVO) {
        shareProduct(response)
    }

    override fun onDoctorDetailShareResultFail(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    /**
     * The chat opens only while `status` is "1"; with "2", a success does nothing.
     */
    override fun onSubscriptionPremiumExpireResultSuccess(
        responseCode: Int,
        responseMessage: String,
        chatMessage: String
    ) {
        if (status == "1") {
            gotoChat(chatMessage)
        }
    }

    /**
     * A failure sends the user to ChatPlanActivity with the doctor, the channel and the current
     * `status`; `doctorId.toInt()` needs a numeric id.
     */
    override fun onSubscriptionPremiumExpireResultFail(message: String) {
        if (!isDestroyed) {
            startActivity(ChatPlanActivity.newIntent(this, doctorId.toInt(), userid,status))
        }
    }

    /**
     * Shows the dialog only when it is not already visible, so repeated presenter calls are
     * harmless.
     */
    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed) {
                if (pd != null && !pd!!.isShowing) {
                    pd!!.show()
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Also called from onStop, so a dialog never outlives the visible screen; exceptions are
     * ignored.
     */
    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Sends the stored customer and session ids, the app version and a fixed 1 together with the
     * doctor id.
     */
    private fun checkSubscriptionPremiumExpire(doctorId: Int) {
        val request = SubscriptionPremiumExpireRequest(doctorId)
        mSubscriptionPremiumExpire.onSubscriptionPremiumExpirePresenter(
            this.applicationContext,
            VersionModel(
                PreferenceUtils.getCustomerId(),
                PreferenceUtils.getSessionId(),
                getPackNameInfo(),
                1
            ),
            request
        )
    }

    /**
     * Falls back to "1.0" when the package lookup fails. As a side effect it stores the version in
     * `Constants.currentVersion`.
     */
    private fun getPackNameInfo(): String {
        var version = "1.0"
        try {
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            version = pInfo.versionName
            Constants.currentVersion = version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }

    /**
     * Reads the point text from the stored customer, not from any event, so callers must save the
     * customer first.
     */
    @SuppressLint("SetTextI18n")
    private fun onUpdatePoint() {
        try {
            val customer = PreferenceUtils.getCustomer()
            tv_header_point.text = customer.pointText
        } catch (ex: Exception) {

        }
    }

    /**
     * Refreshes the balance and the badge each time the screen returns, by calling the subscriber
     * directly with an empty event.
     */
    override fun onResume() {
        super.onResume()
        onUpdatePoint()
        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }

    /**
     * The `isRegistered` check avoids a second registration, which EventBus rejects with an
     * exception.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregisters in onStop to pair with onStart, so events are received only while the screen is
     * visible.
     */
    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        onHideProgressDialog()
    }

    private fun gotoPointPurchaseActivity() {
        startActivity(Intent(this, PointPurchaseActivity::class.java))
    }

    /**
     * The only writer of `currentDoctorVO`, which the ask button needs.
     */
    override fun onUpdateDoctorData(mDoctorDetailVO: DoctorDetailVO) {
        currentDoctorVO = mDoctorDetailVO
    }

    /**
     * Both the doctor id and `status` are widened to Long; `status` must be numeric, for example
     * "2" → 2L.
     */
    private fun shareDoctorDetailApi() {
        mDoctorDetailPresenter.onStartDoctorDetailSharePresenter(
            this,
            PremiumDoctorDetailShareRequest(mPremiumDoctorId.toLong(), status.toLong())
        )
    }

    /**
     * Uses the share helper from BaseActivity; the actual share starts only after the share
     * request succeeds.
     */
    private fun shareProduct(doctorListShareVO: DoctorListShareVO) {
        val facebookShareUtils = this.facebookShareUtils
        // description, facebookShareUrl and title are passed as is; sharedLink accepts null.
        facebookShareUtils.sharedLink(
            doctorListShareVO.description,
            doctorListShareVO.facebookShareUrl,
            doctorListShareVO.title
        )
    }

    /**
     * Runs on the main thread. It writes the remaining points into the stored customer before
     * onUpdatePoint reads them back, so the order of these steps matters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customer = PreferenceUtils.getCustomer()
            customer.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customer)
            onUpdatePoint()
        } catch (ex: Exception) {
        }
    }

    /**
     * Opens a support conversation, not the doctor's. An empty channelId does nothing, and an
     * empty title becomes "Customer Support".
     */
    @SuppressLint("LogNotTimber")
    private fun goToChat(
        channelId: String,
        title: String,
        mPremiumDoctorVO: PremiumDoctorVO,
        specialityName: String
    ) {
        if (channelId.isNotEmpty()) {
            var mChatTitle = title
            if (mChatTitle == "") {
                mChatTitle = "Customer Support"
            }
            var mArticleMessageInput = ""
            try {
                // The prefilled text is the fixed marker, the doctor id, "@", the localized
                // booking text, a blank line, the doctor's name and the speciality. For id 42 it
                // starts "@VD-000001@42@".
                mArticleMessageInput =
                    ("" + "@VD-000001@" + mPremiumDoctorVO.doctorId + "@" + resources.getString(
                        R.string.to_video_booking
                    ) + "\n\n" + mPremiumDoctorVO.name + "\n" + specialityName)
            } catch (e: java.lang.Exception) {
            }
            val intent = Intent(this, ConversationActivity::class.java)
            // When building the text threw, no article extra is sent and the conversation opens
            // empty.
            if (mArticleMessageInput != "") {
                intent.putExtra("ARTICLE_NAME", mArticleMessageInput)
            }
            intent.putExtra("userId", channelId)
            intent.putExtra("LANGUAGE_CODE",Constants.languageCode)
            intent.putExtra("CHAT_PLAN_TYPE", "1")
            intent.putExtra("displayName", mChatTitle)
            intent.putExtra("takeOrder", true)
            startActivity(intent)
        }

    }

    /**
     * Confirm callback of the booking dialog. `premiumDoctorVO` was set just before that dialog
     * opened, and the support channel and title come from preferences.
     */
    override fun onTapDoctorBooking() {
        if (premiumDoctorVO.doctorId != null) {
            val customerServiceVO = PreferenceUtils.getCustomerServiceValue()
            val supportChannelId = customerServiceVO.supportChannelId
            val supportChatTitle = customerServiceVO.supportChatTitle
            goToChat(supportChannelId, supportChatTitle, premiumDoctorVO, mSpecialityName)
        }
    }

    /**
     * Reached only with a non-empty image URL; failures to start the activity are ignored.
     */
    private fun goZoomImageActivity(picture: String) {
        try {
            startActivity(
                ZoomImageActivity.newIntent(
                    this,
                    picture
                )
            )
        } catch (ex: Exception) {
        }
    }

    /**
     * Sticky, so registering in onStart delivers the last posted event at once. The count always
     * comes from preferences, not from the event.
     */
    @SuppressLint("LogNotTimber")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {
        var messageCount = PreferenceUtils.getMessageCount()
        try {
            // Before the menu exists, `tvCount` is null and nothing is updated;
            // onCreateOptionsMenu applies the count later.
            if (tvCount != null) {
                tvCount?.let {
                    it.text = messageCount.toString()
                }
                if (messageCount == 0) {
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
                } else {
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)
                        ?.visibility = View.VISIBLE
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
