/*
 * Serializes doctorId and type, both Long, as numeric JSON fields.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class PremiumDoctorDetailShareRequest(
    @SerializedName("doctorId") val doctorId: Long,
    @SerializedName("type") val type: Long
)
