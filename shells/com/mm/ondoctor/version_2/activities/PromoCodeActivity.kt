package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent

/** Forward shell (temporary, see README): the promotion code screen's name and intent factory; replaced in I12. */
class PromoCodeActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, PromoCodeActivity::class.java)
        }
    }
}
