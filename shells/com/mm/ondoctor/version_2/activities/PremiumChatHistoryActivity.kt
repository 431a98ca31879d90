package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent

/** Forward shell (temporary, see README): the premium chat history's name and intent factory; replaced in I07. */
class PremiumChatHistoryActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, contactId: String): Intent {
            return Intent(context, PremiumChatHistoryActivity::class.java)
        }
    }
}
