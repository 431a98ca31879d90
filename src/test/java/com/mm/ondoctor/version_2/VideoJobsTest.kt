package com.mm.ondoctor.version_2

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltabex.mobicomkit.uiwidgets.conversation.activity.ConversationActivity
import com.mm.ondoctor.R
import com.mm.ondoctor.ServerTest
import com.mm.ondoctor.server.Booking
import com.mm.ondoctor.version_1.fragments.DialogErrorFragment
import com.mm.ondoctor.version_1.fragments.DialogLimitFragment
import com.mm.ondoctor.version_1.fragments.PatientDrugAllergyFragment
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.activities.BookingDoctorActivity
import com.mm.ondoctor.version_2.activities.CallingActivity
import com.mm.ondoctor.version_2.activities.CustomZoomMeetingActivity
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.activities.PremiumDoctorListActivity
import com.mm.ondoctor.version_2.activities.VideoCallHistoryActivity
import com.mm.ondoctor.version_2.activities.VideoHistoryDetailActivity
import com.mm.ondoctor.version_2.activities.VideoMedicalRecordActivity
import com.mm.ondoctor.version_2.adapter.BookingTimeSlotAdapter
import com.mm.ondoctor.version_2.dialog.CancelReasonDialog
import com.mm.ondoctor.version_2.dialog.ConfirmBookingDialog
import com.mm.ondoctor.version_2.dialog.ConfirmationVideoBookingDialog
import com.mm.ondoctor.version_2.dialog.HospitalTelemedicineDialog
import com.mm.ondoctor.version_2.dialog.MedicalRecordDialog
import com.mm.ondoctor.version_2.dialog.VideoAndMRTermsAndConditionsStyleDialog
import com.mm.ondoctor.version_2.fragments.ConfirmVideoCallFragment
import com.mm.ondoctor.version_2.fragments.FinishVideoCallFragment
import com.mm.ondoctor.version_2.fragments.HomeFragmentV2
import com.mm.ondoctor.version_2.fragments.PremiumVideoHistoryFragment
import com.mm.ondoctor.version_2.fragments.PrivateDoctorVideoFragmentV2
import com.mm.ondoctor.version_2.videochatfeature.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import us.zoom.sdk.ZoomSDK
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** I08: booking a video consultation, the upcoming card's start, call, cancel and symptoms, the history, the meeting screen. */
@RunWith(RobolectricTestRunner::class)
class VideoJobsTest : ServerTest() {

