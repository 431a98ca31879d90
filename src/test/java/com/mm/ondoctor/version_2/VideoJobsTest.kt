/*
 * Exercises video consultations end to end: auto and manual booking, the home screen's upcoming
 * card with its terms, calls, call limit and cancellation, the Zoom meeting screen,
 * doctor-initiated calls, hospital access codes, symptom forms and the history pages. Bookings are
 * seeded straight into server.state through booked, and the home card is found by the seeded
 * doctor's name. Pushes reach a freshly set-up messaging service as they would from the platform.
 * Started and stopped services are drained from the shadow application's queues, so each check
 * sees only what happened since the last drain. leaveMeeting runs after every test and resets the
 * process-wide Zoom meeting.
 */
package com.mm.ondoctor.version_2

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.os.Environment
import android.os.Vibrator
import androidx.core.content.FileProvider
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.google.firebase.messaging.RemoteMessage
import com.mm.ondoctor.version_1.services.AppLifecycleObserver
import com.mm.ondoctor.version_1.services.CallService
import com.mm.ondoctor.version_1.services.NotificationSoundService
import com.mm.ondoctor.version_1.services.OnDoctorMessagingService
import org.robolectric.Robolectric
import java.io.File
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
import com.mm.ondoctor.version_2.activities.AllinOneFromVideoChatActivity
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
import com.mm.ondoctor.version_2.dialog.MeetingConfirmationDialog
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPausedAsyncTask
import us.zoom.sdk.MeetingStatus
import us.zoom.sdk.ZoomSDK
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** booking a video consultation, the upcoming card's start, call, cancel and symptoms, the history, the meeting screen. */
@RunWith(RobolectricTestRunner::class)
class VideoJobsTest : ServerTest() {

