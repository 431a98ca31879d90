/*
 * Lists the signed-in customer's premium chat subscriptions and opens a chat for one after a
 * server-side expiry check. Each resume reloads the list through PremiumChatHistoryPresenter, and
 * the success callback fills the adapter. A tap on a row first checks four runtime permissions,
 * then asks SubscriptionPremiumExpirePresenter about that subscription. The expiry callbacks start
 * ConversationActivity. When a contact id was handed in through newIntent, the list callback
 * starts the expiry check for that contact by itself, so no tap is needed. The shared state is
 * mSubscriptionVO (the tapped row) and the static mContactIds ("0" means no contact is pending).
 */
package com.mm.ondoctor.version_2.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.SubscriptionPremiumExpirePresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.SubscriptionPremiumExpireResultView
import com.mm.ondoctor.version_1.network.request.SubscriptionPremiumExpireRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.PremiumChatHistoryAdapter
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.dataVO.PremiumSubscriptionVO
import com.mm.ondoctor.version_2.delegates.PermissionRequestDelegate
import com.mm.ondoctor.version_2.delegates.PremiumChatHistoryDelegate
import com.mm.ondoctor.version_2.dialog.ConfirmationPermissionRequestDialog
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.PremiumChatHistoryPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface.CustomerPremiumSubscriptionResultView

