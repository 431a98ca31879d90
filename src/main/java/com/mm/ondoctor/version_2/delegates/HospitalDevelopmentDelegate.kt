/*
 * Callback onTapHospitalDeployment that hands a HospitalDepartmentVO to its implementer.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.HospitalDepartmentVO

interface HospitalDevelopmentDelegate {

    fun onTapHospitalDeployment(data: HospitalDepartmentVO)
}
