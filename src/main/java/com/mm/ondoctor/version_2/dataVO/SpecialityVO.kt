package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * One doctor specialty of customer/specialty/list; specialtyId -1 stands for "none chosen".
 */
class SpecialityVO(
    @field:SerializedName("specialtyId") val specialtyId: Int?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("description") val description: String?,
    @field:SerializedName("sortNo") val sortNo: Int?,
    @field:SerializedName("image") val image: String?,
    @field:SerializedName("status") val status: Int?,
    @field:SerializedName("statusDesc") val statusDesc: String?
)
