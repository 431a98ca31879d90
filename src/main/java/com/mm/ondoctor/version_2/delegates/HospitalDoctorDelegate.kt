/*
 * Callback receiving an access code string, which HospitalTelemedicineDialog passes trimmed.
 */
package com.mm.ondoctor.version_2.delegates

interface HospitalDoctorDelegate {

    fun onTapHospitalDoctor(accessCode: String)
}
