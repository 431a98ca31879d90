/*
 * Gson model of a doctor with an id, name, profile photo and specialty text.
 * ReferralDoctorCheckUpVO also uses it as referralDoctor.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

class HospitalDoctorVO(
    @field:SerializedName("doctorId") val doctorId: Int?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("profilePhoto") val profilePhoto: String?,
    @field:SerializedName("specialty") val specialty: String?
)
