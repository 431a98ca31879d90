package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent

/** Forward shell (temporary, see README): the public telemedicine screen's name and intent factory; replaced in I09. */
class TelemedicineForPublicActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, category: Int): Intent {
            val intent = Intent(context, TelemedicineForPublicActivity::class.java)
            return intent
        }
    }
}
