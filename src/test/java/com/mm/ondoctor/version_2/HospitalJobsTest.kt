/*
 * Drives the hospital screens that start from the home fragment, against the test server. The
 * three tests cover searching hospitals by state and township and booking one of their doctors
 * through the support chat, booking a public department's video consultation and entering it with
 * an access code, and referrals that lead to a booking. home() launches MainActivityV2 and returns
 * the home fragment's view once the customer's name is shown. Each test starts from there. count
 * reads spinner sizes so waitFor can poll until the server's place lists arrive.
 */
package com.mm.ondoctor.version_2

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.mm.ondoctor.R
import com.mm.ondoctor.ServerTest
import com.mm.ondoctor.version_1.fragments.DialogErrorFragment
import com.mm.ondoctor.version_2.activities.CheckDetailActivity
import com.mm.ondoctor.version_2.activities.CheckListActivity
import com.mm.ondoctor.version_2.activities.DoctorListActivity
import com.mm.ondoctor.version_2.activities.HospitalAndClinicListActivity
import com.mm.ondoctor.version_2.activities.HospitalDetailActivity
import com.mm.ondoctor.version_2.activities.HospitalListActivity
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.activities.MedicalCheckUpActivity
import com.mm.ondoctor.version_2.activities.TelemedicineForPublicActivity
import com.mm.ondoctor.version_2.activities.TelemedicineVideoConsultantActivity
import com.mm.ondoctor.version_2.dialog.ConfirmationVideoBookingDialog
import com.mm.ondoctor.version_2.dialog.HospitalTelemedicineDialog
import com.mm.ondoctor.version_2.fragments.HospitalCategoryFragment
import com.mm.ondoctor.version_2.fragments.HomeFragmentV2
import com.mm.ondoctor.version_2.fragments.PastAppointmentFragment
import com.mm.ondoctor.version_2.fragments.UpcomingAppointmentFragment
import com.mm.ondoctor.version_2.videochatfeature.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HospitalJobsTest : ServerTest() {

    private fun home(): View {
        val main = launch(MainActivityV2::class.java)
        return shown<HomeFragmentV2>(main) { it.findViewById<TextView>(R.id.tv_name)?.text?.isNotEmpty() == true }.requireView()
    }

    /**
     * Returns 0 while a spinner has no adapter yet, so a polling wait cannot fail on a null
     * adapter.
     */
    private fun count(activity: android.app.Activity, id: Int) = activity.findViewById<Spinner>(id).adapter?.count ?: 0

    @Test
    fun hospitalSearchFiltersByPlaceAndADoctorOfTheHospitalIsBookedThroughTheSupportChat() {
        grantChatPermissions()
        signIn()
        home().findViewById<View>(R.id.btn_continue_hospital).performClick()
        val search = opened(HospitalAndClinicListActivity::class.java)
        waitFor("the states") { count(search, R.id.sp_state) == 3 }
        search.findViewById<Spinner>(R.id.sp_state).setSelection(1)
        // Choosing state 1 reloads the township spinner, which then holds three entries.
        waitFor("Yangon's townships") { count(search, R.id.sp_city) == 3 }
        search.findViewById<Spinner>(R.id.sp_city).setSelection(2)
        // The test waits for the township selection to take effect before searching, so the search
        // uses township 2.
        waitFor("the township chosen") { search.findViewById<Spinner>(R.id.sp_city).selectedItemPosition == 2 }
        search.findViewById<View>(R.id.bt_search).performClick()
        waitFor("Sanchaung's hospitals") { rows(search.window.decorView, R.id.rv_hospital_list) == 1 }
        row(search.findViewById(R.id.rv_hospital_list), 0).performClick()

        val hospital = opened(HospitalDetailActivity::class.java)
        val specialities = shown<HospitalCategoryFragment>(hospital) { rows(it, R.id.rv_category_list) == 1 }.requireView()
        row(specialities.findViewById(R.id.rv_category_list), 0).performClick()
        val doctors = opened(DoctorListActivity::class.java)
        waitFor("the Paediatrics doctor") { rows(doctors.window.decorView, R.id.rv_doctor_list) == 1 }
        row(doctors.findViewById(R.id.rv_doctor_list), 0).findViewById<View>(R.id.btn_hospital_doctor_booking).performClick()
        // Confirming the booking opens the chat with support channel "support-1", the one stored
        // from the server on home. The booking text is passed as ARTICLE_NAME.
        dialog<ConfirmationVideoBookingDialog>(doctors).requireView().findViewById<View>(R.id.btn_ok).performClick()
        val chat = opened(ConversationActivity::class.java)
        assertEquals("support-1", chat.intent.getStringExtra("userId"))
        assertTrue(chat.intent.getStringExtra("ARTICLE_NAME")!!.startsWith("@DR-000001@104@"))
    }

    @Test
    fun publicHealthCareBooksTheDepartmentsConsultationWhichStartsWithTheHospitalsAccessCode() {
        grantChatPermissions()
        signIn()
        home().findViewById<View>(R.id.btn_public_health_care_video_call).performClick()
        val categories = opened(TelemedicineForPublicActivity::class.java)
        val list = categories.findViewById<RecyclerView>(R.id.rv_hospital_category_list)
        // the public category (the home's first type) opens by itself with its hospitals
        waitFor("the public hospitals") { list.adapter?.itemCount == 3 }
        // Row 1 of the public hospitals opens its department list, which holds two entries.
        row(list, 1).performClick()
        val departments = opened(HospitalListActivity::class.java)
        waitFor("the departments") { rows(departments.window.decorView, R.id.rv_hospital_list) == 2 }
        row(departments.findViewById(R.id.rv_hospital_list), 0).performClick()

        val consultations = opened(TelemedicineVideoConsultantActivity::class.java)
        waitFor("the booked consultation") { rows(consultations.window.decorView, R.id.rv_video_consultant_list) == 1 }
        // By this point the server holds exactly one booking, and it belongs to department 1.
        val booking = synchronized(server.state) { server.state.bookings.single() }
        assertEquals(1, booking.hospitalDepartmentId)
        // This lambda reopens the access code dialog from the consultation row each time, types
        // the code and confirms it.
        val enter = { code: String ->
            row(consultations.findViewById(R.id.rv_video_consultant_list), 0).findViewById<View>(R.id.btn_home_doctor_ask).performClick()
            val access = dialog<HospitalTelemedicineDialog>(consultations).requireView()
            access.findViewById<EditText>(R.id.et_access_code).setText(code)
            access.findViewById<View>(R.id.btn_access_code_confirm).performClick()
        }
        // A code that does not match is refused with the error dialog's "body" argument.
        enter("000000")
        assertEquals("The access code is wrong", dialog<DialogErrorFragment>(consultations).requireArguments().getString("body"))
        enter(booking.accessCode)
        // The booking's own accessCode opens VideoActivity. Its ROOM extra is "room-" followed by
        // the booking's videoConsultantId.
        assertEquals("room-${booking.videoConsultantId}", opened(VideoActivity::class.java).intent.getStringExtra("ROOM"))
    }

    @Test
    fun referralsAreListedUpcomingAndPastAndADoctorReferralIsBookedThroughTheSupportChat() {
        grantChatPermissions()
        signIn()
        (home().context as MainActivityV2).onTapHospitalAndLabGuides()
        val referrals = opened(CheckListActivity::class.java)
        // The past and upcoming tabs each list one referral. The upcoming one is opened.
        shown<PastAppointmentFragment>(referrals) { rows(it, R.id.rvPassAppointment) == 1 }
        val upcoming = shown<UpcomingAppointmentFragment>(referrals) { rows(it, R.id.rvUpcomigAppointment) == 1 }.requireView()
        row(upcoming.findViewById(R.id.rvUpcomigAppointment), 0).performClick()

        val detail = opened(CheckDetailActivity::class.java)
        waitFor("the referral") { detail.findViewById<TextView>(R.id.tv_to_doctor_name).text.toString() == "Dr. Hla Hla" }
        // The referral detail recommends two doctors, and making a booking opens the chat with
        // "support-1".
        assertEquals(2, rows(detail.window.decorView, R.id.rv_doctor_recommend_list))
        detail.findViewById<View>(R.id.btn_making_booking).performClick()
        assertEquals("support-1", opened(ConversationActivity::class.java).intent.getStringExtra("userId"))
    }
}
