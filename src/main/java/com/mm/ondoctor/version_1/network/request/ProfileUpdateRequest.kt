/*
 * Serializes name, date of birth and profile image as strings, with gender sent as an Int.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class ProfileUpdateRequest(
    @SerializedName("name") val name: String,
    @SerializedName("gender") val gender: Int,
    @SerializedName("dateOfBirth") val dateOfBirth: String,
    @SerializedName("profileImage") val profileImage: String
)
