/*
 * Application class that sets up device detection, preferences and the Facebook SDK on start, and
 * registers a process lifecycle observer. It applies the locale chosen by LocaleManager to the
 * base context and again on every configuration change. attachBaseContext runs before onCreate, so
 * localeManager is set before anything in onCreate can read it.
 */
package com.mm.ondoctor.version_1.localization

import android.app.Application
import android.content.Context
import android.content.res.Configuration

import androidx.lifecycle.ProcessLifecycleOwner

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.mm.ondoctor.version_1.services.AppLifecycleObserver
import com.mm.ondoctor.version_1.util.PreferenceUtils

import me.zalvivan.mdetect.MDetect

class AppUtils : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        MDetect.init(this)
        PreferenceUtils.init(this)
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);

        // track the app lifecycle
        val appLifecycleObserver = AppLifecycleObserver()
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver);
    }

    override fun attachBaseContext(base: Context?) {
        localeManager = LocaleManager(base)
        // base!! throws if the framework passes a null context.
        super.attachBaseContext(localeManager.setLocale(base!!))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        localeManager.setLocale(this)
    }

    companion object {
        private var instance: AppUtils? = null
        /**
         * Returns the instance stored in onCreate. If called before that, it builds a bare
         * AppUtils with no attached context.
         */
        fun getContext(): AppUtils {
            if(instance == null) {
                instance = AppUtils()

            }
            return instance!!
        }

        /**
         * lateinit, so any read before attachBaseContext runs throws.
         */
        lateinit var localeManager: LocaleManager
    }
}
