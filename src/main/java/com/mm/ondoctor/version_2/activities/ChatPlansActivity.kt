/*
 * Shows the user's subscription chat plans and takes them through buying one with points, then
 * opening a chat. On create, SubscriptionPlanPresenter loads the plan list into
 * SubscriptionChatPlansAdapter, and tapping a row stores the chosen plan through onTapChatPlans.
 * The buy button opens a PointPurchaseDialog, whose onTapBuy callback sends the confirm request. A
 * confirm success shows PointPlanSuccessDialog, and its onTapSuccess either opens the group held
 * in the companion's groupID or asks AddQuestionPresenter to start a new question. EventBus is
 * registered only between onStart and onStop, for point updates and the notification badge count.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PointPlanSuccessDelegate
import com.mm.ondoctor.version_1.delegate.PointPurchaseDelegate
import com.mm.ondoctor.version_1.delegate.RetryAskDelegate
import com.mm.ondoctor.version_1.dialogs.PointPlanSuccessDialog
import com.mm.ondoctor.version_1.dialogs.PointPurchaseDialog
import com.mm.ondoctor.version_1.dialogs.RetryAskDialog
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.mvp.presenter.AddQuestionPresenter
import com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionPlanConfirmRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionPlanListRequest
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.AddQuestionVO
import com.mm.ondoctor.version_2.adapter.SubscriptionChatPlansAdapter
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.dataVO.SubscriptionChatPlansVO
import com.mm.ondoctor.version_2.dataVO.SubscriptionPlanConfirmVO
import com.mm.ondoctor.version_2.delegates.ChatPlansDelegate
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.SubscriptionPlanPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the callback target for the adapter, three dialogs and two presenters, so most flow
 * enters through the overridden methods below rather than through direct calls.
 */
