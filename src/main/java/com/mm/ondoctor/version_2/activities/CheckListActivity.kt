/*
 * Hosts a tabbed pager of instruction pages under a toolbar that shows the customer's point
 * balance, a buy-points button and a notification badge. onCreate wires the toolbar clicks and
 * binds the pager adapter to the tab layout, and onResume rereads the points and message count
 * from PreferenceUtils. The badge views are captured in onCreateOptionsMenu and shared with
 * refreshNotiCount. EventBus calls refreshNotiCount on the main thread while the activity is
 * registered, between onStart and onStop.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.InstructionViewPagerAdapter
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.event.NotiCountEvent

import kotlinx.android.synthetic.main.activity_check_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CheckListActivity : BaseActivity() {
    companion object {
        /**
         * Builds an explicit intent that starts this screen, with no extras.
         */
        fun newIntent(context: Context) : Intent{
            return Intent(context,CheckListActivity::class.java)
        }
    }

    /**
     * Stays null until onCreateOptionsMenu runs, so badge refreshes that arrive earlier are
     * skipped.
     */
    var tvCount : TextView? = null
    /**
     * The notification item's action view, which holds the count card and opens the notification
     * list when tapped.
     */
    var badgeLayout : View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_list)
        setSupportActionBar(toolbar_instructions)
        clickEvents()

        val instructionViewPagerAdapter =
            InstructionViewPagerAdapter(this, supportFragmentManager)

        pagerInstructions.adapter = instructionViewPagerAdapter
        // Tabs take their titles from the pager adapter, and selecting a tab and swiping a page
        // stay in sync.
        tlInstructions.setupWithViewPager(pagerInstructions)
    }

    override fun onResume() {
        super.onResume()
        onUpdatePoint()
        // The handler ignores its event, so a dummy one is passed to refresh the badge whenever
        // the screen returns to the foreground.
        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2,menu)
        badgeLayout = menu!!.findItem(R.id.menu_notification).actionView
        tvCount = badgeLayout?.findViewById<TextView>(R.id.tv_noti_count) as TextView
        badgeLayout?.setOnClickListener {
            val intent = Intent(this, NotificationListActivity::class.java)
            startActivity(intent)
        }

        // Sets the badge directly, because earlier refreshNotiCount calls found tvCount null; a
        // count of 3 shows "3" with the card visible, and 0 hides the card.
        val messageCount = PreferenceUtils.getMessageCount()
        tvCount?.text = messageCount.toString()
        if (messageCount == 0){
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        }else {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        }
        return true
    }

    /**
     * If reading the customer throws, the header keeps whatever text it had.
     */
    fun onUpdatePoint(){
        try {
            val user = PreferenceUtils.getCustomer()
            tv_header_point.text = user.pointText
        }catch (e:Exception){}
    }

    private fun clickEvents() {
        toolbar_instructions.setNavigationOnClickListener {
            finish()
        }
        btn_header_buy_point.setOnClickListener {
            gotoPointPurchaseActivity()
        }
    }

    private fun gotoPointPurchaseActivity() {
        startActivity(Intent(this, PointPurchaseActivity::class.java))
    }

    override fun onStart() {
        super.onStart()
        // The guard prevents EventBus from rejecting a second registration, and because the
        // subscriber is sticky, the last posted NotiCountEvent is delivered as soon as it
        // registers.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Reads the count from PreferenceUtils rather than from the event, and MAIN thread mode lets
     * it update views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {
        var messageCount = PreferenceUtils.getMessageCount()
        try {
            // The menu may not be inflated yet, in which case onCreateOptionsMenu sets the badge
            // later.
            if (tvCount != null){
                tvCount?.text = messageCount.toString()
                if (messageCount == 0){
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
                }else {
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
