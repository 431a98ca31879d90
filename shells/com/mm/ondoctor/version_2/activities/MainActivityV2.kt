package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.mm.ondoctor.R
import com.mm.ondoctor.activities.RegisterActivity
import com.mm.ondoctor.version_1.util.PreferenceUtils

/**
 * Forward shell (temporary, see README): the launcher's name, layout, its intent factory and the
 * redirect to sign-in without a session, so that the app starts. I04 replaces it with the merged
 * MainActivityV2 of the first commit.
 */
class MainActivityV2 : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawer_main_v2)
        if (!PreferenceUtils.getLoginSession()) {
            val intent = Intent(applicationContext, RegisterActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
    }

    companion object {
        fun newIntentFromRegister(context: Context, isUserGuide: Boolean): Intent {
            val intent = Intent(context, MainActivityV2::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            return intent
        }
    }
}
