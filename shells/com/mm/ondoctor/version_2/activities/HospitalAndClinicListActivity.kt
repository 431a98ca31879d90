package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent

/** Forward shell (temporary, see README): the hospital list screen's name and intent factory; replaced in I09. */
class HospitalAndClinicListActivity : BaseActivity() {

    companion object {
        fun newInstance(context: Context) = Intent(
            context,
            HospitalAndClinicListActivity::class.java
        )
    }
}
