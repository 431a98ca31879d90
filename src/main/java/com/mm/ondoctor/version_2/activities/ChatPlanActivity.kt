/*
 * Shows one doctor's profile, consultation time slots and subscription chat plans, and lets the
 * user buy the selected plan with points. The doctor id, user id and status are kept in companion
 * fields. `newIntent` sets them, and intent extras read in `onNewIntent` can override the first
 * two. `initLayout` then requests the doctor detail, and the success callback fills the header and
 * both adapters. A plan tapped in `ChatPlanAdapter` is stored until the `onTapBuy` delegate
 * callback sends a confirm request. Its result either shows a success dialog and saves the
 * remaining points, or offers a point purchase. While started, the activity is registered on
 * EventBus for point and notification-count updates.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PointPlanSuccessDelegate
import com.mm.ondoctor.version_1.delegate.PointPurchaseDelegate
import com.mm.ondoctor.version_1.dialogs.PointPlanSuccessDialog
import com.mm.ondoctor.version_1.dialogs.PointPurchaseDialog
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.DoctorDetailRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionPlanConfirmRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.ChatPlanAdapter
import com.mm.ondoctor.version_2.adapter.ScriptionPlanAdapter
import com.mm.ondoctor.version_2.adapter.TimeSlotAdapter
import com.mm.ondoctor.version_2.dataVO.DoctorDetailVO
import com.mm.ondoctor.version_2.dataVO.DoctorListShareVO
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.dataVO.SubscriptionChatPlansVO
import com.mm.ondoctor.version_2.dataVO.SubscriptionPlanConfirmVO
import com.mm.ondoctor.version_2.dataVO.SubscriptionPlanVO
import com.mm.ondoctor.version_2.dataVO.TimeSlotVO
import com.mm.ondoctor.version_2.delegates.PremiumChatPlansDelegate
import com.mm.ondoctor.version_2.event.AskDialogEvent
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.DoctorDetailPresenter
import com.mm.ondoctor.version_2.mvp.presenter.SubscriptionPlanPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the presenter view interfaces and the adapter and dialog delegate interfaces, so
 * presenters, `ChatPlanAdapter` and the two dialogs all report back to this instance.
 */
