package com.mm.ondoctor.version_1.activities

import android.content.Context
import android.content.Intent

/** Forward shell (temporary, see README): the notification detail screen's name and intent factory; replaced in I13. */
class NotificationDetailActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, notiId: Int): Intent {
            val intent = Intent(context, NotificationDetailActivity::class.java)
            return intent
        }
    }
}
