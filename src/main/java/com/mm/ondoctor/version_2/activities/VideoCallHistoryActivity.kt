/*
 * Shows the customer's video calls on two tabbed pages, with a header showing the point balance
 * and a buy button, and a notification badge in the toolbar menu. Both the point text and the
 * badge count are read from PreferenceUtils. onResume refreshes both, a PaymentSuccessEvent stores
 * a new point text and then redraws the header, and a NotiCountEvent redraws the badge. The
 * activity is subscribed to EventBus only from onStart to onStop, so a NotiCountEvent kept as
 * sticky is delivered again at the next registration.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.delegates.VideoCallPagerDelegate
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent
import com.mm.ondoctor.version_2.fragments.ConfirmVideoCallFragment
import com.mm.ondoctor.version_2.fragments.FinishVideoCallFragment

import kotlinx.android.synthetic.main.activity_video_call_history.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Video consultations in two tabs: pending (upcoming bookings) and finished.
 */
class VideoCallHistoryActivity : BaseActivity(), VideoCallPagerDelegate {
    /**
     * Both are set in onCreateOptionsMenu, and until then refreshNotiCount leaves the badge
     * untouched.
     */
    var badgeLayout: View? = null
    var tvCount: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_call_history)
        setSupportActionBar(toolbar_video_call_history)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initPager()
        clickEvent()
    }

    private fun initPager() {
        vp_video_call_history.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    // The activity passes itself as the VideoCallPagerDelegate to each page
                    // fragment.
                    0 -> ConfirmVideoCallFragment.getNewInstance(this@VideoCallHistoryActivity)
                    else -> FinishVideoCallFragment.getNewInstance(this@VideoCallHistoryActivity)
                }
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return when (position) {
                    0 -> getString(R.string.str_video_call_pending)
                    else -> getString(R.string.str_video_call_finished)
                }
            }

            override fun getCount(): Int = 2
        }
        tabLayout_video_call_history.setupWithViewPager(vp_video_call_history)
    }

    private fun clickEvent() {
        toolbar_video_call_history.setNavigationOnClickListener {
            finish()
        }
        btn_header_buy_point.setOnClickListener {
            startActivity(Intent(this@VideoCallHistoryActivity, PointPurchaseActivity::class.java))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_noti_v2, menu)

        // The notification item's action view is the badge layout, and its tv_noti_count shows the
        // number.
        badgeLayout = MenuItemCompat.getActionView(menu.findItem(R.id.menu_notification))
        tvCount = badgeLayout?.findViewById(R.id.tv_noti_count) as TextView

        badgeLayout?.setOnClickListener {
            this.startActivity(Intent(this, NotificationListActivity::class.java))
        }

        // The first count shown comes from preferences, the same source that refreshNotiCount
        // reads.
        val count = PreferenceUtils.getMessageCount()
        tvCount!!.text = count.toString()
        // The badge card is hidden at zero and shown for any other count.
        if (count == 0) {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        } else {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        onUpdatePoint()
        // Calls the handler directly with an empty event, because the handler ignores its argument
        // and rereads the stored count.
        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws when an object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // The same guard prevents unregistering an object that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Any exception while reading the stored customer leaves the header text as it was.
     */
    private fun onUpdatePoint() {
        try {
            tv_header_point.text = PreferenceUtils.getCustomer().pointText
        } catch (exceptionHandler: Exception) {
        }
    }

    /**
     * Runs on the main thread because it writes to the header view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            // Saves the new point text before refreshing the header, which reads it back.
            val loginVO = PreferenceUtils.getCustomer()
            // Only pointText changes, and the rest of the stored customer is written back exactly
            // as it was read.
            loginVO.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(loginVO)
            onUpdatePoint()
        } catch (exceptionHandler: Exception) {
        }
    }

    /**
     * Sticky, so the last posted NotiCountEvent arrives as soon as onStart registers. The count
     * comes from preferences; nothing changes until the options menu has set tvCount.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {
        // The count is read outside the try, and a failure while updating the views is only
        // printed.
        val count = PreferenceUtils.getMessageCount()
        try {
            if (tvCount != null) {
                tvCount!!.text = count.toString()
                if (count == 0) {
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
