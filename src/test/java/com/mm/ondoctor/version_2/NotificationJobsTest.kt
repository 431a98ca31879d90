/*
 * Drives the app's push handling, booking reminders, shared links and notification read-status
 * storage inside Robolectric, against the shared test server. Pushes go straight into a newly
 * set-up messaging service, and the system notifications they post are read back through the
 * shadow NotificationManager. tapNewest replays the newest notification's content intent into
 * MainActivityV2, which must then forward to the screen that the push type names. The reminder
 * test fires the shadow AlarmManager's scheduled PendingIntent by hand, then checks that a
 * cancellation push leaves no alarm. The last two tests check that the status database drops
 * orphaned rows and that it opens a hand-built schema-1 file with its data intact.
 */
package com.mm.ondoctor.version_2

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.ServerTest
import com.mm.ondoctor.version_1.activities.ArticleDetailContainerActivity
import com.mm.ondoctor.version_1.activities.NotificationDetailActivity
import com.mm.ondoctor.version_1.services.OnDoctorMessagingService
import com.mm.ondoctor.version_1.util.AlarmUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.activities.DoctorDetailActivity
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.activities.NotificationListActivity
import com.mm.ondoctor.version_2.activities.PointPurchaseHistoryActivity
import com.mm.ondoctor.version_2.activities.PremiumDoctorListActivity
import com.mm.ondoctor.version_2.activities.TelemedicineVideoConsultantActivity
import com.mm.ondoctor.version_2.activities.VideoCallHistoryActivity
import com.mm.ondoctor.version_2.databases.StatusDatabase
import com.mm.ondoctor.version_2.databases.StatusTable
import com.mm.ondoctor.version_2.dataVO.BookingAutoVO
import com.mm.ondoctor.version_2.fragments.HomeFragmentV2
import com.beltabex.mobicomkit.Beltabex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest : ServerTest() {

    /**
     * These are getters rather than stored values, so every access looks up the current
     * application and wraps its system service in a fresh shadow.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /**
     * The message carries only data entries and no notification payload, so everything it shows
     * comes from the app's own onMessageReceived handling. The builder's address is only the
     * target it requires.
     */
    private fun push(vararg data: Pair<String, String>) = Robolectric.setupService(OnDoctorMessagingService::class.java)
        .onMessageReceived(RemoteMessage.Builder("ondoctor@fcm.googleapis.com").setData(mapOf(*data)).build())

    /** Opens the newest system notification as the user's tap would. */
    private fun tapNewest(): MainActivityV2 {
        // The newest notification is chosen by its `when` timestamp. The `!!` fails the test if
        // nothing has been posted yet.
        val newest = notifications.allNotifications.maxByOrNull { it.`when` }!!
        // savedIntent is the Intent wrapped by the notification's PendingIntent. Launching
        // MainActivityV2 with it stands in for the user's tap, and the caller then checks which
        // screen follows.
        return launch(MainActivityV2::class.java, shadowOf(newest.contentIntent).savedIntent)
    }

    @Test
    fun eachPushTypeShowsANotificationThatOpensItsScreen() {
        grantChatPermissions()
        signIn()
        // Each data map is the payload of one notiType, paired with the activity that tapping its
        // notification must end on. Types 1, 3, 4 and 6 all lead to the article detail screen. The
        // type-2 title holds embedded double quotes.
        val routes = listOf<Pair<Map<String, String>, Class<out Activity>>>(
            mapOf("notiType" to "1", "title" to "New article", "description" to "Read it", "articleId" to "1", "categoryId" to "1") to ArticleDetailContainerActivity::class.java,
            mapOf("notiType" to "3", "title" to "A comment", "comment" to "Nice", "articleId" to "1") to ArticleDetailContainerActivity::class.java,
            mapOf("notiType" to "4", "comment" to "Nice", "reply" to "Thanks", "articleId" to "1") to ArticleDetailContainerActivity::class.java,
            mapOf("notiType" to "6", "title" to "A like", "message" to "Your article is liked", "articleId" to "1") to ArticleDetailContainerActivity::class.java,
            mapOf("notiType" to "7", "notificationId" to "1", "title" to "Free check-up week", "message" to "Book now") to NotificationDetailActivity::class.java,
            mapOf("notiType" to "8", "title" to "Payment", "description" to "3,300 Points added") to PointPurchaseHistoryActivity::class.java,
            mapOf("notiType" to "9", "title" to "Booked", "description" to "Tomorrow", "videoConsultantId" to "1") to VideoCallHistoryActivity::class.java,
            mapOf("notiType" to "11", "title" to "Booked", "description" to "Tomorrow", "hospitalDeptId" to "1") to TelemedicineVideoConsultantActivity::class.java,
            mapOf("notiType" to "2", "title" to "\"Big\" news", "body" to "Something new") to NotificationListActivity::class.java
        )
        for ((data, screen) in routes) {
            // Comparing the count before and after proves that each push adds exactly one
            // notification. The payload's toString is the assertion message, so a failure names
            // the payload.
            val before = notifications.allNotifications.size
            push(*data.toList().toTypedArray())
            assertEquals(data.toString(), before + 1, notifications.allNotifications.size)
            // Waiting 2 ms gives the next notification a later `when` than this one, so
            // maxByOrNull in tapNewest picks the one just posted.
            Thread.sleep(2)
            tapNewest()
            opened(screen)
        }
        // After all nine pushes the stored message count is 1, not one per push.
        assertEquals(1, PreferenceUtils.getMessageCount())

        // a chat push is handed to the chat kit, and a new token to the chat kit's push id
        val count = notifications.allNotifications.size
        push("message_json" to "{}")
        // An unchanged count shows that the app posts no system notification of its own for a chat
        // payload.
        assertEquals(count, notifications.allNotifications.size)
        Robolectric.setupService(OnDoctorMessagingService::class.java).onNewToken("token-2")
        // The chat kit's stored registration id now holds the token passed to onNewToken.
        assertEquals("token-2", Beltabex.getInstance(app).deviceRegistrationId)
    }

    @Test
    fun aBookingsReminderRingsUnlessItsCancellationIsPushed() {
        // The booking is parsed from JSON in the shape the server sends. Its date lies in the
        // future, so setAlarm has a time still to come to schedule.
        val booking = Gson().fromJson("""{"videoConsultantId": 7, "meetingDate": "20/12/2030", "meetingTime": "02:30 PM", "alarmTitle": "Video consultation with Dr. Aye Aye", "alarmNotify": 5}""", BookingAutoVO::class.java)
        AlarmUtils.setAlarm(app, booking)
        // The alarm is fired by sending its PendingIntent directly. Either `!!` fails the test if
        // setAlarm scheduled nothing or scheduled an alarm without an operation.
        alarms.nextScheduledAlarm!!.operation!!.send()
        // Idling the main looper lets the delivered broadcast run and post the reminder
        // notification.
        shadowOf(Looper.getMainLooper()).idle()
        // single() also asserts that exactly one notification exists. Its title is the booking's
        // alarmTitle.
        assertEquals("Video consultation with Dr. Aye Aye", shadowOf(notifications.allNotifications.single()).contentTitle)

        // The cancellation push carries the same videoConsultantId, 7, as the booking behind the
        // alarm.
        push("notiType" to "15", "title" to "Cancelled", "description" to "The doctor cancelled", "videoConsultantId" to "7")
        // No alarm is scheduled any more once the cancellation push has been handled.
        assertNull(alarms.nextScheduledAlarm)
    }

    @Test
    fun sharedLinksOpenTheirArticleDoctorOrSpeciality() {
        grantChatPermissions()
        signIn()
        for ((link, screen) in listOf(
            "ondoctor://articleId/1/1" to ArticleDetailContainerActivity::class.java,
            "ondoctor://doctorId/101/1" to DoctorDetailActivity::class.java,
            "ondoctor://specialtyId/1/1" to PremiumDoctorListActivity::class.java
        )) {
            val view = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            // This first confirms that the manifest's intent filter sends ACTION_VIEW for the link
            // to MainActivityV2, so the link reaches the app through that filter and not only
            // through a direct launch.
            assertEquals(MainActivityV2::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
            launch(MainActivityV2::class.java, view)
            // Ten milliseconds of main-looper time let the navigation the main activity posts take
            // place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            opened(MainActivityV2::class.java)
            // MainActivityV2 must open first and then forward to the screen matching the link's
            // first path part.
            opened(screen)
        }
    }

    @Test
    fun readNotificationsLoseTheirDotAndTheUnreadCountSurvivesARestart() {
        grantChatPermissions()
        signIn()
        val main = launch(MainActivityV2::class.java)
        // The home fragment counts as ready once the user's name is filled in.
        shown<HomeFragmentV2>(main) { it.findViewById<TextView>(R.id.tv_name)?.text?.isNotEmpty() == true }
        val toolbar = main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_v2)
        // The toolbar's notification item gets its action view only after the menu is inflated, so
        // the test polls for it before clicking.
        waitFor("the badge") { toolbar.menu.findItem(R.id.menu_notification)?.actionView != null }
        toolbar.menu.findItem(R.id.menu_notification).actionView!!.performClick()
        val list = opened(NotificationListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.rv_notification)
        waitFor("the notifications") { rows.adapter?.itemCount == 2 }
        // The first row's unread dot is visible before the row is opened.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById<View>(R.id.iv_noti_read_status).visibility)
        row(rows, 0).performClick()
        val detail = opened(NotificationDetailActivity::class.java)
        // The detail screen is loaded once its title reads the text of the tapped notification.
        waitFor("the detail") { detail.findViewById<TextView>(R.id.tv_dis_detail_title).text == "New doctors on video" }

        // a stored status whose notification is gone is removed when the list loads again
        StatusDatabase.getStatusDatabase(app).statusDao().insertStatus(StatusTable(0, 999, 1, 0, 0, "2026-12-01"))
        val again = launch(NotificationListActivity::class.java)
        val rowsAgain = again.findViewById<RecyclerView>(R.id.rv_notification)
        // Both conditions are polled together, because the read state is applied to the rows after
        // the list itself arrives.
        waitFor("the read one") { rowsAgain.adapter?.itemCount == 2 && row(rowsAgain, 0).findViewById<View>(R.id.iv_noti_read_status).visibility == View.GONE }
        // A new list activity still reports an unread count of 1, read from the stored
        // preferences.
        assertEquals(1, PreferenceUtils.getMessageCount())
        val db = StatusDatabase.getStatusDatabase(app)
        // The database is open at schema version 2.
        assertEquals(2, db.openHelper.readableDatabase.version)
        // Only one status row remains: the one written when the first notification was read. The
        // row for notification 999 has been deleted.
        assertEquals(1, db.statusDao().getAll().size)
        db.close()
    }

    @Test
    fun aVersion1StatusDatabaseOpensWithItsReadNotifications() {
        // The databases directory may not exist yet in a fresh test application, so its parent
        // folders are created before the file is opened.
        val file = app.getDatabasePath("Status.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            // This is the schema-1 layout of statusTable, with the same columns that the version-2
            // DAO reads back.
            it.execSQL("CREATE TABLE `statusTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notiId` INTEGER NOT NULL, `notiRead` INTEGER NOT NULL, `notiUnRead` INTEGER NOT NULL, `notiDelete` INTEGER NOT NULL, `dateTime` TEXT NOT NULL)")
            it.execSQL("INSERT INTO statusTable (notiId, notiRead, notiUnRead, notiDelete, dateTime) VALUES (7, 1, 0, 0, '2026-12-01')")
            // Setting SQLite's user_version to 1 makes Room see this file as schema 1 when the app
            // opens it, so Room upgrades the file to version 2.
            it.version = 1
        }
        val db = StatusDatabase.getStatusDatabase(app)
        // The single stored row keeps its notiId of 7 through the upgrade.
        assertEquals(7, db.statusDao().getAll().single().notiId)
        db.close()
    }
}
