package com.mm.ondoctor

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.server.StubServer
import com.mm.ondoctor.server.normalisePhone
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.activities.OTPVerificationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Base of the screen tests: the replacement server on 127.0.0.1, and the steps a user takes. */
abstract class ServerTest {

    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer().apply { start() }
        System.setProperty("ondoctor.baseUrl", server.baseUrl)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("ondoctor.baseUrl")
    }

    /** Runs the main looper (Retrofit calls back there) until the condition holds. */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what", condition())
    }

    /** Opens a screen as the system does: one that finishes in onCreate is not started or resumed. */
    fun <T : Activity> launch(type: Class<T>, intent: android.content.Intent? = null): T {
        val controller = Robolectric.buildActivity(type, intent).create()
        if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
        return controller.get()
    }

    /** The next screen the app started, opened as the system would open it. */
    fun <T : Activity> opened(type: Class<T>): T {
        var intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        waitFor("${type.simpleName} to start") {
            intent = intent ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent != null
        }
        assertEquals(type.name, intent!!.component!!.className)
        return launch(type, intent!!)
    }

    /** Types the six OTP digits and taps Verify. */
    fun enterOtp(screen: OTPVerificationActivity, code: String) {
        val ids = listOf(R.id.et_one, R.id.et_two, R.id.et_three, R.id.et_four, R.id.et_five, R.id.et_six)
        ids.forEachIndexed { i, id -> screen.findViewById<EditText>(id).setText(code.substring(i, i + 1)) }
        screen.findViewById<android.view.View>(R.id.btnVerify).performClick()
    }

    /** Signs in by phone as a user does: OTP requested from the OTP screen, read from the server, typed in. */
    fun signIn(phone: String = "+95-9420000001", name: String = "Aye Aye") {
        val screen = launch(OTPVerificationActivity::class.java,
            OTPVerificationActivity.newIntent(RuntimeEnvironment.getApplication(), phone, "", name, true))
        screen.findViewById<android.view.View>(R.id.btnResendCode).performClick()
        waitFor("an OTP") { server.state.otps[normalisePhone(phone)]?.verified == false }
        enterOtp(screen, server.lastOtp(phone)!!)
        waitFor("the session") { PreferenceUtils.getLoginSession() }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    }

    /** The fragment of type T (or a child of one) once it is added and its view is ready. */
    inline fun <reified T : Fragment> shown(activity: FragmentActivity, crossinline ready: (View) -> Boolean = { true }): T =
        shown(activity.supportFragmentManager, ready)

    inline fun <reified T : Fragment> shown(host: Fragment, crossinline ready: (View) -> Boolean = { true }): T =
        shown(host.childFragmentManager, ready)

    inline fun <reified T : Fragment> shown(manager: FragmentManager, crossinline ready: (View) -> Boolean): T {
        var found: T? = null
        waitFor(T::class.java.simpleName) {
            found = (manager.fragments + manager.fragments.flatMap { it.childFragmentManager.fragments }).filterIsInstance<T>().firstOrNull()
            found?.view?.let(ready) == true
        }
        return found!!
    }

    /** The dialog of type T once it shows, in the activity or one of its fragments. */
    inline fun <reified T : DialogFragment> dialog(activity: FragmentActivity): T {
        var found: T? = null
        waitFor(T::class.java.simpleName) {
            val fragments = activity.supportFragmentManager.fragments
            found = (fragments + fragments.flatMap { it.childFragmentManager.fragments }).filterIsInstance<T>().firstOrNull { it.dialog?.isShowing == true }
            found != null
        }
        return found!!
    }

    /** Camera, microphone, storage and calendar: the chat and home stop asking for them. */
    fun grantChatPermissions() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

    fun rows(view: View, id: Int) = view.findViewById<RecyclerView>(id).adapter?.itemCount ?: -1

    fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0); list.layout(0, 0, 1080, 100_000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
