package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import com.mm.ondoctor.version_2.dataVO.HomeHospitalVO

/** Forward shell (temporary, see README): the hospital detail screen's name and intent factory; replaced in I09. */
class HospitalDetailActivity : BaseActivity() {

    companion object {
        fun newInstance(context: Context, data: HomeHospitalVO): Intent {
            return Intent(context, HospitalDetailActivity::class.java)
        }
    }
}
