/*
 * Callback that hands the tapped DoctorDiscussVO to its implementer.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.DoctorDiscussVO

interface DoctorDiscussDelegate {

    fun onTapDoctorDiscuss(data: DoctorDiscussVO)
}
