/*
 * Shared base for screens that wraps the base context with the locale from AppUtils.localeManager,
 * so resources follow the chosen language. In onCreate it creates a FacebookShareUtils and
 * registers itself as that object's callback. Every activity result is then forwarded to it so
 * share flows can report back, and each of the three share outcomes shows a short toast.
 * Subclasses must call super.onCreate before any activity result can arrive, since
 * facebookShareUtils is lateinit.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.google.android.gms.common.GoogleApiAvailability
import com.mm.ondoctor.version_1.localization.AppUtils
import com.mm.ondoctor.version_1.localization.LocaleManager
import com.mm.ondoctor.version_1.util.FacebookShareUtils

abstract class BaseActivity : AppCompatActivity(), FacebookShareUtils.Callback {

    lateinit var facebookShareUtils: FacebookShareUtils

    override fun attachBaseContext(newBase: Context?) {
        val localeManager: LocaleManager = AppUtils.localeManager
        // newBase is asserted non-null, and the locale-wrapped context returned by setLocale
        // becomes the activity's base.
        super.attachBaseContext(localeManager.setLocale(newBase!!))
    }

    fun receiveNotiEvent() {}
    fun onUpdateNotiCount() {

    }

    fun checkPlayStoreService(): Boolean {
        return try {
            val apiAvailability = GoogleApiAvailability.getInstance()
            // 0 is ConnectionResult.SUCCESS, so this is true only when Play services are ready;
            // any exception from the check counts as unavailable.
            apiAvailability.isGooglePlayServicesAvailable(this) == 0;
        } catch (exx: Exception) {
            false
        }

    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        facebookShareUtils = FacebookShareUtils(this)
        facebookShareUtils.registerCallback(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for every request code are passed on, and FacebookShareUtils is left to act on
        // the ones it handles.
        facebookShareUtils.onActivityResult(requestCode, resultCode, data)
    }

    override fun onShareSuccess(result: Sharer.Result) {
        showToast("Shared Successfully")
    }

    override fun onShareCancel() {
        showToast("Share Cancel")

    }

    override fun onShareFail(error: FacebookException) {
        showToast("Share Failed")
    }

}
