/*
 * Callback that hands the tapped HomeHospitalVO to its implementer.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.HomeHospitalVO

interface HomeHospitalDelegate {

    fun onTapHomeHospital(data: HomeHospitalVO)
}