class ChatPlansActivity : BaseActivity() , ChatPlansDelegate,RetryAskDelegate, ViewInterface.AddQuestionResultView,
    com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface.SubscriptionPlanListResultView, PointPurchaseDelegate, PointPlanSuccessDelegate {
    var badgeLayout: View? = null

    private lateinit var mChatPlansAdapter: SubscriptionChatPlansAdapter
    /**
     * These first dialog instances exist so the isAdded checks have an object to test; each show
     * path replaces the field with a new instance before showing it.
     */
    private var mRetryAskDialog: RetryAskDialog = RetryAskDialog(this)
    /**
     * The trailing integer is 2 when the plan-buy button builds this dialog and 1 when a confirm
     * failure with code 3 builds it.
     */
    private var mPointPurchaseDialog: PointPurchaseDialog = PointPurchaseDialog(this, "", "","",  "", 1)
    private var mPointPlanSuccessDialog: PointPlanSuccessDialog = PointPlanSuccessDialog(this, "", "", 1)

    private lateinit var mSubscriptionPlanPresenter: SubscriptionPlanPresenter
    /**
     * Plan chosen in the list; it stays null until a row is tapped, and onTapBuy does nothing
     * while it is null.
     */
    private var mSubscriptionPlanVO: SubscriptionChatPlansVO? = null

    private lateinit var myAddPresenter: AddQuestionPresenter
    /**
     * Progress dialog that the presenters show and hide through onShowProgressDialog and
     * onHideProgressDialog.
     */
    private var pd: AlertDialog? = null
    /**
     * Cached badge text view; it stays null until onCreateOptionsMenu runs, and refreshNotiCount
     * skips its update while it is null.
     */
    var tvCount: TextView? = null

    companion object {
        // Chat group opened after a plan is bought; -1 means a new question is started instead
        var groupID : Int = -1
        var groupName : String = ""
        /**
         * The target group travels in static fields, not in Intent extras, so it outlives this
         * activity. Callers must pass non-null values, because the !! throws on an explicit null
         * and the defaults apply only when the arguments are omitted.
         */
        fun newIntent(context: Context, groupId: Int? = -1,gpName: String? = ""): Intent {
            groupID = groupId!!
            groupName = gpName!!
            return Intent(context, ChatPlansActivity::class.java)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_plans)
        findViewById<Toolbar>(R.id.toolbar_health_knowledge).setNavigationOnClickListener {
            finish()
        }
        // Built once here and reused for every request; it is shown only while the activity is not
        // destroyed.
        pd = DialogUtils.progressDialogCreate(this@ChatPlansActivity)
        myAddPresenter = AddQuestionPresenter(this@ChatPlansActivity)
        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener {
            PreferenceUtils.setScreenRedirectValue("OnDoctor")
            gotoPointPurchaseActivity()
        }

        // Only the code "EN" gets the English benefit list; every other language code gets the
        // second list.
        if (Constants.languageCode == "EN"
        ) {
            findViewById<AppCompatTextView>(R.id.tv_description).text = Html.fromHtml("<html><head></head><body><ul>" +
                    "<li>Unlimited Number of Questions</li>" +
                    "<li>Question Subject Unlimited </li>" +
                    "<li>Like a family doctor is with you </li>" +
                    "<li>Licensed Doctors for medical treatment to guide you with OnDoctor Chat Plans </li>" +
                    "</ul></body></html>")

        } else {
            findViewById<AppCompatTextView>(R.id.tv_description).text = Html.fromHtml("<html><head></head><body><ul>" +
                    "<li>\u1019\u1031\u1038\u1001\u103d\u1014\u103a\u1038\u1021\u101b\u1031\u1021\u1010\u103d\u1000\u103a \u1021\u1000\u1014\u1037\u103a\u1021\u101e\u1000\u103a\u1019\u101b\u103e\u102d</li>" +
                    "<li>\u1019\u1031\u1038\u1001\u103d\u1014\u103a\u1038\u1021\u1000\u103c\u1031\u102c\u1004\u103a\u1038\u1021\u101b\u102c \u1021\u1000\u1014\u1037\u103a\u1021\u101e\u1000\u103a\u1019\u101b\u103e\u102d</li>" +
                    "<li>\u1019\u102d\u101e\u102c\u1038\u1005\u102f\u1006\u101b\u102c\u101d\u1014\u103a\u1010\u101a\u1031\u102c\u1000\u103a \u1019\u102d\u1019\u102d\u1014\u1032\u1037\u1021\u1010\u1030\u101b\u103e\u102d\u1014\u1031\u101e\u101c\u102d\u102f</li>" +
                    "<li>\u1006\u1031\u1038\u1000\u102f\u101e\u1001\u103d\u1004\u1037\u103a \u101c\u102d\u102f\u1004\u103a\u1005\u1004\u103a\u101b \u1006\u101b\u102c\u101d\u1014\u103a\u1000\u103c\u102e\u1038\u1019\u103b\u102c\u1038 \u1000\u102d\u102f\u101a\u103a\u1010\u102d\u102f\u1004\u103a \u101c\u1019\u103a\u1038\u100a\u103d\u103e\u1014\u103a \u1016\u103c\u1031\u1000\u103c\u102c\u1038\u1015\u1031\u1038\u1019\u101a\u1037\u103a OnDoctor \u101b\u1032\u1037 Chat Plans \u1019\u103b\u102c\u1038</li>" +
                    "</ul></body></html>")
        }
        findViewById<RecyclerView>(R.id.rv_chat_plan).layoutManager = LinearLayoutManager(this@ChatPlansActivity)
        findViewById<RecyclerView>(R.id.rv_chat_plan).setHasFixedSize(true)
        // The presenter must exist before getSubscriptionPlanList runs, because that method calls
        // into it.
        mSubscriptionPlanPresenter = SubscriptionPlanPresenter(this)
        getSubscriptionPlanList()
        mChatPlansAdapter = SubscriptionChatPlansAdapter(this@ChatPlansActivity, this)
        findViewById<RecyclerView>(R.id.rv_chat_plan).adapter = mChatPlansAdapter

        findViewById<MaterialButton>(R.id.btn_chat_plan_buy).setOnClickListener {
            // The isAdded guard stops repeated taps from stacking a second purchase dialog.
            if (!mPointPurchaseDialog.isAdded) {
                mPointPurchaseDialog =
                    PointPurchaseDialog(
                        this,
                        getString(R.string.str_confirmation_title),
                        getString(R.string.str_are_you_sure_want_to_buy),
                        "",
                        getString(R.string.str_buy_plan),
                        2
                    )
                mPointPurchaseDialog.isCancelable = false
                mPointPurchaseDialog.show(supportFragmentManager, "Dialog")
            }


        }

        // Calling onNewIntent here makes the launching intent's groupId extra apply on first
        // creation too, not only on later deliveries.
        if (intent != null) onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            try {

                // The extra is read as a string and parsed, so "42" sets groupID to 42. A missing
                // or non-numeric value leaves groupID unchanged, because the exception is
                // swallowed.
                if (intent.hasExtra("groupId")) {
                    if (intent.getStringExtra("groupId") != null) {
                        val newGroupId =
                            intent.getStringExtra("groupId")
                        groupID = Integer.parseInt(newGroupId!!)
                    }
                }
            } catch (_: Exception) {
            }

        }

    }

    /**
     * Points and the badge count are re-read from preferences on every resume, so values saved
     * while another screen was on top appear here.
     */
    override fun onResume() {
        super.onResume()
        onUpdatePoint()
        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }


    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * The progress dialog is hidden on stop so it is not left showing after the screen leaves.
     */
    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        onHideProgressDialog()
    }

    private fun gotoPointPurchaseActivity() {
        PreferenceUtils.setScreenRedirectValue("OnDoctor")
        startActivity(Intent(this@ChatPlansActivity, PointPurchaseActivity::class.java))
    }

    private fun getSubscriptionPlanList() {
        val mRequest = SubscriptionPlanListRequest(1, 1)
        mSubscriptionPlanPresenter.onSubscriptionPlanListPresenter(this@ChatPlansActivity, mRequest)
    }

    /**
     * The customer id from preferences is sent as a Long, and the plan id and type text come from
     * the selected plan.
     */
    private fun confirmSubscriptionPlan(planVO: SubscriptionChatPlansVO) {

        val mRequest: SubscriptionPlanConfirmRequest = SubscriptionPlanConfirmRequest(
            PreferenceUtils.getCustomerId().toLong(),
            1,
            null,
            planVO.subscriptionPlanId,
            null, "${planVO.subscriptionTypeDesc}"
        )

        // The VersionModel carries the customer id, the session id and the app version name read
        // by getPackNameInfo.
        val mVersionModel: VersionModel = VersionModel(
            PreferenceUtils.getCustomerId(),
            PreferenceUtils.getSessionId(),
            getPackNameInfo(), 1
        )
        mSubscriptionPlanPresenter.onSubscriptionPlanConfirmPresenter(
            this@ChatPlansActivity,
            mVersionModel,
            mRequest
        )
    }

    /**
     * Reads the header point text from the stored customer. Any failure is ignored, and the header
     * keeps its previous text.
     */
    private fun onUpdatePoint() {
        try {
            val customerVO = PreferenceUtils.getCustomer()
            findViewById<AppCompatTextView>(R.id.tv_header_point).text = customerVO.pointText
        } catch (_: Exception) {
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2, menu)
        // The notification item's action view is the badge layout. tvCount is cached from it so
        // refreshNotiCount can update the count later.
        badgeLayout = MenuItemCompat.getActionView(menu!!.findItem(R.id.menu_notification))
        tvCount = badgeLayout?.findViewById<TextView>(R.id.tv_noti_count) as TextView
        if (badgeLayout != null) {
            badgeLayout!!.setOnClickListener {
                val intent = Intent(this@ChatPlansActivity, NotificationListActivity::class.java)
                startActivity(intent)
            }
        }
        val count = PreferenceUtils.getMessageCount()
        tvCount?.text = count.toString()

        // A count of 0 hides the badge card, and any other count shows it. refreshNotiCount
        // repeats this rule.
        if(count == 0){
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        }else{
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        }

        return true
    }


    /**
     * Only records the selection; nothing is sent until the confirm dialog calls onTapBuy.
     */
    override fun onTapChatPlans(data: SubscriptionChatPlansVO) {
        mSubscriptionPlanVO = data
    }

    override fun onSubscriptionPlanListResultSuccess(response: MutableList<SubscriptionChatPlansVO>) {
        mChatPlansAdapter.setData(response)
    }

    override fun onSubscriptionPlanListResultFail(message: String) {
        // No error dialog is shown once the activity is destroyed, since there would be no live
        // fragment manager to host it.
        if(!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                getSupportFragmentManager()
            )
        }
    }

    override fun onSubscriptionPlanConfirmResultSuccess(
        message: String,
        response: SubscriptionPlanConfirmVO
    ) {

        // The success dialog is shown only if none is attached and the fragment manager is still
        // alive.
        if (!mPointPlanSuccessDialog.isAdded) {

                if(!getSupportFragmentManager().isDestroyed) {
                mPointPlanSuccessDialog = PointPlanSuccessDialog(
                    this,
                    getString(R.string.str_sucessfully),
                    message,
                    1
                )
                mPointPlanSuccessDialog.isCancelable = false
                mPointPlanSuccessDialog.show(supportFragmentManager, "Dialog")
            }
        }
        // The remaining points are saved to the stored customer whether or not a dialog was shown.
        // The header itself picks this up on the next onUpdatePoint call, for example in onResume.
        val customer = PreferenceUtils.getCustomer()
        customer.pointText = response.remainingPointText
        PreferenceUtils.setCustomer(customer)
    }

    override fun onSubscriptionPlanConfirmResultFail(code: Int, message: String) {

        // Code 3 turns into a purchase dialog that carries the server message, so the user can go
        // and buy points. Every other code gets the generic error dialog.
        if (code == 3) {
            if (!mPointPurchaseDialog.isAdded) {
                if(!getSupportFragmentManager().isDestroyed) {
                    mPointPurchaseDialog =
                        PointPurchaseDialog(
                            this,
                            getString(R.string.str_confirmation_title),
                            message,
                            "",
                            getString(R.string.btn_buy_point),
                            1
                        )
                    mPointPurchaseDialog.isCancelable = false
                    mPointPurchaseDialog.show(supportFragmentManager, "Dialog")
                }


            }
        } else {
            if(!isDestroyed) {
                DialogUtils.showErrorDialog(
                    "Oops!",
                    message,
                    "Retry",
                    getSupportFragmentManager()
                )
            }
        }
    }

    override fun onAddQuestionResultSuccess(response: AddQuestionVO) {
        // A returned groupId of -1 means no group was created, which leads to the retry dialog.
        // Any other value, for example "17", opens that conversation and closes this screen.
        if (Integer.parseInt(response.groupId!!) != -1) {
            val mIntent = Intent(
                this@ChatPlansActivity, ConversationActivity::class.java
            )
            mIntent.putExtra("takeOrder", true)
            mIntent.putExtra("groupId", Integer.parseInt(response.groupId))
            mIntent.putExtra("groupName", response.question)
            mIntent.putExtra("ARTICLE_NAME", "")
            mIntent.putExtra("LANGUAGE_CODE", Constants.languageCode)
            mIntent.putExtra("CHAT_PLAN_TYPE", "0")
            // This extra is set on this path only; goToChat's existing-group intent does not
            // include it.
            mIntent.putExtra("chatMessageShowHide", "true")

            startActivity(mIntent)
            finish()
        } else {
            if (!mRetryAskDialog.isAdded) {
                if(!getSupportFragmentManager().isDestroyed) {
                    mRetryAskDialog = RetryAskDialog(this@ChatPlansActivity)
                    mRetryAskDialog.isCancelable = false
                    mRetryAskDialog.show(supportFragmentManager, "Dialog")
                }

            }
        }
    }

    override fun onAddQuestionResultFail(message: String) {
        if(!isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", getSupportFragmentManager())
        }

    }

    override fun onShowProgressDialog() {
        try {
                if(!isDestroyed) {
                    // The null and isShowing checks keep repeated show calls from acting on an
                    // already visible dialog.
                    if (pd != null && !pd!!.isShowing) {
                        pd!!.show()
                    }
                }
        } catch (_: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null && pd!!.isShowing) {
                pd!!.dismiss()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Delegate callback that routes to the point purchase screen through the same path as the
     * header buy-point button.
     */
    override fun onTapGoToPointPurchase() {
        gotoPointPurchaseActivity()
    }

    /**
     * Called from PointPurchaseDialog. It confirms the stored plan only if one was selected, and
     * otherwise silently does nothing.
     */
    override fun onTapBuy() {
        if (mSubscriptionPlanVO != null) {
            confirmSubscriptionPlan(mSubscriptionPlanVO!!)
        }
    }

    override fun onTapSuccess() {
        // Acts only while the success dialog is attached, so a stray or repeated callback does not
        // navigate twice.
        if (mPointPlanSuccessDialog.isAdded) {
            mPointPlanSuccessDialog.dismiss()
            goToChat()
        }
    }


    /**
     * Uses the static groupID. Any value other than -1 opens that existing group. -1 starts a new
     * question for the stored patient, but only when the customer has at least one patient.
     * Exceptions are swallowed, so a failure leaves the user on this screen.
     */
    private fun goToChat() {
        try {
            if (groupID != -1) {
                val intent = Intent(this@ChatPlansActivity, ConversationActivity::class.java)
                intent.putExtra("takeOrder", true)
                intent.putExtra("groupId", groupID)
                intent.putExtra("groupName", groupName)
                intent.putExtra("ARTICLE_NAME", "")
                intent.putExtra("LANGUAGE_CODE", Constants.languageCode)
                intent.putExtra("CHAT_PLAN_TYPE", "0")
                startActivity(intent)
                finish()
            } else {
                // With an empty patient list, no request is sent and nothing visible happens.
                if (PreferenceUtils.getCustomer().patientList.size >= 1) {
                    val mRequest = AddQuestionRequest(
                        PreferenceUtils.getPatientId(),
                        "",
                        "",
                        ""
                    )
                    myAddPresenter.onStartAddQuestionPresenter(
                        this@ChatPlansActivity,
                        VersionModel(
                            PreferenceUtils.getCustomerId(),
                            PreferenceUtils.getSessionId(),
                            getPackNameInfo(), 1
                        ),
                        mRequest
                    )
                }
            }
        } catch (_: Exception) {

        }
    }

    /**
     * Falls back to "1.0" when the package lookup fails. On success it also stores the name in
     * Constants.currentVersion as a side effect.
     */
    private fun getPackNameInfo(): String {
        var versionName = "1.0"
        try {
            versionName = packageManager.getPackageInfo(packageName, 0).versionName
            Constants.currentVersion = versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    /**
     * Retry sends the same blank new-question request as goToChat's -1 path, under the same
     * at-least-one-patient condition.
     */
    override fun onRetryAsk() {
        if (PreferenceUtils.getCustomer().patientList.size >= 1) {
            val mRequest = AddQuestionRequest(
                PreferenceUtils.getPatientId(),
                "", "", ""
            )
            myAddPresenter.onStartAddQuestionPresenter(
                this@ChatPlansActivity, VersionModel(
                    PreferenceUtils.getCustomerId(),
                    PreferenceUtils.getSessionId(),
                    getPackNameInfo(), 1
                ), mRequest
            )
        }
    }

    /**
     * Delivered on the main thread while registered. It saves the event's remaining points to the
     * stored customer and then redraws the header from that stored value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customerVO = PreferenceUtils.getCustomer()
            customerVO.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customerVO)
            onUpdatePoint()
        } catch (_: Exception) {
        }
    }

    /**
     * Because the subscription is sticky, the last posted NotiCountEvent is delivered again on
     * each register in onStart. The event's own data is unused, and the count always comes from
     * preferences.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {

        val count = PreferenceUtils.getMessageCount()
        try {
            // This skips the update before the menu is inflated; onCreateOptionsMenu then sets the
            // same count itself.
            if (tvCount != null) {
                tvCount?.text  = count.toString()

                if(count == 0){
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
                }else{
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
                }


            }
        }catch (ex:Exception){
            ex.printStackTrace()
        }

    }
}
