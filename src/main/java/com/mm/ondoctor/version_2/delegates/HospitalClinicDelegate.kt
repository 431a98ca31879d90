/*
 * Callback that hands the tapped HospitalClinicVO to its implementer.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.HospitalClinicVO

interface HospitalClinicDelegate {

    fun onTapHospitalClinic(hospitalClinicVO: HospitalClinicVO)
}
