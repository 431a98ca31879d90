package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * Reply of add-patient (create or update).
 */
class PatientVO(
    @field:SerializedName("patientId") val patientId: String?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("dateOfBirth") val dateOfBirth: String?,
    @field:SerializedName("gender") val gender: String?,
    @field:SerializedName("genderDesc") val genderDesc: String?,
    @field:SerializedName("imagePath") val imagePath: String?,
    @field:SerializedName("city") val city: String?,
    @field:SerializedName("relationship") val relationship: String?,
    @field:SerializedName("customerId") val customerId: String?,
    @field:SerializedName("createdTime") val createdTime: String?,
    @field:SerializedName("updatedTime") val updatedTime: String?,
    @field:SerializedName("status") val status: Int?,
    @field:SerializedName("statusDesc") val statusDesc: String?,
    @field:SerializedName("channelId") val channelId: String,
    @field:SerializedName("password") val password: String
)
