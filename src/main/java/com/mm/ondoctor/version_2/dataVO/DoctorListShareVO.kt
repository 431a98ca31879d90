package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Link data for sharing a doctor or the doctor list on Facebook.
 */
class DoctorListShareVO(
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("description") val description: String?,
    @field:SerializedName("facebookShareUrl") val facebookShareUrl: String?
)
