package com.mm.ondoctor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.EditText
import com.mm.ondoctor.activities.RegisterActivity
import com.mm.ondoctor.server.StubServer
import com.mm.ondoctor.version_1.localization.LocaleManager
import com.mm.ondoctor.version_2.activities.OTPVerificationActivity
import kotlinx.android.synthetic.main.activity_register.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric (README: Start): starts the replacement server (stubs/server) and points the
 * app at it, launches the manifest's launcher activity and follows the screens it opens, signing in by phone on
 * the way as a user would (the OTP is read from the server), and writes a PNG of each screen to target/screens/.
 * Not a test (no *Test name): run it with `./build.sh test -Dtest=AppStart`. Options: `-Dstart.language=my`
 * stores that language first, as the app's own language choice does; `-Dstart.name=` and `-Dstart.phone=`
 * (default "Aye Aye", 9420000001, a +95 number) are what the user types.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        val server = StubServer().apply { start() }
        System.setProperty("ondoctor.baseUrl", server.baseUrl)
        println("[start] server at ${server.baseUrl}")
        System.getProperty("start.language")?.takeIf { it.isNotBlank() }?.let {
            LocaleManager(app).setNewLocale(app, it)
            app.onConfigurationChanged(app.resources.configuration)
        }
        val name = System.getProperty("start.name") ?: "Aye Aye"
        val phone = System.getProperty("start.phone") ?: "9420000001"
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        var intent: Intent? = Intent(main).setClassName(info.packageName, info.name)
        var screens = 0
        while (intent != null && screens < 10) {
            if (!intent.component!!.className.startsWith(app.packageName)) {
                println("[start] ${intent.component!!.className} asked for (a library's screen, e.g. the permission prompt): not followed")
                break
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val controller = Robolectric.buildActivity(type, intent).create()
            // as on a device, a screen that finishes in onCreate is not started
            if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
            val activity = controller.get()
            idle(2_000)
            screens++
            val locale = activity.resources.configuration.locales[0]
            if (activity.isFinishing || activity.window.decorView.width == 0) {
                println("[start] ${type.name} opened, locale $locale, and handed on at once")
            } else {
                val file = screenshot(activity, String.format(java.util.Locale.ROOT, "%02d-%s", screens, type.simpleName))
                println("[start] ${type.name} opened, locale $locale; screen: $file")
            }
            when (activity) {
                is RegisterActivity -> {
                    activity.chk_term_and_condition.isChecked = true
                    activity.bt_welcome_login.performClick()
                    activity.et_login_name.setText(name)
                    activity.et_login_phone_no.setText(phone)
                    println("[start] user types \"$name\", +95 $phone and taps Sign up")
                    activity.bt_login.performClick()
                }
                is OTPVerificationActivity -> {
                    idle(2_000)
                    val code = server.lastOtp("+95$phone")!!
                    println("[start] user types the OTP $code that the server sent")
                    listOf(R.id.et_one, R.id.et_two, R.id.et_three, R.id.et_four, R.id.et_five, R.id.et_six)
                        .forEachIndexed { i, id -> activity.findViewById<EditText>(id).setText(code.substring(i, i + 1)) }
                    activity.findViewById<android.view.View>(R.id.btnVerify).performClick()
                }
            }
            intent = null
            val end = System.currentTimeMillis() + 3_000
            while (intent == null && System.currentTimeMillis() < end) {
                idle(50)
                intent = shadowOf(app).nextStartedActivity
            }
        }
        server.stop()
    }

    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
