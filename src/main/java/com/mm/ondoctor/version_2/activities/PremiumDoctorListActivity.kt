/*
 * Shows a tabbed pager of premium doctors for one speciality and lets the user share the current
 * tab's list, buy points and open notifications. initLayout builds the pager from the intent's
 * "speciality" and "STATUS" extras. Scrolling the pager keeps currentPosition and status in step,
 * where "1" means the first page and "2" any later page. The share menu sends a request through
 * the presenter, which calls back the success, fail and progress-dialog methods. EventBus is
 * registered only between onStart and onStop and delivers payment and notification-count events
 * that refresh the header points and badge.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat
import androidx.viewpager.widget.ViewPager

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.network.request.PremiumDoctorListShareRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.PagerDoctorListAdapter
import com.mm.ondoctor.version_2.dataVO.DoctorListShareVO
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.dataVO.PremiumDoctorVO
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.PremiumDoctorPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import kotlinx.android.synthetic.main.activity_premium_doctor_list_v2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PremiumDoctorListActivity : BaseActivity(),
        ViewInterface.PremiumDoctorListResultView {

    /**
     * Pager index kept in step by onPageScrolled and used once at startup to pick the first page
     * shown.
     */
    private var currentPosition = 0
    private var pd: AlertDialog? = null
    private lateinit var mPremiumDoctorPresenter: PremiumDoctorPresenter

    var doctorId: Int = 0

    var channelId: String = ""
    /**
     * Passed to the pager adapter, used by shareDoctorListApi to choose a speciality, and sent as
     * a number in the share request.
     */
    var status = "1"

    /*Notification Count Icon*/
    var badgeLayout: View? = null
    var tvCount: TextView? = null

    companion object {
        /**
         * Kept in the companion, so they are shared by all instances and outlive any one of them;
         * shareDoctorListApi picks the video one when status is "2" and the chat one otherwise.
         */
        var videoSpecialityVO: SpecialityVO? = null
        var chatSpecialityVO: SpecialityVO? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium_doctor_list_v2)
        initLayout()
        clickEvent()
        onUpdatePoint()
    }

    /**
     * Leaving by back stores a placeholder speciality with -1 ids and empty texts, the same value
     * the toolbar's navigation click stores, and any failure while storing it is ignored.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        try {
            PreferenceUtils.setSelectedSpecialityValue(SpecialityVO(
                    -1,
                    "",
                    "",
                    -1,
                    "",
                    -1,
                    ""))
        } catch (e: Exception) {

        }
    }

    private fun initLayout() {
        setSupportActionBar(toolbar_premium_doctor)

        val specialityName = intent.getStringExtra("speciality")
        status = intent.getStringExtra("STATUS")?.toString().toString()
        mPremiumDoctorPresenter = PremiumDoctorPresenter(this)

        val adapter = PagerDoctorListAdapter(
                this,
                supportFragmentManager,
                specialityName.toString(),
                status
        )

        vp_private_chat.adapter = adapter
        tabLayout_private_chat.setupWithViewPager(vp_private_chat)

        pd = DialogUtils.progressDialogCreate(this)

        // Worked example: with status "1" both checks are skipped and page 0 is shown; with status
        // "2" the first step sets 1 and the second sets status.toInt(), so currentItem is set to
        // 2.
        if (status != "1") currentPosition = 1
        if (currentPosition != 0) currentPosition = status.toInt()
        vp_private_chat.currentItem = currentPosition

        vp_private_chat.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            // position is the leftmost visible page, so status switches back to "1" as soon as
            // page 0 is partly visible during a drag.
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
                currentPosition = position
                status = if (position == 0) {
                    "1"
                } else {
                    "2"
                }
            }

            override fun onPageSelected(position: Int) {
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // The guard keeps a second onStart from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // Hides the progress dialog so it is not left showing while the activity is stopped.
        onHideProgressDialog()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_premium_doctor, menu)
        val menuItem = menu.findItem(R.id.menu_notification)

        // The notification item uses a custom action view, so taps reach the click listener below
        // rather than onOptionsItemSelected.
        badgeLayout = MenuItemCompat.getActionView(menuItem)
        tvCount = badgeLayout?.findViewById<View>(R.id.tv_noti_count) as TextView

        badgeLayout?.setOnClickListener {
            startActivity(Intent(this, NotificationListActivity::class.java))
        }

        val messageCount = PreferenceUtils.getMessageCount()
        tvCount?.text = messageCount.toString()
        // The badge card is hidden when the stored count is zero and shown for any other count.
        if (messageCount == 0) badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        else badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE

        return true
    }


    private fun clickEvent() {

        toolbar_premium_doctor.setNavigationOnClickListener {
            PreferenceUtils.setSelectedSpecialityValue(
                    SpecialityVO(
                            -1,
                            "",
                            "",
                            -1,
                            "",
                            -1,
                            ""
                    )
            )
            finish()
        }

        btn_header_buy_point.setOnClickListener {
            gotoPointPurchaseActivity()
        }
    }

    private fun gotoPointPurchaseActivity() {
        val intent = Intent(this, PointPurchaseActivity::class.java)
        startActivity(intent)
    }

    private fun onUpdatePoint() {
        try {
            val customer = PreferenceUtils.getCustomer()
            tv_header_point.text = customer.pointText
        } catch (e: Exception) {

        }
    }

    override fun onResume() {
        super.onResume()
        onUpdatePoint()
        // refreshNotiCount reads the count from preferences and ignores the event's data, so an
        // empty event is enough to redraw the badge.
        refreshNotiCount(
                NotiCountEvent(
                        EmptyVO()
                )
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_doctor_list_share -> {
                shareDoctorListApi()
            }
        }
        // Every item is reported as handled, including items other than share.
        return true
    }

    private fun shareDoctorListApi() {
        // Example: on a later page status is "2", so the video speciality's id is used; on page 0
        // the chat speciality's id is used.
        val specialistId = if (status == "2") {
            videoSpecialityVO?.specialtyId?.toLong()
        } else {
            chatSpecialityVO?.specialtyId?.toLong()
        }

        // No share request is sent until the current tab's speciality has been set. Without it
        // nothing is sent.
        if (specialistId == null) return
        // status.toLong() sends 1 or 2, matching the tab.
        val request = PremiumDoctorListShareRequest(
                specialistId,
                status.toLong()
        )
        mPremiumDoctorPresenter.onStartPremiumDoctorListSharePresenter(this, request)
    }

    override fun onPremiumDoctorListShareResultSuccess(response: DoctorListShareVO) {
        shareProduct(response)
    }

    private fun shareProduct(doctorListShareVO: DoctorListShareVO) {
        // Passes the server's description, link and title to facebookShareUtils, which the
        // activity does not declare itself.
        facebookShareUtils.sharedLink(
                doctorListShareVO.description,
                doctorListShareVO.facebookShareUrl,
                doctorListShareVO.title
        )
    }

    override fun onPremiumDoctorListShareResultResultFail(message: String) {
        // Skips the dialog once the activity is destroyed, because showing fragments on a dead
        // activity's fragment manager can fail.
        if (!isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    /**
     * Left empty because this screen only uses the share result.
     */
    override fun onPremiumDoctorListResultSuccess(response: List<PremiumDoctorVO>) {

    }

    override fun onPremiumDoctorListResultFail(message: String) {

    }

    override fun onShowProgressDialog() {
        try {
            if (!isDestroyed) {
                // Calls show only when the dialog is not already showing, so repeated calls from
                // the presenter do nothing extra.
                if (pd?.isShowing != true) pd?.show()
            }
        } catch (e: Exception) {

        }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd?.isShowing == true) pd?.dismiss()
        } catch (e: Exception) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customer = PreferenceUtils.getCustomer()
            customer.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customer)
            onUpdatePoint()
        } catch (e: Exception) {

        }
    }

    /**
     * Because the subscription is sticky, the last posted count event arrives again on each
     * registration in onStart. Until the menu is built tvCount is null, so nothing is drawn then,
     * and onCreateOptionsMenu reads the count itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshNotiCount(event: NotiCountEvent) {
        val messageCount = PreferenceUtils.getMessageCount()
        try {
            if (tvCount != null) {
                tvCount?.text = messageCount.toString()
                if (messageCount == 0) badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
                else badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
