package com.mm.ondoctor.version_1.activities

import android.content.Context
import android.content.Intent

/** Forward shell (temporary, see README): the disease detail screen's name and intent factory; replaced in I10. */
class DiseaseDetailActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context, diseaseId: Int): Intent {
            val intent = Intent(context, DiseaseDetailActivity::class.java)
            return intent
        }
    }
}
