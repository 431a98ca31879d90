package com.mm.ondoctor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.mm.ondoctor.server.StubServer
import com.mm.ondoctor.version_1.localization.LocaleManager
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
 * app at it, launches the manifest's launcher activity, follows the screens it opens, and writes a PNG of each to
 * target/screens/. Not a test (no *Test name): run it with
 * `./build.sh test -Dtest=AppStart`; `-Dstart.language=my` stores that language first, as the app's own
 * language choice does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val server = StubServer().apply { start() }
        System.setProperty("ondoctor.baseUrl", server.baseUrl)
        println("[start] server at ${server.baseUrl}")
        val app = RuntimeEnvironment.getApplication()
        System.getProperty("start.language")?.takeIf { it.isNotBlank() }?.let {
            LocaleManager(app).setNewLocale(app, it)
            app.onConfigurationChanged(app.resources.configuration)
        }
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        var intent: Intent? = Intent(main).setClassName(info.packageName, info.name)
        var screens = 0
        while (intent != null && screens < 10) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val controller = Robolectric.buildActivity(type, intent).create()
            // as on a device, a screen that finishes in onCreate is not started
            if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
            val activity = controller.get()
            shadowOf(Looper.getMainLooper()).idle()
            screens++
            val file = screenshot(activity, String.format(java.util.Locale.ROOT, "%02d-%s", screens, type.simpleName))
            println("[start] ${type.name} opened, locale ${activity.resources.configuration.locales[0]}; screen: $file")
            intent = shadowOf(activity).nextStartedActivity
        }
        server.stop()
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
