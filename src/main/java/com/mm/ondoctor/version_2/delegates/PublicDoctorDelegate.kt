/*
 * Three callbacks (booking, detail and image zoom), each receiving the HospitalDoctorVO of the
 * row.
 */
package com.mm.ondoctor.version_2.delegates

import com.mm.ondoctor.version_2.dataVO.HospitalDoctorVO

interface PublicDoctorDelegate {

    fun onTapBooking(hospitalDoctorVO: HospitalDoctorVO)
    fun onTapDetail(hospitalDoctorVO: HospitalDoctorVO)
    fun onTapZoomImage(hospitalDoctorVO: HospitalDoctorVO)
}
