package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent

/** Forward shell (temporary, see README): the notification list's name and intent factory; replaced in I13. */
class NotificationListActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, NotificationListActivity::class.java)
        }
    }
}