    /**
     * booked passes this number to customerByPhone. Its `!!` fails the test if the server has no
     * such customer.
     */
    private val phone = "+959420000001"
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so every access shadows the current application's AlarmManager.
     */
    private val alarms get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /** The Zoom SDK is one per process: a meeting a test joined is left before the next test. */
    @After
    fun leaveMeeting() {
        ZoomSDK.getInstance().meetingService.leaveCurrentMeeting(true)
        // Idling the main looper lets the SDK's meeting-status callbacks finish before the next
        // test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Signed in, the doctor tab's video page, a speciality's video doctors. */
    private fun videoDoctors(speciality: Int, doctors: Int): Pair<PremiumDoctorListActivity, RecyclerView> {
        grantChatPermissions()
        signIn()
        val main = launch(MainActivityV2::class.java)
        // onTapVideoCall switches the main activity to its video page without a tap on the tab.
        main.onTapVideoCall()
        // The video page counts as ready once its speciality list shows three rows. The speciality
        // argument picks one of those rows by index.
        val page = shown<PrivateDoctorVideoFragmentV2>(main) { rows(it, R.id.rv_private_doctor_list) == 3 }.requireView()
        row(page.findViewById(R.id.rv_private_doctor_list), speciality).performClick()
        val list = opened(PremiumDoctorListActivity::class.java)
        val view = shown<PremiumVideoHistoryFragment>(list) { rows(it, R.id.rv_premium_doctor_list) == doctors }.requireView()
        // The pair holds both the list activity, for its dialogs, and the doctor list, for its
        // rows.
        return list to view.findViewById(R.id.rv_premium_doctor_list)
    }

    /** A booking of Dr. Aye Aye on the server, due in minutesAhead. */
    private fun booked(minutesAhead: Int, setUp: Booking.() -> Unit = {}): Booking = synchronized(server.state) {
        // The due time is now plus minutesAhead × 60,000 ms: booked(5) lies 300,000 ms ahead, and
        // booked(-600) lies ten hours in the past. The Long literal keeps the product from
        // overflowing an Int, which would happen past about 35,791 minutes. doctorId is set before
        // setUp runs, so setUp may override it.
        server.state.addBooking(server.state.customerByPhone(phone)!!, "Dr. Aye Aye", "General Medicine",
            Date(System.currentTimeMillis() + minutesAhead * 60_000L)).apply { doctorId = 101; setUp() }
    }

    /** The home with its upcoming card for the first booking. */
    private fun homeCard(): View {
        val main = launch(MainActivityV2::class.java)
        // The card counts as ready once its doctor-name field shows the seeded doctor.
        return shown<HomeFragmentV2>(main) { it.findViewById<TextView>(R.id.tv_home_doctor_name)?.text.toString() == "Dr. Aye Aye" }.requireView()
    }

    @Test
    fun anAutoBookingTakesAFreeSlotSetsTheReminderAndShowsOnTheHome() {
        val (_, doctors) = videoDoctors(speciality = 0, doctors = 1)
        row(doctors, 0).findViewById<View>(R.id.btn_premium_doctor_ask).performClick()
        val booking = opened(BookingDoctorActivity::class.java)
        // Dr. Aye Aye sees video patients on Tuesdays from 2 to 5 PM: six half-hour slots
        val ahead = (Calendar.TUESDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7
        // day presses a calendar arrow, then idles the main looper 30 times, 10 ms apart, so the
        // schedule request for the new day can return.
        val day = { arrow: Int ->
            booking.findViewById<View>(arrow).performClick()
            repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        }
        // When today is Tuesday, the calendar moves seven days ahead to the next Tuesday rather
        // than staying on today.
        repeat(if (ahead == 0) 7 else ahead) { day(R.id.iv_calendar_forward) }
        val slots = booking.findViewById<RecyclerView>(R.id.rvSelectTime)
        waitFor("Tuesday's slots") { slots.adapter?.itemCount == 6 }
        row(slots, 1).performClick()
        booking.findViewById<View>(R.id.btnBooking).performClick()
        dialog<ConfirmBookingDialog>(booking).requireView().findViewById<View>(R.id.btnConfirm).performClick()
        val home = opened(MainActivityV2::class.java)
        // single() also asserts that exactly one booking was created.
        val stored = synchronized(server.state) { server.state.bookings.single() }
        assertEquals(101, stored.doctorId)
        // The US locale fixes the AM/PM text the comparison relies on.
        assertEquals("02:30 PM", SimpleDateFormat("hh:mm a", Locale.US).format(stored.meetingAt))
        // The booking has scheduled a reminder alarm.
        assertNotNull(alarms.nextScheduledAlarm)
        shown<HomeFragmentV2>(home) { it.findViewById<TextView>(R.id.tv_home_doctor_name)?.text.toString() == "Dr. Aye Aye" }
        // the slot is taken now
        day(R.id.iv_calendar_back)
        // Stepping back and then forward reloads the same Tuesday, and slot 1 must now be flagged
        // as already booked.
        day(R.id.iv_calendar_forward)
        waitFor("the slots again") { (slots.adapter as BookingTimeSlotAdapter).list.getOrNull(1)?.alreadyBook == true }
        // a schedule that fails to load is told as such, not as a failed booking
        synchronized(server.state) { server.state.sessions.values.forEach { it.revoked = true } }
        day(R.id.iv_calendar_forward)
        waitFor("the schedule's failure") { ShadowToast.getTextOfLatestToast() == "Your session has expired. Please log in again." }
    }

    @Test
    fun aManualBookingDoctorIsBookedThroughTheSupportChat() {
        val (list, doctors) = videoDoctors(speciality = 1, doctors = 1)
        row(doctors, 0).findViewById<View>(R.id.btn_premium_doctor_ask).performClick()
        // Confirming this dialog opens the support chat, not the booking screen.
        dialog<ConfirmationVideoBookingDialog>(list).requireView().findViewById<View>(R.id.btn_ok).performClick()
        val chat = opened(ConversationActivity::class.java)
        assertEquals("support-1", chat.intent.getStringExtra("userId"))
        // Only the beginning of the prefilled reference is compared.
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

        // Every data source that the calling screen plays gets a default MediaInfo, so the shadow
        // media player can prepare it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // Each of the first three calls opens CallingActivity, carrying the booking's consultant
        // id.
        repeat(3) {
            card.findViewById<View>(R.id.btnCall).performClick()
            assertEquals(booking.videoConsultantId, opened(CallingActivity::class.java).intent.getIntExtra("CONSULTANT_ID", 0))
        }
        // The fourth call raises the limit dialog and opens no calling screen.
        card.findViewById<View>(R.id.btnCall).performClick()
        assertEquals("You can call the doctor 3 times for one consultation",
            dialog<DialogLimitFragment>(main).requireArguments().getString("body"))

        card.findViewById<View>(R.id.btnCancel).performClick()
        val cancel = dialog<CancelReasonDialog>(main).requireView()
        row(cancel.findViewById(R.id.rvReason), 0).performClick()
        cancel.findViewById<View>(R.id.btnConfirm).performClick()
        // The test waits for the cancel request to reach the server, where the booking's status
        // becomes 2.
        waitFor("the cancel on the server") { synchronized(server.state) { booking.status == 2 } }
        assertEquals("I feel better", booking.cancelReason)
    }

    @Test
    fun theMeetingScreenCountsTheTimeSwitchesItsControlsShowsThePatientInfoAndLeavesOnConfirmation() {
        grantChatPermissions()
        signIn()
        // setUp adds one medicine record, which becomes the single row on the patient-info screen.
        booked(5) { records["medicine"] = mutableListOf(mapOf("shortDescription" to "Paracetamol 500 mg", "description" to "After meals", "updatedTime" to "2026-12-15 10:00:00")) }
        val card = homeCard()
        card.findViewById<View>(R.id.btn_home_doctor_ask).performClick()
        dialog<VideoAndMRTermsAndConditionsStyleDialog>(card.context as MainActivityV2).requireView().findViewById<View>(R.id.btn_agree).performClick()
        card.findViewById<View>(R.id.btn_home_doctor_ask).performClick()
        val meeting = opened(CustomZoomMeetingActivity::class.java)
        val sdk = ZoomSDK.getInstance()
        // The counter starts only once the SDK reports the meeting joined, so the test waits for
        // that first.
        waitFor("the meeting") { sdk.meetingService.meetingStatus == MeetingStatus.MEETING_STATUS_INMEETING }
        // Three seconds of main-looper time advance the call counter to "00 : 03".
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals("00 : 03", meeting.findViewById<TextView>(R.id.tv_vide_call_count).text.toString())

        val audio = sdk.inMeetingService.inMeetingAudioController
        val video = sdk.inMeetingService.inMeetingVideoController
        // The toggles are compared against values read just before each click, so the checks do
        // not depend on the starting state.
        val speaker = audio.loudSpeakerStatus
        meeting.findViewById<View>(R.id.fabVolume).performClick()
        assertEquals(!speaker, audio.loudSpeakerStatus)
        meeting.findViewById<View>(R.id.fabMic).performClick()
        assertTrue(audio.isMyAudioMuted)
        val videoOff = video.isMyVideoMuted
        meeting.findViewById<View>(R.id.fabVideo).performClick()
        assertEquals(!videoOff, video.isMyVideoMuted)

        // This button opens the patient-info screen, which lists the seeded medicine record.
        meeting.findViewById<View>(R.id.btnDrinkMedicine).performClick()
        val info = opened(AllinOneFromVideoChatActivity::class.java)
        waitFor("the doctor's medicine") { rows(info.window.decorView, R.id.rv_allinone) == 1 }

        meeting.findViewById<View>(R.id.fabEndCall).performClick()
        // Pressing the confirmation dialog's btn_cancel is what leaves the meeting: the status
        // returns to idle and the screen finishes.
        dialog<MeetingConfirmationDialog>(meeting).requireView().findViewById<View>(R.id.btn_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, sdk.meetingService.meetingStatus)
        assertTrue(meeting.isFinishing)
    }

    /** A push as the messaging service gets it from the doctor's side. */
    private fun push(vararg data: Pair<String, String>) = Robolectric.setupService(OnDoctorMessagingService::class.java)
        .onMessageReceived(RemoteMessage.Builder("ondoctor@fcm.googleapis.com").setData(mapOf(*data)).build())

    private fun callPush(b: Booking) = push("notiType" to "12", "title" to b.doctorName, "description" to "Video call",
        "videoConsultantId" to "${b.videoConsultantId}", "callingTimer" to "30", "zoomMeetingId" to b.zoomMeetingId,
        "zoomMeetingPassword" to b.zoomMeetingPassword, "zoomSDKKey" to b.zoomSDKKey, "zoomSDKSecret" to b.zoomSDKSecret)

    /**
     * generateSequence stops at the first null, so each call empties the queue and returns only
     * what arrived since the previous call.
     */
    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }.mapNotNull { it.component?.className }.toList()
    private fun stoppedServices() = generateSequence { shadowOf(app).nextStoppedService }.mapNotNull { it.component?.className }.toList()

    @Test
    fun aDoctorsCallRingsInTheAppOrAsTheCallNotificationIsAnsweredOrTimesOutAndItsEndStopsTheRinging() {
        // the foreground flag follows the process lifecycle, which the system starts with the app
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.mm.ondoctor.lifecycle-process")
        // FileProvider keeps the roots it found for the whole process; each test has its own storage
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The ringtone download needs a signed-in user and mounted external storage, so both are
        // set before the home card loads.
        grantChatPermissions()
        signIn()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // AsyncTask's one serial queue is shared by the tests of this JVM; the ringtone download gets a queue of its own
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor())
        // Loading the home card with a booking present is what starts the ringtone download.
        val booking = booked(5)
        homeCard()
        waitFor("the ringtone download") { File(app.getExternalFilesDir(null), "OnDoctor/doctor_call_ringTone.mp3").length() > 44 }
        // the one-second ringtone, looped
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // This drains the services started so far, so the check after the push sees only the
        // call's services.
        startedServices()

        // in the app: the call screen with the ringtone; answering joins the meeting
        callPush(booking)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // With the app in the foreground, the push starts only the sound service.
        assertEquals(listOf(NotificationSoundService::class.java.name), startedServices())
        // The shadow only records the start request, so the test builds and starts the sound
        // service itself to see the vibration.
        val ring = Robolectric.buildService(NotificationSoundService::class.java).create().startCommand(0, 1)
        assertTrue(shadowOf(app.getSystemService(Vibrator::class.java)).isVibrating)
        opened(CallingActivity::class.java).findViewById<View>(R.id.btnAnswer).performClick()
        // Answering stops the sound service before the meeting opens.
        assertTrue(stoppedServices().contains(NotificationSoundService::class.java.name))
        ring.destroy()
        opened(CustomZoomMeetingActivity::class.java)
        // Answering reports the call as accepted to the server.
        assertEquals("accepted", synchronized(server.state) { booking.callState })
        // The first meeting is left here, before the background part pushes the next call.
        leaveMeeting()

        // in the background: the call service's notification; unanswered, the call is declined when its time is up
        AppLifecycleObserver.isForeground = false
        callPush(booking)
        // CallService is built from the start intent that the push queued, so onStartCommand sees
        // the push's extras.
        val call = Robolectric.buildService(CallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(call).lastForegroundNotification)
        // Thirty seconds of main-looper time match the push's callingTimer of 30.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        waitFor("the decline on time-out") { synchronized(server.state) { booking.callState == "rejected" } }
        stoppedServices()

        // the doctor ends the call: the ringing services stop
        callPush(booking)
        push("notiType" to "14", "description" to "The call has ended", "videoConsultantId" to "${booking.videoConsultantId}", "providerType" to "2")
        // The end-of-call push stops both the call service and the sound service.
        assertTrue(stoppedServices().containsAll(listOf(CallService::class.java.name, NotificationSoundService::class.java.name)))
    }

