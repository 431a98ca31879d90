/*
 * Callback passing a tapped SpecialityVO together with a status string chosen by the caller.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.SpecialityVO

interface PrivateDoctorDelegate {

    fun onTapDoctorCategory(data: SpecialityVO, status: String)
}
