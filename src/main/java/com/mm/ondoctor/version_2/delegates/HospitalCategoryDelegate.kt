/*
 * Callback that hands the tapped HospitalSpecialityVO to its implementer.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.HospitalSpecialityVO

interface HospitalCategoryDelegate {

    fun onTapHospitalCategory(data: HospitalSpecialityVO)
}