    @Test
    fun aHospitalBookingStartsOnlyWithItsAccessCode() {
        grantChatPermissions()
        signIn()
        // With the terms already agreed, the card's button goes straight to the access-code
        // dialog.
        PreferenceUtils.setVideoAndMedicalRecordTermsAndConditions(true)
        // The booking is due now, and "4321" is the only code that opens it.
        booked(0) { videoBookingType = 2; accessCode = "4321"; providerType = 1 }
        val card = homeCard()
        val main = card.context as MainActivityV2
        // enter taps the card, types a code into the access dialog and confirms it.
        val enter = { code: String ->
            card.findViewById<View>(R.id.btn_home_doctor_ask).performClick()
            val access = dialog<HospitalTelemedicineDialog>(main).requireView()
            access.findViewById<EditText>(R.id.et_access_code).setText(code)
            access.findViewById<View>(R.id.btn_access_code_confirm).performClick()
        }
        enter("1111")
        // A wrong code raises the error dialog and opens no video screen.
        assertEquals("The access code is wrong", dialog<DialogErrorFragment>(main).requireArguments().getString("body"))
        enter("4321")
        // The right code opens VideoActivity with the booking's room.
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
        // The info dialog has to be dismissed before the form can be filled in.
        dialog<MedicalRecordDialog>(form).requireView().findViewById<View>(R.id.btn_ok).performClick()
        form.findViewById<EditText>(R.id.ed_patient_symptom).setText("Fever and a cough")
        form.findViewById<View>(R.id.btn_submit).performClick()
        // The server's booking stores the entered text as its symptomType.
        waitFor("the symptoms on the server") { synchronized(server.state) { booking.symptomType } == "Fever and a cough" }
    }