class ChatPlanActivity : BaseActivity(), ViewInterface.DoctorDetailResultView, AskDialogEvent,
    PremiumChatPlansDelegate, ViewInterface.SubscriptionPlanListResultView,
    PointPurchaseDelegate, PointPlanSuccessDelegate {

    private lateinit var mDoctorDetailPresenter: DoctorDetailPresenter
    private lateinit var mSubscriptionPlanPresenter: SubscriptionPlanPresenter

    private lateinit var mTimeSlotAdapter: TimeSlotAdapter
    private lateinit var mChatPlanAdapter: ChatPlanAdapter
    private var mScriptionPlanAdapter: ScriptionPlanAdapter? = null

    /**
     * Stays null until `onTapPremiumChatPlans` stores a plan; `onTapBuy` checks it before
     * confirming.
     */
    private var mSubscriptionPlanVO: SubscriptionPlanVO? = null

    /**
     * Created in `initLayout`; the show and hide callbacks check for null before using it.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * Both are set only in `onCreateOptionsMenu`, so until the menu exists `refreshNotiCount`
     * finds `tvCount` null and does nothing.
     */
    var badgeLayout: View? = null
    var tvCount: TextView? = null

    /**
     * Placeholder instances give the `isAdded` checks an object to test; each one is replaced by a
     * freshly built dialog before it is shown.
     */
    private var mPointPurchaseDialog = PointPurchaseDialog(this,"","","","",1)
    private var mPointPlanSuccessDialog = PointPlanSuccessDialog(this,"","",1)

    /**
     * These fields are shared by every instance, so a later `newIntent` call overwrites the values
     * any existing ChatPlanActivity reads.
     */
    companion object {
        var mDoctorId = 0
        var userID: String = ""
        var mstatus: String = ""

        // The returned Intent carries no extras; the doctor id, user id and status reach the
        // activity only through the companion fields set here.
        fun newIntent(context: Context, doctorId: Int, userId: String, status: String): Intent {
            mDoctorId = doctorId
            userID = userId
            mstatus = status
            return Intent(context, ChatPlanActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_plan)

        // Calling `onNewIntent` directly makes any extras apply on first creation as well as on
        // later deliveries.
        if (intent != null) {
            onNewIntent(intent)
        }

        // `initLayout` runs after the extras are read, so the doctor detail request uses the final
        // `mDoctorId`.
        initLayout()
        clickEvent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            try {
                // The doctor id extra is read as a string and parsed, so "42" becomes 42.
                // Non-numeric text throws, the empty catch swallows it, and the earlier
                // `mDoctorId` is kept.
                if (intent.hasExtra("doctorId") && intent.getStringExtra("doctorId") != null) {
                    mDoctorId = intent.getStringExtra("doctorId")!!.toInt()
                }
                if (intent.hasExtra("userId") && intent.getStringExtra("userId") != null) {
                    userID =intent.getStringExtra("userId")!!.toString()
                }
            } catch (ex: Exception) {
            }
        }
    }

    private fun clickEvent() {
        findViewById<MaterialButton>(R.id.btn_chat_plan_buy).setOnClickListener {
            // The `isAdded` check stops a second tap from stacking another dialog while one is
            // showing; each tap builds a new confirmation dialog of type 2.
            if(!mPointPurchaseDialog.isAdded){
                if(!supportFragmentManager.isDestroyed){
                    mPointPurchaseDialog = PointPurchaseDialog(
                        this,
                        getString(R.string.str_confirmation_title),
                        getString(R.string.str_are_you_sure_want_to_buy),
                        "",
                        getString(R.string.str_buy_plan),
                        2
                    )
                    mPointPurchaseDialog.isCancelable = false
                    mPointPurchaseDialog.show(supportFragmentManager,"Dialog")
                }
            }
        }

        findViewById<Toolbar>(R.id.toolbar_chat_plan).setNavigationOnClickListener {
            finish()
        }

        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener {
            gotoPointPurchaseActivity()
        }
    }

    /**
     * The "Premium" redirect value is stored before `PointPurchaseActivity` starts.
     */
    private fun gotoPointPurchaseActivity(){
        if(!isDestroyed){
            PreferenceUtils.setScreenRedirectValue("Premium")
            startActivity(Intent(this,PointPurchaseActivity::class.java))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2, menu)

        // `menu` is asserted non-null, and the notification item's action view must contain
        // `tv_noti_count`, or the cast below throws.
        badgeLayout = MenuItemCompat.getActionView(menu!!.findItem(R.id.menu_notification))
        tvCount = badgeLayout?.findViewById<TextView>(R.id.tv_noti_count) as TextView
        badgeLayout?.setOnClickListener {
            val intent = Intent(this,NotificationListActivity::class.java)
            startActivity(intent)
        }

        // The badge shows the stored count as text, for example "3", and its card is hidden when
        // the count is 0.
        val messageCount = PreferenceUtils.getMessageCount()

        if (tvCount != null) {
            tvCount!!.text = "" + messageCount
        }

        if (messageCount == 0) {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        } else {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        }

        return true
    }

    private fun initLayout() {

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_chat_plan))

        progressDialog = DialogUtils.progressDialogCreate(this)

        //setting vertical layout manager
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_chat_plan).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_chat_plan).setHasFixedSize(true)

        // This vertical layout manager replaces the one assigned two lines above.
        findViewById<RecyclerView>(R.id.rv_chat_plan).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        findViewById<RecyclerView>(R.id.rv_premium_doctor_time_slot).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_premium_doctor_time_slot).setHasFixedSize(true)

        findViewById<RecyclerView>(R.id.rv_chat_plan).setHasFixedSize(true)

        mDoctorDetailPresenter = DoctorDetailPresenter(this)
        // The second argument is passed as 1. The result arrives in `onDoctorDetailResultSuccess`
        // or `onDoctorDetailResultFail`.
        mDoctorDetailPresenter.onStartDoctorDetailPresenter(this, DoctorDetailRequest(mDoctorId, 1))

        mSubscriptionPlanPresenter = SubscriptionPlanPresenter(this)

        mChatPlanAdapter = ChatPlanAdapter(this, this)
        findViewById<RecyclerView>(R.id.rv_chat_plan).adapter = mChatPlanAdapter

        // Starts with an empty list so the RecyclerView has an adapter before data arrives; the
        // success callback may swap in a new adapter.
        mTimeSlotAdapter = TimeSlotAdapter(ArrayList<TimeSlotVO>())
        findViewById<RecyclerView>(R.id.rv_premium_doctor_time_slot).adapter = mTimeSlotAdapter

        // Each tap flips the time slot list between GONE and VISIBLE, and the icon switches to
        // `ic_hide` when the list is shown and to `ic_add` when it is hidden.
        findViewById<AppCompatImageView>(R.id.iv_show_hide).setOnClickListener {
            if (findViewById<RecyclerView>(R.id.rv_premium_doctor_time_slot).visibility == View.GONE) {
                findViewById<RecyclerView>(R.id.rv_premium_doctor_time_slot).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_show_hide).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_hide))
            } else {
                findViewById<RecyclerView>(R.id.rv_premium_doctor_time_slot).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.iv_show_hide).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_add))
            }
        }
    }

    /**
     * Builds the request from the stored customer id, the fixed value 2, the current doctor id, a
     * null field, and the plan's id and name. A plan with a null id throws at `id!!`.
     */
    private fun confirmSubscriptionPlan(subscriptionPlanVO: SubscriptionPlanVO) {
        val confirmRequest = SubscriptionPlanConfirmRequest(
            PreferenceUtils.getCustomerId().toLong(),
            2L,
            mDoctorId.toLong(),
            null,
            subscriptionPlanVO.id!!.toLong(),
            subscriptionPlanVO.name.toString()
        )
        // The version info bundles customer id, session id, app version name and language code
        // with the request.
        val versionModel = VersionModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            getPackNameInfo(),
            1,
            Constants.getLanguageCode()
        )

        mSubscriptionPlanPresenter.onSubscriptionPlanConfirmPresenter(
            this,
            versionModel,
            confirmRequest
        )
    }

    /**
     * Returns the installed `versionName` and also stores it in `Constants.currentVersion`. If the
     * package lookup fails, it returns "1.0" at once without storing anything.
     */
    private fun getPackNameInfo(): String {
        val version: String = try {
            val pInfo =
                packageManager.getPackageInfo(packageName, 0)
            pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return "1.0"
        }
        try {
            Constants.currentVersion = version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return version
    }

    override fun onDoctorDetailShareResultSuccess(response: DoctorListShareVO) {}

    override fun onDoctorDetailShareResultFail(message: String) {}

    /**
     * Every step sits in one try with an empty catch. If a `!!` on a null list throws, the views
     * already set keep their values and the rest are skipped without notice.
     */
    override fun onDoctorDetailResultSuccess(response: DoctorDetailVO) {
        try {
            findViewById<AppCompatTextView>(R.id.tv_premium_doctor_name).text = response.name
            findViewById<AppCompatTextView>(R.id.tv_premium_doctor_education).text = response.education
            findViewById<AppCompatTextView>(R.id.tv_premium_doctor_license).text = response.doctorLicense
            findViewById<AppCompatTextView>(R.id.tv_premium_doctor_online).text = response.isOffLineDesc
            // Only `isOffLine` equal to 2 selects the offline icon and hides it; null or any other
            // value, such as 1, shows the online icon.
            if (response.isOffLine == null || response.isOffLine != 2) {
                findViewById<AppCompatImageView>(R.id.iv_premium_doctor_online).setImageResource(R.drawable.ic_online_status)
                findViewById<AppCompatImageView>(R.id.iv_premium_doctor_online).visibility = View.VISIBLE
            } else {
                findViewById<AppCompatImageView>(R.id.iv_premium_doctor_online).setImageResource(R.drawable.ic_offline_status)
                findViewById<AppCompatImageView>(R.id.iv_premium_doctor_online).visibility = View.GONE
            }

            Glide.with(applicationContext).load(response.profilePhoto)
                .circleCrop().error(R.drawable.ic_account_profile)
                .placeholder(R.drawable.ic_account_profile)
                .into(findViewById<CircleImageView>(R.id.iv_premium_doctor))

            // An empty plan list leaves the adapter's current data unchanged rather than clearing
            // it.
            if (!response.doctorSubscriptionplan!!.isEmpty()) {
                mChatPlanAdapter.setData(response.doctorSubscriptionplan)
            }
            // A non-empty slot list replaces the adapter instead of updating the existing one.
            if (!response.timeSlot!!.isEmpty()) {
                mTimeSlotAdapter = TimeSlotAdapter(response.timeSlot)
                findViewById<RecyclerView>(R.id.rv_premium_doctor_time_slot).adapter = mTimeSlotAdapter
            }
        }catch (ex:Exception){}
    }

    /**
     * The error dialog offers "Retry" and is skipped once the activity is destroyed.
     */
    override fun onDoctorDetailResultFail(message: String) {
        if(!isDestroyed){
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    override fun onSubscriptionPlanListResultSuccess(response: MutableList<SubscriptionChatPlansVO>) {
    }

    override fun onSubscriptionPlanListResultFail(message: String) {
    }

    /**
     * After showing the success dialog, the remaining point text is saved to preferences. The
     * header text is not refreshed here, only on the next `onResume` or payment event.
     */
    override fun onSubscriptionPlanConfirmResultSuccess(message: String, response: SubscriptionPlanConfirmVO) {
        if(!mPointPlanSuccessDialog.isAdded){
            if(!supportFragmentManager.isDestroyed){
                mPointPlanSuccessDialog = PointPlanSuccessDialog(
                    this,
                    getString(R.string.str_sucessfully),
                    message,
                    1
                )
                mPointPlanSuccessDialog.isCancelable = false
                mPointPlanSuccessDialog.show(supportFragmentManager,"Dialog")
            }
        }
        val customer = PreferenceUtils.getCustomer()
        customer.pointText = response.remainingPointText
        PreferenceUtils.setCustomer(customer)
    }

    override fun onSubscriptionPlanConfirmResultFail(code: Int, message: String) {
        // Code 3 opens the point purchase dialog of type 1 with the server message and a buy-point
        // button. Any other code shows an error dialog that passes this activity as its
        // `AskDialogEvent` listener.
        if(code == 3){
            if(!mPointPurchaseDialog.isAdded){
                if(!supportFragmentManager.isDestroyed){
                    mPointPurchaseDialog = PointPurchaseDialog(
                        this,
                        getString(R.string.str_confirmation_title),
                        message,
                        "",
                        getString(R.string.btn_buy_point),
                        1
                    )
                    mPointPurchaseDialog.isCancelable = false
                    mPointPurchaseDialog.show(supportFragmentManager,"Dialog")
                }
            }
        }else{
            if(!isDestroyed){
                DialogUtils.showErrorDialog(
                    "Oops!",
                    message,
                    "Ask",
                    supportFragmentManager,
                    this
                )
            }
        }

    }

    /**
     * Shows the dialog only if the activity is alive and the dialog is not already showing; any
     * exception is swallowed.
     */
    override fun onShowProgressDialog() {
        try{
            if (!isDestroyed && progressDialog != null && !progressDialog?.isShowing!!) {
                progressDialog?.show()
            }
        }catch (ex:Exception){}

    }

    /**
     * Dismisses only a dialog that is showing, so calling it repeatedly, as `onStop` does, is
     * harmless.
     */
    override fun onHideProgressDialog() {
        try{
            if (progressDialog != null && progressDialog?.isShowing!!) {
                progressDialog?.dismiss()
            }
        }catch (ex:Exception){}
    }

    /**
     * Sets the redirect to "Premium", replaces the selected speciality with a value holding -1 ids
     * and empty strings, and opens the main screen through `goToRedirectIntent`.
     */
    override fun onDismiss() {
        if(!isDestroyed){
            PreferenceUtils.setScreenRedirectValue("Premium")
            PreferenceUtils.setSelectedSpecialityValue(SpecialityVO(-1,"","",-1,"",-1,""))
            startActivity(MainActivityV2.goToRedirectIntent(applicationContext,true))
        }
    }

    /**
     * Only remembers the tapped plan; nothing is sent until `onTapBuy`.
     */
    override fun onTapPremiumChatPlans(data: SubscriptionPlanVO) {
        mSubscriptionPlanVO = data
    }

    /**
     * Copies the point text saved in preferences into the header; failures leave the header
     * unchanged.
     */
    private fun onUpdatePoint() {
        try{
            val customer = PreferenceUtils.getCustomer()

            findViewById<AppCompatTextView>(R.id.tv_header_point).text = customer.pointText
        }catch (ex:Exception){}
    }

    override fun onTapGoToPointPurchase() {
        gotoPointPurchaseActivity()
    }

    /**
     * Without a selected plan no request is made and a toast is shown instead.
     */
    override fun onTapBuy() {
        if(mSubscriptionPlanVO != null){
            confirmSubscriptionPlan(mSubscriptionPlanVO!!)
        }else{
            Toast.makeText(this,"This Doctor can't available at this time ",Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Calls the badge subscriber directly with an empty event so the count is current each time
     * the screen returns.
     */
    override fun onResume() {
        super.onResume()
        onUpdatePoint()
        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }

    override fun onStart() {
        super.onStart()

        // The `isRegistered` check avoids registering twice, which EventBus rejects with an
        // exception. Registering also delivers any sticky `NotiCountEvent`.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering here means events posted while the activity is stopped are not delivered
        // to it; the progress dialog is hidden as well.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }

        onHideProgressDialog()
    }

    /**
     * Acts only while the success dialog is added. With `mstatus` equal to "1` the chat opens
     * before this activity finishes; otherwise it just finishes.
     */
    override fun onTapSuccess() {
        if(mPointPlanSuccessDialog.isAdded){
            mPointPlanSuccessDialog.dismiss()
            if(mstatus == "1"){
                gotoChat()
            }
            finish()
        }
    }

    private fun gotoChat() {
        // Chat opens only for a non-empty `userID`, with language code, plan type "1" and order
        // flag passed as extras.
        if (userID.length > 0 && !isDestroyed) {
                val intent = Intent(this, ConversationActivity::class.java)
                intent.putExtra("userId", userID.toString())
                intent.putExtra("LANGUAGE_CODE", Constants.getLanguageCode())
                intent.putExtra("CHAT_PLAN_TYPE", "1")
                intent.putExtra("displayName", "OnDoctor")
                intent.putExtra("takeOrder", true)
                startActivity(intent)

        }
    }

    /**
     * The payment event's remaining point text is saved to the stored customer, and the header is
     * then updated from preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try{
            //set point to preference
            val customer = PreferenceUtils.getCustomer()
            customer.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customer)

            onUpdatePoint()
        }catch (ex:Exception){}
    }

    /**
     * Being sticky, the last posted event is delivered right after `onStart` registers. The count
     * is always read from preferences, not from the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {
        val messageCount = PreferenceUtils.getMessageCount()

        try {
            if (tvCount != null) {
                if (tvCount != null) {
                    tvCount!!.text = "" + messageCount
                }

                if (messageCount == 0) {
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
                } else {
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
