/*
 * Checks the home screen of MainActivityV2 and the screens around it against the test server. That
 * covers the dashboard data, the redirect to the profile for a customer without a name, the drawer
 * and tabs, logout, profile editing, language switching and feedback. Drawer entries are opened by
 * index through onTapMenu: 4 is feedback, 5 is the user guide web page and 7 is logout. Logout is
 * checked three ways: the login session preference, the server's sessions, and the messaging topic
 * recorded by ShadowFirebaseMessaging.TOPICS.
 */
package com.mm.ondoctor.version_2

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mm.ondoctor.R
import com.mm.ondoctor.ServerTest
import com.mm.ondoctor.activities.RegisterActivity
import com.mm.ondoctor.version_1.activities.WebViewActivity
import com.mm.ondoctor.version_1.dialogs.ConfirmationDialog
import com.mm.ondoctor.version_1.fragments.FragmentFeedBack
import com.mm.ondoctor.version_1.localization.LocaleManager
import com.mm.ondoctor.version_1.util.Constants
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.activities.ProfileActivity
import com.mm.ondoctor.version_2.dialog.InAppMessageStyleDialog
import com.mm.ondoctor.version_2.fragments.HomeFragmentV2
import com.mm.ondoctor.version_2.fragments.ProfileFragmentV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** the launcher's home dashboard, drawer and tabs, profile, language and feedback, against the server. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : ServerTest() {

    /**
     * Reads a TextView under the given view as a String.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun homeShowsTheDashboardFromTheServer() {
        signIn()
        synchronized(server.state) {
            // The booking is 26 hours ahead (26 × 3,600,000 ms), so it is upcoming when home loads
            // and should fill the booking card.
            server.state.addBooking(server.customerByPhone("+959420000001")!!, "Dr. Hla", "Skin", Date(System.currentTimeMillis() + 26 * 3600_000L))
        }
        val main = launch(MainActivityV2::class.java)
        val home = shown<HomeFragmentV2>(main) { text(it, R.id.tv_name).isNotEmpty() }.requireView()
        assertEquals("Aye Aye", text(home, R.id.tv_name))
        // The in-app message dialog must also be shown over the home screen.
        shown<InAppMessageStyleDialog>(main)
        waitFor("the booking card") { home.findViewById<View>(R.id.cv_header_home).visibility == View.VISIBLE }
        assertEquals("Dr. Hla", text(home, R.id.tv_home_doctor_name))
        waitFor("the banners") { home.findViewById<ViewPager>(R.id.vp_home_banner).adapter?.count == 2 }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.vpHospital).visibility)
        // A newly signed-in customer has zero points.
        assertEquals("0 Points", main.findViewById<TextView>(R.id.tv_header_point).text.toString())
        // Both preferences are filled from the server's data when home loads.
        assertEquals("support-1", PreferenceUtils.getCustomerServiceValue().supportChannelId)
        assertEquals("+95-9450000000", PreferenceUtils.getCallCenterPhone())
    }

    @Test
    fun customerWithoutANameIsSentToTheProfileFirst() {
        // Signing in with an empty name makes MainActivityV2 select the profile tab and start
        // ProfileActivity.
        signIn(name = "")
        val main = launch(MainActivityV2::class.java)
        assertEquals(R.id.navigation_profile_v2, main.findViewById<BottomNavigationView>(R.id.nav_view_v2).selectedItemId)
        opened(ProfileActivity::class.java)
    }

    @Test
    fun drawerAndTabsOpenTheirScreensAndLogOutEndsTheSession() {
        signIn()
        val main = launch(MainActivityV2::class.java)
        // The drawer menu has eight entries. The indices 4, 5 and 7 used below refer to them.
        assertEquals(8, main.findViewById<RecyclerView>(R.id.rv_menu).adapter!!.itemCount)
        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view_v2)
        nav.selectedItemId = R.id.navigation_profile_v2
        val profileTab = shown<ProfileFragmentV2>(main) { text(it, R.id.tv_profile_phone_no_v2).isNotEmpty() }.requireView()
        assertEquals("+959420000001", text(profileTab, R.id.tv_profile_phone_no_v2))

        main.onTapMenu(4)
        shown<FragmentFeedBack>(main)
        main.onTapMenu(5)
        // The intent started by entry 5 is launched by hand. The WebView's last loaded URL must
        // equal the server's "userGuidLink" seed.
        val page = launch(WebViewActivity::class.java, shadowOf(main).nextStartedActivity)
        assertEquals(server.state.seedString("userGuidLink"),
            shadowOf(page.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)

        // The topic is subscribed while signed in, and must be gone after logout.
        assertTrue(com.mm.ondoctor.ShadowFirebaseMessaging.TOPICS.contains("ondoctor-customers"))
        main.onTapMenu(7)
        val confirm = shown<ConfirmationDialog>(main)
        // Logout only happens after the ConfirmationDialog's OK is tapped, and it leads back to
        // RegisterActivity.
        confirm.requireView().findViewById<View>(R.id.btn_ok).performClick()
        opened(RegisterActivity::class.java)
        assertFalse(PreferenceUtils.getLoginSession())
        assertTrue(server.state.sessions.values.all { it.revoked })
        assertFalse(com.mm.ondoctor.ShadowFirebaseMessaging.TOPICS.contains("ondoctor-customers"))
    }

    @Test
    fun profileEditIsStoredAndShownInTheDrawer() {
        signIn()
        val screen = launch(ProfileActivity::class.java)
        val profile = shown<com.mm.ondoctor.version_1.fragments.ProfileFragment>(screen) {
            it.findViewById<EditText>(R.id.et_profile_name).text.isNotEmpty()
        }.requireView()
        profile.findViewById<View>(R.id.bt_edit).performClick()
        // Saving with an empty name gets a message from the server. It appears as a child fragment
        // tagged "dialog", so the child managers of all fragments are searched.
        profile.findViewById<EditText>(R.id.et_profile_name).setText("")
        profile.findViewById<View>(R.id.btn_save).performClick()
        waitFor("the server's message") { screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it.tag == "dialog" } }

        profile.findViewById<EditText>(R.id.et_profile_name).setText("Su Su")
        // Choosing the female option is stored by the server as gender "2".
        profile.findViewById<RadioButton>(R.id.rdb_profile_female).isChecked = true
        profile.findViewById<TextView>(R.id.et_profile_dob).text = "07/03/1990"
        profile.findViewById<View>(R.id.btn_save).performClick()
        // The wait ends when the customer saved in preferences has the new name. Only then is the
        // server copy checked.
        waitFor("the saved profile") { PreferenceUtils.getCustomer().name == "Su Su" }
        val customer = server.customerByPhone("+959420000001")!!
        assertEquals("Su Su", customer.name)
        assertEquals("07/03/1990", customer.dateOfBirth)
        assertEquals("2", customer.gender)

        val main = launch(MainActivityV2::class.java)
        // A fresh MainActivityV2 shows the saved name in the drawer header.
        assertEquals("Su Su", main.findViewById<TextView>(R.id.tv_profile_name).text.toString())
    }

    @Test
    fun choosingALanguageStoresItAndRelaunches() {
        signIn()
        val main = launch(MainActivityV2::class.java)
        // Position 1 is Myanmar. It stores "my" as the language, gives the language code "MM" and
        // restarts MainActivityV2.
        main.findViewById<Spinner>(R.id.spinner_language).setSelection(1)
        waitFor("Myanmar") { LocaleManager(main).language == "my" }
        assertEquals("MM", Constants.getLanguageCode())
        assertEquals(MainActivityV2::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Position 0 switches back to English: "en" and "EN".
        main.findViewById<Spinner>(R.id.spinner_language).setSelection(0)
        waitFor("English") { LocaleManager(main).language == "en" }
        assertEquals("EN", Constants.getLanguageCode())
        val relaunched = launch(MainActivityV2::class.java)
        // The relaunched activity's resources must use the English locale stored above.
        assertEquals("en", relaunched.resources.configuration.locales[0].language)
    }

    @Test
    fun feedbackListsTheCompanyAndSendsTheText() {
        signIn()
        val main = launch(MainActivityV2::class.java)
        main.onTapMenu(4)
        val feedback = shown<FragmentFeedBack>(main) { text(it, R.id.tv_email).isNotEmpty() }.requireView()
        // The feedback screen lists two phone numbers from the server.
        assertEquals(2, feedback.findViewById<RecyclerView>(R.id.rv_phoneList).adapter!!.itemCount)

        // With the feedback field empty, the tap sends nothing to the server.
        feedback.findViewById<View>(R.id.btn_send_feedback).performClick()
        assertTrue(server.state.feedbacks.isEmpty())
        feedback.findViewById<EditText>(R.id.et_feedback).setText("The OTP came quickly")
        feedback.findViewById<View>(R.id.btn_send_feedback).performClick()
        // The typed text is stored as exactly one feedback on the server.
        waitFor("the stored feedback") { server.state.feedbacks.size == 1 }
        assertEquals("The OTP came quickly", server.state.feedbacks[0].message)
    }
}
