package com.mm.ondoctor.version_2.activities

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.RequireFieldDelegate
import com.mm.ondoctor.version_1.fragments.ProfileFragment
import com.mm.ondoctor.version_1.util.Constants

/**
 * Hosts the profile editor (version_1 ProfileFragment), which reads the app version and the
 * date helper from here.
 */
class ProfileActivity : BaseActivity(), RequireFieldDelegate {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_profile, ProfileFragment.getNewInstance())
                .commit()
        }
    }

    /**
     * Falls back to "1.0" when the package lookup fails; a successful lookup also records the
     * version in Constants.
     */
    val packNameInfo: String
        get() {
            var versionName = "1.0"
            try {
                val pinfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
                versionName = pinfo.versionName
                Constants.setCurrentVersion(pinfo.versionName)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return versionName
        }

    // Pads months 0..9 with a leading zero
    fun changeMonth(month: Int): String {
        return if (month in 0..9) "0$month" else month.toString()
    }

    override fun onRequireField() {
        finish()
    }
}
