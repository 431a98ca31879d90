/*
 * Shows the health-knowledge home screen: a toolbar with a notification badge, the customer's
 * point balance and four cards that each open a category list. Taps on the cards go to one shared
 * category screen, with a status extra naming the category. The badge count and the point text are
 * read from preferences in onCreateOptionsMenu and onResume and again when EventBus events arrive.
 * The activity stays registered with EventBus only between onStart and onStop.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.MenuItemCompat

import com.google.android.material.button.MaterialButton
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_1.vos.LoginVO
import com.mm.ondoctor.version_2.dataVO.EmptyVO
import com.mm.ondoctor.version_2.event.NotiCountEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HealthKnowledgesActivity : BaseActivity(){

    /**
     * Custom action view of the notification menu item; stays null until onCreateOptionsMenu has
     * run.
     */
    var badgeLayout: View? =null
    /**
     * Count label inside badgeLayout; refreshNotiCount checks it for null because events can
     * arrive before the menu exists.
     */
    var tvCount: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_knowledges_v2)
        val toolbar: Toolbar = findViewById(R.id.toolbar_health_knowledges)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        clickEvent()

    }

    private fun clickEvent(){
        findViewById<Toolbar>(R.id.toolbar_health_knowledges).setNavigationOnClickListener {
            finish()
        }

        findViewById<MaterialButton>(R.id.btn_header_buy_point).setOnClickListener {
            gotoPointPurchaseActivity()
        }

        findViewById<CardView>(R.id.cv_health_knowledge_symbtom).setOnClickListener {
            // All four cards open the same activity; only the status string, such as
            // "symptom_category", selects which list it shows.
            gotoAllHealthKnowledgeActivity("symptom_category")
        }

        findViewById<CardView>(R.id.cv_health_knowledge_herbes).setOnClickListener {
            gotoAllHealthKnowledgeActivity("herbal_category")
        }

        findViewById<CardView>(R.id.cv_health_knowledge_dictionary).setOnClickListener {
            gotoAllHealthKnowledgeActivity("definition_category")
        }

        findViewById<CardView>(R.id.cv_health_knowledge_drug).setOnClickListener {
            gotoAllHealthKnowledgeActivity("drug_category")
        }


    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_noti_v2, menu)
        badgeLayout = MenuItemCompat.getActionView(menu!!.findItem(R.id.menu_notification))
        tvCount = badgeLayout?.findViewById<View>(R.id.tv_noti_count) as TextView

        badgeLayout?.setOnClickListener{
            val i: Intent =
                Intent(this, NotificationListActivity::class.java)
            startActivity(i)

        }


        // Same badge logic as refreshNotiCount, repeated here so the badge is correct as soon as
        // the menu is first built.
        val messageCount: Int = PreferenceUtils.getMessageCount()

        tvCount?.text = messageCount.toString()

        // A count of 0 hides the whole badge card; a count of 3, for example, shows "3" on a
        // visible card.
        if (messageCount == 0) {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
        } else {
            badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
        }
        return true
    }

    private fun gotoPointPurchaseActivity(){
        val i = Intent(this, PointPurchaseActivity::class.java)
        startActivity(i)
    }

    private fun gotoAllHealthKnowledgeActivity(status:String){
        val i = Intent(this, AllHealthKnowledgeActivity::class.java)
        i.putExtra("status", status)
        startActivity(i)
    }

    /**
     * Re-reads the point text and badge count each time the screen returns, since another screen
     * may have changed them; the empty event is passed only because refreshNotiCount ignores its
     * contents.
     */
    override fun onResume() {
        super.onResume()
        onUpdatePoint()
        refreshNotiCount(NotiCountEvent(EmptyVO()))
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered guard avoids the error EventBus raises when the same subscriber is
        // registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Any exception, such as a missing stored customer, leaves the header point text as it was.
     */
    private fun onUpdatePoint(){
        try {
            val customer: LoginVO = PreferenceUtils.getCustomer()
            val tvPoint = findViewById<AppCompatTextView>(R.id.tv_header_point)
            tvPoint.text = customer.pointText
        }catch (e:Exception){

        }
    }

    /**
     * After a payment, stores the remaining point text in the saved customer first, so that
     * onUpdatePoint and later reads of preferences see the new balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaymentFillPortal(event: PaymentSuccessEvent) {
        try {
            val customer: LoginVO = PreferenceUtils.getCustomer()
            customer.pointText = event.data.remainingPointText
            PreferenceUtils.setCustomer(customer)
            onUpdatePoint()
        }catch (e:Exception){

        }
    }

    /**
     * Sticky, so the last posted NotiCountEvent is delivered again on each registration in
     * onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshNotiCount(event: NotiCountEvent) {

        // The event's payload is not used; the count always comes from preferences.
        val messageCount: Int = PreferenceUtils.getMessageCount()

        try {
            if (tvCount != null) {
                tvCount?.text = messageCount.toString()

                if (messageCount == 0) {
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.GONE
                } else {
                    badgeLayout?.findViewById<CardView>(R.id.cv_noti_menu)?.visibility = View.VISIBLE
                }

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}
