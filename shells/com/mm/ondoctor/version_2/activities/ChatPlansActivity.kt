package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent

/** Forward shell (temporary, see README): the chat plans screen's name and intent factory; replaced in I06. */
class ChatPlansActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, groupId: Int? = -1, gpName: String? = ""): Intent {
            return Intent(context, ChatPlansActivity::class.java)
        }
    }
}
