/*
 * Callback that passes a DoctorDetailVO to its implementer through onUpdateDoctorData.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.DoctorDetailVO

interface DoctorChatVideoUpdateDelegate {

    fun onUpdateDoctorData(mDoctorDetailVO: DoctorDetailVO)
}
