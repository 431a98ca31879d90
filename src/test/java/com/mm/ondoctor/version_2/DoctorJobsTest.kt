/*
 * Covers the doctor tab of MainActivityV2 and the premium doctor screens it leads to, checked
 * against the test server. doctorTab is the shared starting point: it signs in, switches the
 * bottom navigation to the private doctor tab and returns that page once it lists two
 * specialities. The purchase test depends on call order: a buy with no points, then
 * server.creditPoints, then a second buy. The last test does not buy anything. It writes
 * subscriptions straight into server.state before launching DoctorDetailActivity and
 * PremiumChatHistoryActivity with extras. ChatPlanActivity.mDoctorId is static, and it is read
 * after opening the plan screen to see whose plans it shows.
 */
package com.mm.ondoctor.version_2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mm.ondoctor.R
import com.mm.ondoctor.ServerTest
import com.mm.ondoctor.server.Subscription
import com.mm.ondoctor.version_1.dialogs.PointPlanSuccessDialog
import com.mm.ondoctor.version_1.dialogs.PointPurchaseDialog
import com.mm.ondoctor.version_2.activities.ChatPlanActivity
import com.mm.ondoctor.version_2.activities.DoctorDetailActivity
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.activities.PremiumChatHistoryActivity
import com.mm.ondoctor.version_2.activities.PremiumDoctorListActivity
import com.mm.ondoctor.version_2.fragments.PremiumChatHistoryFragment
import com.mm.ondoctor.version_2.fragments.PrivateDoctorFragmentV2
import com.mm.ondoctor.version_2.fragments.PrivateDoctorVideoFragmentV2
import com.mm.ondoctor.version_2.fragments.SchedulerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** specialities, premium doctors and their detail, premium chat bought with points, premium chat history. */
@RunWith(RobolectricTestRunner::class)
class DoctorJobsTest : ServerTest() {

    /**
     * This is the signed-in customer's number, the same one shown in the profile after signIn.
     * creditPoints and customerByPhone look the customer up by it.
     */
    private val phone = "+959420000001"

    /** Signed in, the doctor tab's chat page with its specialities listed. */
    private fun doctorTab(): View {
        grantChatPermissions()
        signIn()
        val main = launch(MainActivityV2::class.java)
        main.findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId = R.id.navigation_private_doctor_v2
        // The chat page is only returned once two speciality rows are shown.
        return shown<PrivateDoctorFragmentV2>(main) { rows(it, R.id.rv_private_doctor_list) == 2 }.requireView()
    }

    /**
     * Polls for the next started activity and then checks that its component class name starts
     * with com.facebook.
     */
    private fun facebookShareOpened(screen: Activity) {
        var intent: Intent? = null
        // Robolectric's nextStartedActivity removes the intent it returns. The ?: keeps the first
        // intent found, so a later poll that returns null cannot erase it.
        waitFor("the Facebook share") { intent = intent ?: shadowOf(screen).nextStartedActivity; intent != null }
        assertTrue(intent!!.component!!.className.startsWith("com.facebook."))
    }

    @Test
    fun doctorTabOpensASpecialitysDoctorsAndADoctorsSchedulesAndShareLinks() {
        val tab = doctorTab()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET)
        // chat specialities: the two with a chat doctor; video: all three
        shown<PrivateDoctorVideoFragmentV2>(tab.context as MainActivityV2) { rows(it, R.id.rv_private_doctor_list) == 3 }
        // Row 1 is the second chat speciality. Its doctor list is expected to hold exactly one
        // doctor.
        row(tab.findViewById(R.id.rv_private_doctor_list), 1).performClick()
        val list = opened(PremiumDoctorListActivity::class.java)
        // The premium doctor list is hosted by PremiumChatHistoryFragment inside
        // PremiumDoctorListActivity.
        val doctors = shown<PremiumChatHistoryFragment>(list) { rows(it, R.id.rv_premium_doctor_list) == 1 }.requireView()
        val doctor = row(doctors.findViewById(R.id.rv_premium_doctor_list), 0)
        assertEquals("Dr. Hla Hla", doctor.findViewById<TextView>(R.id.tv_premium_doctor_name).text.toString())
        doctor.findViewById<View>(R.id.iv_premium_doctor_share).performClick()
        facebookShareOpened(list)

