/*
 * Serializes specialtyId and type, both Long, as numeric JSON fields.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class PremiumDoctorListShareRequest(
    @SerializedName("specialtyId") val specialtyId: Long,
    @SerializedName("type") val type: Long
)
