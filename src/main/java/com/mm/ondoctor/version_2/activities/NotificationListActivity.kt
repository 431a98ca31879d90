/*
 * Shows the customer's notifications by placing a NotificationsFragment in the layout and fetching
 * the list through NotificationListPresenter on every resume. This activity does not bind the
 * fetched list to any view; it posts it on EventBus as a NotificationsEvent. Through the
 * ViewInterface callbacks, the presenter also drives a progress dialog and an error dialog. A
 * tapped notification opens its detail screen. A PaymentSuccessEvent received between onStart and
 * onStop updates the stored points and the header.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.activities.NotificationDetailActivity
import com.mm.ondoctor.version_1.delegate.NotificationDelegate
import com.mm.ondoctor.version_1.fragments.NotificationsFragment
import com.mm.ondoctor.version_1.network.events.NotificationsEvent
import com.mm.ondoctor.version_1.network.request.GetNotificationsRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.mvp.presenter.NotificationListPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import kotlinx.android.synthetic.main.activity_notification_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotificationListActivity : BaseActivity(), NotificationDelegate,
    ViewInterface.NotificationResultView {
    var mFragment: NotificationsFragment? = null
    private var mNotificationListPresenter: NotificationListPresenter? = null
    private var pd: AlertDialog? = null
    /**
     * This field is never reassigned, so every request asks for page 1.
     */
    private var mNotificationPageNo: Int = 1

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, NotificationListActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_list)
        // The dialog is created once here and then only shown or hidden by the presenter callbacks
        // below.
        pd = DialogUtils.progressDialogCreate(this)
        setSupportActionBar(toolbar_notification)
        toolbar_notification.setNavigationOnClickListener {
            finish()
        }
        btn_header_buy_point.setOnClickListener {
            val intent = Intent(this, PointPurchaseActivity::class.java)
            startActivity(intent)
        }
        mFragment = NotificationsFragment.getNewInstance()
        swapFragment(mFragment!!)
    }

    fun callNotiApi() {
        // Each call builds a new presenter, so every resume triggers a fresh fetch of page 1.
        mNotificationListPresenter = NotificationListPresenter(this)
        val request = GetNotificationsRequest(mNotificationPageNo)
        mNotificationListPresenter?.onLoadGetNotifications(this, request)
    }

    private fun swapFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_notification, fragment)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        onUpdatePoint()
        callNotiApi()
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Hiding the dialog here keeps it from staying on screen while the activity is not
        // visible.
        onHideProgressDialog()
    }

    private fun onUpdatePoint() {
        try {
            val customer = PreferenceUtils.getCustomer()
            tv_header_point.text = customer.pointText
        } catch (exp: Exception) {

        }
    }

    override fun onTapNotiList(data: NotificationVO, position: Int) {
        // The notification id is converted to Int before it is passed to the detail screen.
        startActivity(NotificationDetailActivity.newIntent(this, data.notificationId.toInt()))
    }

    override fun onNotificationsResultSuccess(response: List<NotificationVO>) {
        // The list reaches its display only through this post; if nothing is subscribed to
        // NotificationsEvent at that moment, the result is dropped.
        EventBus.getDefault().post(NotificationsEvent(response))
    }

    override fun onNotificationsResultFail(message: String) {
        // The isDestroyed check avoids showing a dialog for an activity that has already been torn
        // down, for example when a request finishes after the user leaves.
        if (!isDestroyed) {
            DialogUtils.showErrorDialog(
                "Oops!",
                message,
                "Retry",
                supportFragmentManager
            )
        }
    }

    override fun onShowProgressDialog() {
        try {
            // The !! on isShowing runs only after pd has been checked for null, and any failure
            // while showing the dialog is ignored.
            if (!isDestroyed && pd != null && !pd?.isShowing!!) {
                pd?.show()
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        try {
            if (pd != null) {
                if (pd?.isShowing!!)
                    pd?.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * This subscriber is not sticky, so a payment event posted while the activity is stopped is
     * never delivered to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customer = PreferenceUtils.getCustomer()
            // The remaining point text is written back to the stored customer first, so
            // onUpdatePoint and later reads of the stored customer see the new value.
            customer.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customer)
            onUpdatePoint()
        } catch (e: java.lang.Exception) {
        }
    }
}