        doctor.findViewById<View>(R.id.btn_premium_doctor_detail).performClick()
        val detail = opened(DoctorDetailActivity::class.java)
        waitFor("the doctor") { detail.findViewById<TextView>(R.id.tv_doctor_detail_name).text.toString() == "Dr. Hla Hla" }
        assertEquals("Cardiology", detail.findViewById<TextView>(R.id.tv_doctor_detail_speciality).text.toString())
        // chat and video schedule pages, each with that contact type's hours and the premium plans
        assertEquals(2, detail.findViewById<ViewPager>(R.id.vp_scheduler).adapter!!.count)
        val chatHours = shown<SchedulerFragment>(detail) { rows(it, R.id.rv_doctor_detail_time_slot) == 1 }.requireView()
        assertEquals(2, rows(chatHours, R.id.rv_doctor_detail_package))
        assertEquals("Saturday", row(chatHours.findViewById(R.id.rv_doctor_detail_time_slot), 0).findViewById<TextView>(R.id.tvDay).text.toString())
        detail.findViewById<View>(R.id.iv_share).performClick()
        facebookShareOpened(detail)
    }

    @Test
    fun askingAPremiumDoctorNeedsTheirPlanBoughtWithPointsThenOpensTheirChatAndTheHistory() {
        val tab = doctorTab()
        row(tab.findViewById(R.id.rv_private_doctor_list), 0).performClick()
        val list = opened(PremiumDoctorListActivity::class.java)
        val doctors = shown<PremiumChatHistoryFragment>(list) { rows(it, R.id.rv_premium_doctor_list) == 2 }.requireView()
        // This is a lambda because the same ask is repeated after the purchase. It looks up row 0
        // afresh each time.
        val ask = { row(doctors.findViewById(R.id.rv_premium_doctor_list), 0).findViewById<View>(R.id.btn_premium_doctor_ask).performClick() }
        ask()
        // no plan with Dr. Aye Aye: her plans, where 0 points buy nothing
        val plans = opened(ChatPlanActivity::class.java)
        val planList = plans.findViewById<RecyclerView>(R.id.rv_chat_plan)
        waitFor("the plans") { planList.adapter?.itemCount == 2 }
        // Idling the main looper first lets pending work settle before row 0, the first plan, is
        // chosen, bought and confirmed in PointPurchaseDialog.
        val buy = {
            shadowOf(Looper.getMainLooper()).idle()
            row(planList, 0).performClick()
            plans.findViewById<View>(R.id.btn_chat_plan_buy).performClick()
            dialog<PointPurchaseDialog>(plans).requireView().findViewById<View>(R.id.btn_ok).performClick()
        }
        // The customer starts with 0 points, so this first buy cannot go through.
        buy()
        // After the failed buy, the dialog's OK button reads btn_buy_point and offers to buy
        // points instead.
        val more = dialog<PointPurchaseDialog>(plans).requireView().findViewById<TextView>(R.id.btn_ok)
        assertEquals(plans.getString(R.string.btn_buy_point), more.text.toString())
        more.performClick()
        // Clears the started activities left by the buy-points tap, so they are not picked up by
        // the checks that follow.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // points credited by the test's own call buy the plan on the server
        server.creditPoints(phone, 3000)
        // This second buy now succeeds, and the success dialog's OK opens the doctor's chat.
        buy()
        dialog<PointPlanSuccessDialog>(plans).requireView().findViewById<View>(R.id.btn_ok).performClick()
        assertEquals("doctor-101", opened(ConversationActivity::class.java).intent.getStringExtra("userId"))
        // 3000 points were credited and 1000 remain, so the first plan costs 2000.
        assertEquals(1000, server.customerByPhone(phone)!!.point)

        // the plan in force: asking opens her chat with the plan as the message
        ask()
        val chat = opened(ConversationActivity::class.java)
        assertEquals("doctor-101", chat.intent.getStringExtra("userId"))
        assertTrue(chat.intent.getStringExtra("ARTICLE_NAME")!!.startsWith("1 Week Premium Chat with Dr. Aye Aye"))

        // the history lists her, opens her chat writable, and the renewal
        tab.findViewById<View>(R.id.btn_private_doctor_ask).performClick()
        val history = opened(PremiumChatHistoryActivity::class.java)
        waitFor("the history") { rows(history.window.decorView, R.id.rv_p_chat_history) == 1 }
        val subscription = row(history.findViewById(R.id.rv_p_chat_history), 0)
        subscription.findViewById<View>(R.id.btn_p_chat_history_chat).performClick()
        val again = opened(ConversationActivity::class.java)
        assertEquals("doctor-101", again.intent.getStringExtra("userId"))
        // An active plan opens the chat with chatMessageShowHide "true". The expired plan in the
        // last test gives "false".
        assertEquals("true", again.intent.getStringExtra("chatMessageShowHide"))
        subscription.findViewById<View>(R.id.btn_p_chat_history_plan).performClick()
        opened(ChatPlanActivity::class.java)
        // Renewing from the history opens ChatPlanActivity for doctor 101, as seen through its
        // static mDoctorId.
        assertEquals(101, ChatPlanActivity.mDoctorId)
    }

    @Test
    fun aPlanCountsOnlyForItsDoctorAndAnExpiredOneOpensTheChatReadOnly() {
        grantChatPermissions()
        signIn()
        // Seeds two subscriptions directly, instead of buying them, under the state lock.
        // 86_400_000 ms is one day.
        synchronized(server.state) {
            val customer = server.state.customerByPhone(phone)!!
            val now = System.currentTimeMillis()
            // For doctor 101 this plan runs from now until one day from now, so it is active.
            customer.subscriptions += Subscription(2, 101, 1, "1 Week Premium Chat", 2000, now, now + 86_400_000L)
            // For doctor 103 this plan ran from eight days ago until one day ago, so it has
            // expired.
            customer.subscriptions += Subscription(2, 103, 1, "1 Week Premium Chat", 2000, now - 8 * 86_400_000L, now - 86_400_000L)
        }
        // Dr. Hla Hla's plan has run out, and Dr. Aye Aye's does not count for her
        val detail = launch(DoctorDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity::class.java)
            .putExtra("detail", 103).putExtra("detail_status", "1"))
        waitFor("the doctor") { detail.findViewById<TextView>(R.id.tv_doctor_detail_name).text.toString() == "Dr. Hla Hla" }
        // Asking doctor 103 leads to the plan screen, because that doctor's own plan has expired
        // and the active plan belongs to doctor 101.
        detail.findViewById<View>(R.id.btn_doctor_detail_ask).performClick()
        opened(ChatPlanActivity::class.java)
        assertEquals(103, ChatPlanActivity.mDoctorId)

        val history = launch(PremiumChatHistoryActivity::class.java)
        // The history lists both subscriptions, including the expired one.
        waitFor("the history") { rows(history.window.decorView, R.id.rv_p_chat_history) == 2 }
        // Row 1 is doctor 103's expired plan, so its chat opens with chatMessageShowHide "false".
        row(history.findViewById(R.id.rv_p_chat_history), 1).findViewById<View>(R.id.btn_p_chat_history_chat).performClick()
        val chat = opened(ConversationActivity::class.java)
        assertEquals("doctor-103", chat.intent.getStringExtra("userId"))
        assertEquals("false", chat.intent.getStringExtra("chatMessageShowHide"))
    }
}
