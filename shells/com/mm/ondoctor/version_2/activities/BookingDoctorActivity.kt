package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent

/** Forward shell (temporary, see README): the booking screen's name and intent factory; replaced in I08. */
class BookingDoctorActivity : BaseActivity() {

    companion object {
        private const val DOCTOR_ID="DOCTOR_ID"
        fun newIntent(context: Context, doctorId:Int) = Intent(context, BookingDoctorActivity::class.java)
            .putExtra(DOCTOR_ID,doctorId)
    }
}
