package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent

/** Forward shell (temporary, see README): the hospital and lab guides screen's name and intent factory; replaced in I09. */
class CheckListActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, CheckListActivity::class.java)
        }
    }
}
