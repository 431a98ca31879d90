/*
 * Hosts a tabbed checkup screen: a ViewPager filled by MedicalCheckupViewPagerAdapter and linked
 * to a TabLayout, with a toolbar, a header showing the customer's point text and a notification
 * badge in the options menu. The badge count always comes from PreferenceUtils.getMessageCount,
 * never from the event that triggers the refresh. The badge is drawn in onCreateOptionsMenu and
 * redrawn by refreshNotiCount, which runs both as an EventBus subscriber and as a direct call from
 * onResume. The activity is registered with EventBus only between onStart and onStop.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat
import androidx.viewpager.widget.ViewPager

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.MedicalCheckupViewPagerAdapter
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.event.NotiCountEvent

import kotlinx.android.synthetic.main.activity_medical_checkup_form.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MedicalCheckupFormActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, MedicalCheckupFormActivity::class.java)
        }
    }

    /**
     * tvCount and badgeLayout stay null until the options menu is inflated, so any refresh that
     * runs before then must skip the badge.
     */
    var tvCount: TextView? = null
    var badgeLayout: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medical_checkup_form)
        setSupportActionBar(toolbar_instructions)
        clickEvents()
        val adapter = MedicalCheckupViewPagerAdapter(this, supportFragmentManager)
        pagerInstructions.adapter = adapter
        tlInstructions.setupWithViewPager(pagerInstructions)

    }

    override fun onResume() {
        super.onResume()
        // The header and badge are refreshed on every resume, so changes made on other screens
        // show up when the user comes back.
        onUpdatePoint()
        // The subscriber is called directly with an empty event because it ignores the payload and
        // reads the count from preferences.
        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2, menu)
        val mItem = menu!!.findItem(R.id.menu_notification)
        badgeLayout = MenuItemCompat.getActionView(mItem)
        tvCount = badgeLayout?.findViewById<View>(R.id.tv_noti_count) as TextView
        badgeLayout?.setOnClickListener {
            startActivity(Intent(this, NotificationListActivity::class.java))
        }
        val messageCount = PreferenceUtils.getMessageCount()
        tvCount?.text = messageCount.toString()
        // A count of 0 hides the whole badge card instead of showing "0"; a count of 3 sets the
        // text to "3" and shows the card.
        if (messageCount == 0)
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        else
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        return true
    }

    fun onUpdatePoint() {
        // Any exception while reading the stored customer is swallowed, and the header keeps its
        // previous text.
        try {
            val customer = PreferenceUtils.getCustomer()
            tv_header_point.text = customer.pointText
        } catch (exp: Exception) {

        }
    }

    private fun clickEvents() {
        toolbar_instructions.setNavigationOnClickListener {
            finish()
        }
        pagerInstructions.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The details button is hidden on the first page only
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    btnDetails.visibility = View.GONE
                } else {
                    btnDetails.visibility = View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        btnDetails.setOnClickListener {
            startActivity(CheckupItemsActivity.newIntent(applicationContext))
        }

        btn_header_buy_point.setOnClickListener { gotoPointPurchaseActivity() }
    }

    private fun gotoPointPurchaseActivity() {
        startActivity(Intent(this, PointPurchaseActivity::class.java))
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered guards keep repeated start and stop calls from registering the activity
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Because the subscriber is sticky, the last sticky NotiCountEvent is delivered right after
     * registration in onStart. The main thread mode is needed because the method changes views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {
        val messageCount = PreferenceUtils.getMessageCount()
        try {
            // The check skips the update when the menu has not been inflated yet, which can happen
            // on the first onResume.
            if (tvCount != null) {
                tvCount?.text = messageCount.toString()
                if (messageCount == 0)
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
                else
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
