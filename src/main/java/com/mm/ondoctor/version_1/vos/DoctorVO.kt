/*
 * Gson model of one doctor in a list: a numeric doctorId, name, photo and specialty, each
 * nullable.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

class DoctorVO(
    @field:SerializedName("doctorId") val doctorId: Int?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("profilePhoto") val profilePhoto: String?,
    @field:SerializedName("specialty") val specialty: String?
)
