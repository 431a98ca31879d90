/*
 * Gson model of a hospital specialty that pairs a nullable specialtyId with its name.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

class HospitalSpecialityVO(
    @field:SerializedName("specialtyId") val specialtyId: Int?,
    @field:SerializedName("name") val name: String?
)
