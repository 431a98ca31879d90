/*
 * Robolectric tests of application start, run on top of the base class's local server. One test
 * checks the Facebook SDK and English at start, resolves the manifest's launcher and follows it to
 * RegisterActivity while watching the foreground flag. The other stores another language and
 * checks that it reaches both the Application and the launcher.
 */
package com.mm.ondoctor

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.facebook.FacebookSdk
import com.mm.ondoctor.version_1.localization.AppUtils
import com.mm.ondoctor.version_1.localization.ConstantData
import com.mm.ondoctor.version_1.localization.LocaleManager
import com.mm.ondoctor.version_1.services.AppLifecycleObserver
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.activities.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** the Application starts, applies the stored language, and the manifest's launcher opens. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest : ServerTest() {

    /**
     * Read fresh on each access; the cast throws if the manifest's application class is not
     * AppUtils.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AppUtils

    private fun launcherIntent(): Intent {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() throws unless exactly one activity answers the launcher query, so the test also
        // pins that the manifest declares one launcher.
        val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        return Intent(main).setClassName(info.packageName, info.name)
    }

    @Test
    fun appStartsInTheDefaultLanguageAndOpensTheLauncher() {
        // Sets up the process lifecycle owner the way its manifest provider would at startup, so
        // the foreground flag checked below has process events to follow.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.mm.ondoctor.lifecycle-process")
        assertTrue(FacebookSdk.isInitialized())
        assertEquals(ConstantData.LANG_EN, app.resources.configuration.locales[0].language)

        val intent = launcherIntent()
        assertEquals(MainActivityV2::class.java.name, intent.component!!.className)
        val launcher = launch(MainActivityV2::class.java, intent)
        assertEquals(ConstantData.LANG_EN, launcher.resources.configuration.locales[0].language)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(RegisterActivity::class.java.name, next.component!!.className)
        val register = Robolectric.buildActivity(RegisterActivity::class.java, next).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppLifecycleObserver.isForeground)
        register.pause().stop()
        // ProcessLifecycleOwner reports the process stopped only after a short delay once the last
        // activity stops; running a second of looper time lets that delayed event arrive.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertFalse(AppLifecycleObserver.isForeground)
    }

    @Test
    fun storedLanguageCarriesToTheAppAndTheLauncher() {
        LocaleManager(app).setNewLocale(app, ConstantData.LANG_UNI)
        // Replays the current configuration so the Application re-applies the stored language, as
        // after a system change.
        app.onConfigurationChanged(app.resources.configuration)
        assertEquals(ConstantData.LANG_UNI, app.resources.configuration.locales[0].language)

        val launcher = launch(MainActivityV2::class.java, launcherIntent())
        assertEquals(ConstantData.LANG_UNI, launcher.resources.configuration.locales[0].language)
        assertEquals(ConstantData.LANG_UNI, LocaleManager(launcher).language)
    }
}
