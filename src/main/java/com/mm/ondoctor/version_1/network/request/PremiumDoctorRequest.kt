package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/** type 1 lists chat doctors, 2 video doctors. */
class PremiumDoctorRequest(
    @SerializedName("specialtyId") val specialtyId: Int?,
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("type") val type: Int
)
