/*
 * Shows a vertical list of checkup categories, each with its test names, under a toolbar with the
 * customer's point balance, a buy-points button and a notification badge. onCreate wires the
 * toolbar, binds CheckupItemAdapter to rvItems and feeds it a fixed list built in code. onResume
 * rereads the points and message count from PreferenceUtils. The badge views are captured in
 * onCreateOptionsMenu and reused by refreshNotiCount, which EventBus calls on the main thread
 * between onStart and onStop.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.CheckupItemAdapter
import com.mm.ondoctor.version_2.dataVO.CheckupItemVO
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.event.NotiCountEvent

import kotlinx.android.synthetic.main.activity_checkup_items.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CheckupItemsActivity : BaseActivity() {
    companion object {
        /**
         * Explicit intent for this screen; it carries no extras.
         */
        fun newIntent(context: Context) : Intent{
            return Intent(context,CheckupItemsActivity::class.java)
        }
    }

    /**
     * Assigned in onCreate before any data is set, and reading it earlier throws.
     */
    private lateinit var mAdapter: CheckupItemAdapter
    /**
     * Null until the options menu is created; refreshNotiCount checks it before touching the
     * badge.
     */
    var tvCount : TextView? = null
    /**
     * Action view of the notification menu item, which opens the notification list on tap.
     */
    var badgeLayout : View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkup_items)
        setSupportActionBar(toolbar_instructions)
        clickEvents()

        mAdapter = CheckupItemAdapter()
        rvItems.apply {
            adapter = mAdapter
            // Vertical and not reversed, so the first category appears at the top.
            layoutManager = LinearLayoutManager(applicationContext,LinearLayoutManager.VERTICAL,false)
        }

        // Two fixed categories, each a title plus a mutable list of two test names; nothing is
        // loaded from storage or network here.
        val list = mutableListOf(CheckupItemVO("BLOOD BANK",mutableListOf("ABO,RH CROSSMATCH PATHOLOGY FORM#11 REQUIRED","DIRECT COOMBS")),
            CheckupItemVO("THERAPEUTIC DRUG MORNITORING", mutableListOf("CARBAMAZEPINE","LITHRUM")))
        mAdapter.setNewData(list)
    }

    override fun onResume() {
        super.onResume()
        onUpdatePoint()
        // A dummy event is enough because the handler reads only PreferenceUtils, and this catches
        // count changes made while another screen was in front.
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

        // Badge is set here as well, since refreshes before this point skipped it; for example, 0
        // hides the card and 5 shows "5".
        val messageCount = PreferenceUtils.getMessageCount()
        tvCount?.text = messageCount.toString()
        if (messageCount == 0){
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        }else {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        }
        // Returning true lets the menu display.
        return true
    }

    /**
     * A failure reading the customer leaves the header point text unchanged.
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
        // Registration starts in onStart, so the sticky event is delivered before onResume's own
        // refresh.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Events posted while the screen is stopped are not received here, and the refresh in
        // onResume covers the return.
        if(EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {
        // The event payload is unused, and the stored count is the source of truth.
        var messageCount = PreferenceUtils.getMessageCount()
        try {
            // Skips the update until onCreateOptionsMenu has captured the badge views.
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