    private val phone = "+959420000001"
    private val alarms get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /** The Zoom SDK is one per process: a meeting a test joined is left before the next test. */
    @After
    fun leaveMeeting() {
        ZoomSDK.getInstance().meetingService.leaveCurrentMeeting(true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signed in, the doctor tab's video page, a speciality's video doctors. */
    private fun videoDoctors(speciality: Int, doctors: Int): Pair<PremiumDoctorListActivity, RecyclerView> {
        grantChatPermissions()
        signIn()
        val main = launch(MainActivityV2::class.java)
        main.onTapVideoCall()
        val page = shown<PrivateDoctorVideoFragmentV2>(main) { rows(it, R.id.rv_private_doctor_list) == 3 }.requireView()
        row(page.findViewById(R.id.rv_private_doctor_list), speciality).performClick()
        val list = opened(PremiumDoctorListActivity::class.java)
        val view = shown<PremiumVideoHistoryFragment>(list) { rows(it, R.id.rv_premium_doctor_list) == doctors }.requireView()
        return list to view.findViewById(R.id.rv_premium_doctor_list)
    }

    /** A booking of Dr. Aye Aye on the server, due in minutesAhead. */
    private fun booked(minutesAhead: Int, setUp: Booking.() -> Unit = {}): Booking = synchronized(server.state) {
        server.state.addBooking(server.state.customerByPhone(phone)!!, "Dr. Aye Aye", "General Medicine",
            Date(System.currentTimeMillis() + minutesAhead * 60_000L)).apply { doctorId = 101; setUp() }
    }

    /** The home with its upcoming card for the first booking. */
    private fun homeCard(): View {
        val main = launch(MainActivityV2::class.java)
        return shown<HomeFragmentV2>(main) { it.findViewById<TextView>(R.id.tv_home_doctor_name)?.text.toString() == "Dr. Aye Aye" }.requireView()
    }

    @Test
    fun anAutoBookingTakesAFreeSlotSetsTheReminderAndShowsOnTheHome() {
        val (_, doctors) = videoDoctors(speciality = 0, doctors = 1)
        row(doctors, 0).findViewById<View>(R.id.btn_premium_doctor_ask).performClick()
        val booking = opened(BookingDoctorActivity::class.java)
        // Dr. Aye Aye sees video patients on Tuesdays from 2 to 5 PM: six half-hour slots
        val ahead = (Calendar.TUESDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7
        val day = { arrow: Int ->
            booking.findViewById<View>(arrow).performClick()
            repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        }
        repeat(if (ahead == 0) 7 else ahead) { day(R.id.iv_calendar_forward) }
        val slots = booking.findViewById<RecyclerView>(R.id.rvSelectTime)
        waitFor("Tuesday's slots") { slots.adapter?.itemCount == 6 }
        row(slots, 1).performClick()
        booking.findViewById<View>(R.id.btnBooking).performClick()
        dialog<ConfirmBookingDialog>(booking).requireView().findViewById<View>(R.id.btnConfirm).performClick()
        val home = opened(MainActivityV2::class.java)
        val stored = synchronized(server.state) { server.state.bookings.single() }
        assertEquals(101, stored.doctorId)
        assertEquals("02:30 PM", SimpleDateFormat("hh:mm a", Locale.US).format(stored.meetingAt))
        assertNotNull(alarms.nextScheduledAlarm)
        shown<HomeFragmentV2>(home) { it.findViewById<TextView>(R.id.tv_home_doctor_name)?.text.toString() == "Dr. Aye Aye" }
        // the slot is taken now
        day(R.id.iv_calendar_back)
        day(R.id.iv_calendar_forward)
        waitFor("the slots again") { (slots.adapter as BookingTimeSlotAdapter).list.getOrNull(1)?.alreadyBook == true }
    }

    @Test
    fun aManualBookingDoctorIsBookedThroughTheSupportChat() {
        val (list, doctors) = videoDoctors(speciality = 1, doctors = 1)
        row(doctors, 0).findViewById<View>(R.id.btn_premium_doctor_ask).performClick()
        dialog<ConfirmationVideoBookingDialog>(list).requireView().findViewById<View>(R.id.btn_ok).performClick()
        val chat = opened(ConversationActivity::class.java)
        assertEquals("support-1", chat.intent.getStringExtra("userId"))
        assertTrue(chat.intent.getStringExtra("ARTICLE_NAME")!!.startsWith("@VD-000001@103@"))
    }

    @Test
    fun upcomingCardAsksTheTermsOnceThenRunsTheZoomMeetingCallsUpToTheLimitAndCancels() {
        grantChatPermissions()
        signIn()
        val booking = booked(5)
        val card = homeCard()
        val main = card.context as MainActivityV2
        card.findViewById<View>(R.id.btn_home_doctor_ask).performClick()
        dialog<VideoAndMRTermsAndConditionsStyleDialog>(main).requireView().findViewById<View>(R.id.btn_agree).performClick()
        card.findViewById<View>(R.id.btn_home_doctor_ask).performClick()
        val meeting = opened(CustomZoomMeetingActivity::class.java)
        assertEquals("Dr. Aye Aye", meeting.findViewById<TextView>(R.id.toolbar_title_video_call).text.toString())
        // in the meeting: the loudspeaker switches through the SDK
        val audio = ZoomSDK.getInstance().inMeetingService.inMeetingAudioController
        val speaker = audio.loudSpeakerStatus
        meeting.findViewById<View>(R.id.fabVolume).performClick()
        assertEquals(!speaker, audio.loudSpeakerStatus)

        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        repeat(3) {
            card.findViewById<View>(R.id.btnCall).performClick()
            assertEquals(booking.videoConsultantId, opened(CallingActivity::class.java).intent.getIntExtra("CONSULTANT_ID", 0))
        }
        card.findViewById<View>(R.id.btnCall).performClick()
        assertEquals("You can call the doctor 3 times for one consultation",
            dialog<DialogLimitFragment>(main).requireArguments().getString("body"))

        card.findViewById<View>(R.id.btnCancel).performClick()
        val cancel = dialog<CancelReasonDialog>(main).requireView()
        row(cancel.findViewById(R.id.rvReason), 0).performClick()
        cancel.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("the cancel on the server") { synchronized(server.state) { booking.status == 2 } }
        assertEquals("I feel better", booking.cancelReason)
    }

    @Test
    fun aHospitalBookingStartsOnlyWithItsAccessCode() {
        grantChatPermissions()
        signIn()
        PreferenceUtils.setVideoAndMedicalRecordTermsAndConditions(true)
        booked(0) { videoBookingType = 2; accessCode = "4321"; providerType = 1 }
        val card = homeCard()
        val main = card.context as MainActivityV2
        val enter = { code: String ->
            card.findViewById<View>(R.id.btn_home_doctor_ask).performClick()
            val access = dialog<HospitalTelemedicineDialog>(main).requireView()
            access.findViewById<EditText>(R.id.et_access_code).setText(code)
            access.findViewById<View>(R.id.btn_access_code_confirm).performClick()
        }
        enter("1111")
        assertEquals("The access code is wrong", dialog<DialogErrorFragment>(main).requireArguments().getString("body"))
        enter("4321")
        assertEquals("room-1", opened(VideoActivity::class.java).intent.getStringExtra("ROOM"))
    }

    @Test
    fun symptomsAndTheirDaysAreSentForTheConsultation() {
        grantChatPermissions()
        signIn()
        PreferenceUtils.setVideoAndMedicalRecordTermsAndConditions(true)
        val booking = booked(60)
        homeCard().findViewById<View>(R.id.btn_home_doctor_detail).performClick()
        val form = opened(VideoMedicalRecordActivity::class.java)
        dialog<MedicalRecordDialog>(form).requireView().findViewById<View>(R.id.btn_ok).performClick()
        form.findViewById<EditText>(R.id.ed_patient_symptom).setText("Fever and a cough")
        form.findViewById<View>(R.id.btn_submit).performClick()
        waitFor("the symptoms on the server") { synchronized(server.state) { booking.symptomType } == "Fever and a cough" }
    }

    @Test
    fun historyListsUpcomingAndFinishedConsultationsAndAFinishedOnesRecords() {
        grantChatPermissions()
        signIn()
        booked(120)
        booked(-600) {
            status = 3
            records["drugAllergy"] = mutableListOf(mapOf("shortDescription" to "Paracetamol 500 mg", "description" to "Every 6 hours", "updatedTime" to "2026-12-01 10:00:00"))
        }
        launch(MainActivityV2::class.java).onTapAskVideoCallHistory()
        val history = opened(VideoCallHistoryActivity::class.java)
        shown<ConfirmVideoCallFragment>(history) { rows(it, R.id.rv_pending) == 1 }
        val finished = shown<FinishVideoCallFragment>(history) { rows(it, R.id.rv_confirm) == 1 }.requireView()
        row(finished.findViewById(R.id.rv_confirm), 0).performClick()
        val detail = opened(VideoHistoryDetailActivity::class.java)
        waitFor("the detail") { detail.findViewById<TextView>(R.id.tv_video_detail_name).text.toString() == "Dr. Aye Aye" }
        shown<PatientDrugAllergyFragment>(detail) { rows(it, R.id.rv_patient_medical) == 1 }
    }
}