    @Test
    fun historyListsUpcomingAndFinishedConsultationsAndAFinishedOnesRecords() {
        grantChatPermissions()
        signIn()
        booked(120)
        // This second booking lies ten hours in the past, with status 3 and one drug-allergy
        // record, so it lands on the finished page.
        booked(-600) {
            status = 3
            records["drugAllergy"] = mutableListOf(mapOf("shortDescription" to "Paracetamol 500 mg", "description" to "Every 6 hours", "updatedTime" to "2026-12-01 10:00:00"))
        }
        // onTapAskVideoCallHistory opens the history without going through a menu.
        launch(MainActivityV2::class.java).onTapAskVideoCallHistory()
        val history = opened(VideoCallHistoryActivity::class.java)
        // The upcoming page and the finished page each show one row.
        shown<ConfirmVideoCallFragment>(history) { rows(it, R.id.rv_pending) == 1 }
        val finished = shown<FinishVideoCallFragment>(history) { rows(it, R.id.rv_confirm) == 1 }.requireView()
        // both pages come back when the system re-creates the screen, as on a rotation
        val recreated = Robolectric.buildActivity(VideoCallHistoryActivity::class.java, history.intent).setup().recreate().get()
        shown<FinishVideoCallFragment>(recreated) { rows(it, R.id.rv_confirm) == 1 }
        // The row clicked belongs to the finished page of the first history activity.
        row(finished.findViewById(R.id.rv_confirm), 0).performClick()
        val detail = opened(VideoHistoryDetailActivity::class.java)
        waitFor("the detail") { detail.findViewById<TextView>(R.id.tv_video_detail_name).text.toString() == "Dr. Aye Aye" }
        // The detail screen's drug-allergy page lists the seeded record.
        shown<PatientDrugAllergyFragment>(detail) { rows(it, R.id.rv_patient_medical) == 1 }
    }
}
