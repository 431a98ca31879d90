package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * gender is "1" or "2"; countryCode is a numeric string ("1" = US).
 */
class ProfileVO(
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("phoneNo") val phoneNo: String?,
    @field:SerializedName("countryCode") val countryCode: String?,
    @field:SerializedName("dateOfBirth") val dateOfBirth: String?,
    @field:SerializedName("gender") val gender: String?,
    @field:SerializedName("genderDesc") val genderDesc: String?,
    @field:SerializedName("location") val location: String?,
    @field:SerializedName("pointText") val pointText: String?,
    @field:SerializedName("profilePhoto") val profilePhoto: String?
)