import kotlinx.android.synthetic.main.activity_premium_chat_history.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PremiumChatHistoryActivity : BaseActivity(), CustomerPremiumSubscriptionResultView,
    SubscriptionPremiumExpireResultView,
    PremiumChatHistoryDelegate, PermissionRequestDelegate {
    /**
     * Built in onCreate with this activity as its result view; list results come back through the
     * onCustomerPremiumSubscription callbacks.
     */
    lateinit var mPresenter: PremiumChatHistoryPresenter
    private lateinit var mPremiumChatHistoryAdapter: PremiumChatHistoryAdapter
    /**
     * Progress dialog created once in onCreate and shown or hidden through the presenter's view
     * callbacks; it is also dismissed in onStop.
     */
    private var pd: AlertDialog?=null
    private var isSubscriptionExpire: Int = 0
    private lateinit var mSubscriptionPremiumExpirePresenter: SubscriptionPremiumExpirePresenter
    /**
     * The row last tapped in the list or chat-plan action. The expiry callbacks and goToChat read
     * it later, so it must be set before checkSubscriptionPremiumExpire runs for a tap.
     */
    private var mSubscriptionVO: PremiumSubscriptionVO? = null
    private val mPermissionRequestCode: Int = 200
    var badgeLayout: View? =null
    var tvCount: TextView? =null
    /**
     * Counts permission results that contained a permanent denial. Once it reaches maxDeniedCount,
     * the permission dialog's allow action opens app settings instead of asking again. For
     * example, the first three such results raise it to 1, 2 and 3, and the next allow tap goes to
     * settings.
     */
    var deniedCount: Int = 0
    var maxDeniedCount: Int = 3
    /**
     * The initial instance only serves the isAdded check; showMessageAlertDialog replaces it with
     * a titled instance before showing it.
     */
    private var mConfirmationPermissionRequestDialog: ConfirmationPermissionRequestDialog = ConfirmationPermissionRequestDialog("","", this)

    companion object {
        // Static, so it outlives the activity instance and the intent. newIntent stores the
        // contact here instead of in an extra, and goToChatByStatus sets it back to "0" after
        // launching the chat.
        var mContactIds: String = "0"
        fun newIntent(context: Context, contactId: String): Intent {
            mContactIds = contactId
            return Intent(context, PremiumChatHistoryActivity::class.java)
        }
    }

    /**
     * The layout manager and adapter are attached here, but the list is not loaded until onResume,
     * which runs on every return to the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_chat_history)
        mPresenter = PremiumChatHistoryPresenter(this)
        mSubscriptionPremiumExpirePresenter = SubscriptionPremiumExpirePresenter(this)
        setSupportActionBar(toolbar_p_chat_history)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val ctx = this
        val mLayoutManager = LinearLayoutManager(ctx)
        rv_p_chat_history.layoutManager = mLayoutManager
        rv_p_chat_history.setHasFixedSize(true)
        pd = DialogUtils.progressDialogCreate(ctx)
        mPremiumChatHistoryAdapter = PremiumChatHistoryAdapter(this)
        rv_p_chat_history.adapter = mPremiumChatHistoryAdapter
        clickEvent()
    }

    /**
     * Returns the installed versionName and copies it into Constants.currentVersion. If the
     * package lookup throws NameNotFoundException, it returns "1.0" and leaves
     * Constants.currentVersion unchanged.
     */
    private fun getPackNameInfo(): String {
        var verCode = "1.0"
        try {
            verCode = packageManager.getPackageInfo(packageName, 0).versionName
            try {
                Constants.currentVersion = verCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return verCode
    }

    private fun clickEvent() {
        toolbar_p_chat_history.setNavigationOnClickListener {
            finish()
        }
        btn_header_buy_point.setOnClickListener {
            gotoPointPurchaseActivity()
        }
    }

    /**
     * Uses the notification item's action view as a badge. tvCount and badgeLayout stay null until
     * this runs, which is why refreshNotiCount checks tvCount first. A stored count of 0 hides the
     * CardView holding the number, and any other value shows it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_noti_v2, menu)

        val menuItem = menu.findItem(R.id.menu_notification)

        badgeLayout = MenuItemCompat.getActionView(menuItem)
        tvCount = badgeLayout?.findViewById(R.id.tv_noti_count) as TextView


        badgeLayout?.setOnClickListener {
            this.startActivity(Intent(this, NotificationListActivity::class.java))
        }

        val count = PreferenceUtils.getMessageCount()
        tvCount!!.text = count.toString()
        if (count==0){

            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility= View.GONE
        }
        else{

            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility= View.VISIBLE
        }
        return true
    }

    private fun gotoPointPurchaseActivity() {
        startActivity(Intent(this@PremiumChatHistoryActivity, PointPurchaseActivity::class.java))
    }

    /**
     * The order of calls sets what the user sees: the list request starts first, then the header
     * points and badge are redrawn from stored preferences.
     */
    override fun onResume() {
        super.onResume()
        callPremiumChatHistory()
        onUpdatePoint()
        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }

    private fun callPremiumChatHistory() {
        try {
            // Sends customer id, session id and app version with the request; any exception thrown
            // while building or starting it is swallowed, leaving the list as it was.
            val versionModel = VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(),1)
            mPresenter.onStartPremiumChatHistoryPresenter(this, versionModel)

        } catch (exceptionHandler: Exception) {
        }

    }

    /**
     * The isRegistered guard keeps register from being called twice for the same subscriber.
     * Registering also delivers any sticky NotiCountEvent to refreshNotiCount.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregistering here means point and badge events posted while the screen is stopped are not
     * handled by this activity. onResume reads the stored values again when the screen returns.
     */
    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        onHideProgressDialog()
    }

    private fun onUpdatePoint() {
        try {
            val loginVO= PreferenceUtils.getCustomer()
            tv_header_point.text = loginVO.pointText

        } catch (exceptionHandler: Exception) {
        }

    }

    override fun onShowProgressDialog() {
        try {

            // Showing a dialog on a destroyed activity's window throws, so the call is skipped
            // once the activity is gone.
            if (!this@PremiumChatHistoryActivity.isDestroyed) {
                if (pd != null && !pd!!.isShowing) {
                    pd?.show()
                }
            }
        } catch (exceptionHandler: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {

            if (pd != null && pd!!.isShowing) {
                pd?.dismiss()
            }
        } catch (exceptionHandler: Exception) {
        }
    }

    /**
     * The adapter always gets the new list. After that, each entry whose channelId equals the
     * pending contact id starts its own expiry check, so two matching entries would start two
     * requests.
     */
    override fun onCustomerPremiumSubscriptionResultSuccess(response: List<PremiumSubscriptionVO>) {
        mPremiumChatHistoryAdapter.setNewData(response)

        // Opened for a specific contact: check that contact's subscription straight away
        if (mContactIds != "0" && response.isNotEmpty()) {
            val mList = response.size
            for (i in 0 until mList) {
                if (response[i].channelId == mContactIds) {
                    checkSubscriptionPremiumExpire(response[i].id)
                }
            }
        }


    }

    override fun onCustomerPremiumSubscriptionResultFail(message: String) {
        if (!isDestroyed)
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The pending-contact path wins over a tapped row. In that path, chatMessageShowHide is "true"
     * on success and "false" on failure, with no message passed on.
     */
    override fun onSubscriptionPremiumExpireResultSuccess(responseCode: Int, responseMessage: String, chatMessage: String) {
        if (mContactIds != "0") {
            goToChatByStatus(mContactIds, true)
        } else if (mSubscriptionVO != null) {
            goToChat(mSubscriptionVO!!.channelId, chatMessage)
        }

    }

    /**
     * On failure the tapped-row chat still opens, with an empty chatMessage, so no article extras
     * are added.
     */
    override fun onSubscriptionPremiumExpireResultFail(message: String) {
        if (mContactIds != "0") {
            goToChatByStatus(mContactIds, false)
        } else if (mSubscriptionVO != null) {
            goToChat(mSubscriptionVO!!.channelId, "")
        }


    }

    /**
     * Without all four permissions the expiry check is deferred. The confirmation dialog's allow
     * action leads to requestChatPermission, whose all-granted branch makes the check using this
     * stored row.
     */
    override fun onTapPremiumChat(data: PremiumSubscriptionVO) {
        mSubscriptionVO = data
        if (!checkPermissionForChat()) {
            showMessageAlertDialog()
        } else {
            checkSubscriptionPremiumExpire(data.id)
        }

    }

    /**
     * Opens the plan screen for this row, passing its id and channelId and the same "1" used as
     * CHAT_PLAN_TYPE in the chat intents.
     */
    override fun onTapChatPlan(data: PremiumSubscriptionVO) {
        mSubscriptionVO = data
        if (mSubscriptionVO != null)
            startActivity(ChatPlanActivity.newIntent(this, mSubscriptionVO!!.id,mSubscriptionVO!!.channelId,"1"))
    }

    /**
     * The result arrives through onSubscriptionPremiumExpireResultSuccess or
     * onSubscriptionPremiumExpireResultFail, which decide which chat screen to open.
     */
    private fun checkSubscriptionPremiumExpire(i: Int) {
        val mSubscriptionPremiumExpireRequest = SubscriptionPremiumExpireRequest(i)
        mSubscriptionPremiumExpirePresenter.onSubscriptionPremiumExpirePresenter(applicationContext, VersionModel(PreferenceUtils.getCustomerId(), PreferenceUtils.getSessionId(), getPackNameInfo(),1), mSubscriptionPremiumExpireRequest)
    }

    /**
     * A blank channelId opens nothing. The doctor and patient extras dereference mSubscriptionVO,
     * so it must be set before this is called; the callbacks only call this when it is non-null.
     */
    private fun goToChat(channelId: String, chatMessage: String) {
        if (channelId.isNotEmpty()) {

            val intent =Intent(this@PremiumChatHistoryActivity, ConversationActivity::class.java)

            if (chatMessage != "") {
                intent.putExtra("ARTICLE_NAME", chatMessage)
                intent.putExtra("article_message", chatMessage)
            }
            intent.putExtra("doctor_id", mSubscriptionVO!!.id.toString())
            intent.putExtra("patient_id", mSubscriptionVO!!.patientId.toString())
            intent.putExtra("CHAT_PLAN_TYPE", "1")
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            intent.putExtra("userId", channelId)
            intent.putExtra("displayName", "OnDoctor")
            intent.putExtra("takeOrder", true)
            if (mSubscriptionVO != null) {
                    // For a tapped row, chatMessageShowHide comes from the row's own
                    // isSubscriptionExpire field (1 gives "true"), not from whether the expiry
                    // request succeeded.
                    if (mSubscriptionVO!!.isSubscriptionExpire == 1) {
                        intent.putExtra("chatMessageShowHide", "true")
                }else{
                        intent.putExtra("chatMessageShowHide", "false")
                    }
            }
            startActivity(intent)
        }
    }

    /**
     * Runs on the main thread after a payment. It writes the remaining point text into the stored
     * customer so the header and later onResume calls agree, then redraws the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val loginVO = PreferenceUtils.getCustomer()
            loginVO.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(loginVO)
            onUpdatePoint()
        } catch (exceptionHandler: Exception) {

        }
    }

    /**
     * Used only for the contact handed in through newIntent. It carries no doctor, patient or
     * article extras, only the channel and the show/hide flag.
     */
    private fun goToChatByStatus(channelId: String, isSubscriptionExpire: Boolean) {
        if (channelId.isNotEmpty()) {
            val intent = Intent(this@PremiumChatHistoryActivity, ConversationActivity::class.java)
            intent.putExtra("userId", channelId)
            intent.putExtra("CHAT_PLAN_TYPE", "1")
            intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            intent.putExtra("displayName", "OnDoctor")
            intent.putExtra("takeOrder", true)
            if (isSubscriptionExpire) {
                intent.putExtra("chatMessageShowHide", "true")
            } else {
                intent.putExtra("chatMessageShowHide", "false")
            }
            startActivity(intent)
            // Cleared after launch so the next onResume does not open the same chat again
            // automatically.
            mContactIds = "0"
        }
    }

    /**
     * True only when camera, audio recording, and external storage write and read are all granted;
     * one missing permission sends the tap through the permission dialog.
     */
    private fun checkPermissionForChat(): Boolean {
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        val result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Callback from the confirmation dialog's allow action. It makes the system request while
     * fewer than maxDeniedCount denials have been counted; after that it can only send the user to
     * settings.
     */
    override fun onTapPermissionAllow() {
        if (deniedCount < maxDeniedCount) {
            requestChatPermission()
        }else {
            goToSettings()
        }
    }
    private fun showMessageAlertDialog() {

        // isAdded keeps the dialog from being added twice. For example, a permanent denial
        // re-shows it from the permission callback while it may still be attached.
        if (!mConfirmationPermissionRequestDialog.isAdded) {

            val manager = supportFragmentManager
            if (!manager.isDestroyed) {
                val title = getString(R.string.permission_require)
                val message = getString(R.string.require_permissions_needed_for_chat)
                mConfirmationPermissionRequestDialog = ConfirmationPermissionRequestDialog(title,message, this)
                mConfirmationPermissionRequestDialog.show(manager, "Dialog")
            }

        }

    }

    private fun requestChatPermission() {
        // Requests the same four permissions that checkPermissionForChat tests, on the calling
        // thread.
        Dexter.withActivity(this).withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).withListener(object:MultiplePermissionsListener {
            override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>?, token: PermissionToken) {
                // Goes straight on to the system request without showing an extra rationale
                // screen.
                token.continuePermissionRequest()
            }

            // A report can be both not fully granted and permanently denied. In that case only the
            // counter increase and the dialog run; a fully granted report goes straight on to the
            // expiry check for the stored row.
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                if (report.areAllPermissionsGranted()) {
                    if (mSubscriptionVO != null)
                        checkSubscriptionPremiumExpire(mSubscriptionVO!!.id)
                }
                if (report.isAnyPermissionPermanentlyDenied) {
                    deniedCount++
                    showMessageAlertDialog()
                }

            }

        }).withErrorListener(object: PermissionRequestErrorListener {

            override fun onError(error: DexterError?) {
                Toast.makeText(this@PremiumChatHistoryActivity, "Error occurred! ", Toast.LENGTH_SHORT).show()
            }
        })
                .onSameThread()
                .check()
    }

    private fun goToSettings() {
        try {
            val myAppSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // Opens the details page for the fixed package name written here, with a request code
            // so a result can be requested back.
            myAppSettings.data = Uri.fromParts("package", "com.mm.ondoctor", null)
            startActivityForResult(myAppSettings, mPermissionRequestCode)
        }catch (e:Exception){
            // If settings cannot be opened, the counter is reset so the next allow tap asks
            // through the system dialog again.
            deniedCount = 0
        }

    }
    /**
     * Sticky delivery lets a count posted before registration still update the badge. onResume
     * also calls this directly, but the event's content is never read; the count always comes from
     * preferences.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {
        val count = PreferenceUtils.getMessageCount()

        try {
            if (tvCount != null){
                tvCount!!.text = count.toString()
                if (count==0){

                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility= View.GONE
                }
                else{

                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility= View.VISIBLE
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
