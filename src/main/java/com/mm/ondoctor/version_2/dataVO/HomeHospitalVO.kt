package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * A hospital tile on the home screen.
 */
class HomeHospitalVO(
    @field:SerializedName("hospitalId") var hospitalId: Int? = null,
    @field:SerializedName("name") var name: String? = null,
    @field:SerializedName("hospitalImage") var hospitalImage: String? = null
)
