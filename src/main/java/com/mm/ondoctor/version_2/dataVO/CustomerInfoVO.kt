package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * The customer shown in the home header.
 */
class CustomerInfoVO(
    @field:SerializedName("profilePhoto") val profilePhoto: String?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("phoneNo") val phoneNo: String?,
    @field:SerializedName("genderDesc") val genderDesc: String?,
    @field:SerializedName("pointText") val pointText: String?
)
