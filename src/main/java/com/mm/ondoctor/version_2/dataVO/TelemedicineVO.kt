package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * A telemedicine type tile on the home screen.
 */
class TelemedicineVO(
    @field:SerializedName("telemedicineTypeId") val telemedicineTypeId: Int?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("image") val image: String?
)
