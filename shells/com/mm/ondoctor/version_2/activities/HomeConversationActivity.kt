package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent

/** Forward shell (temporary, see README): the community screen's name and intent factory; replaced in I11. */
class HomeConversationActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, isAllConversationData: Boolean = true): Intent {
            return Intent(context, HomeConversationActivity::class.java)
        }
    }
}
