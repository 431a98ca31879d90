package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/** -1 in a filter field means any. */
class SearchHospitalRequest(
    @SerializedName("medicalTypeId") val medicalTypeId: Int,
    @SerializedName("stateId") val stateId: Int,
    @SerializedName("townshipId") val townshipId: Int,
    @SerializedName("pageNo") val pageNo: Int
)
