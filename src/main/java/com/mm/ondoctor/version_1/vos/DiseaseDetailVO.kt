package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * description is HTML.
 */
class DiseaseDetailVO(
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("description") val description: String?,
    @field:SerializedName("image") val image: String?
)
