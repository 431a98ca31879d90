/*
 * Gson model of a symptom list item: a mohCommonDiseaseId, a title and an image, each of them
 * nullable.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

class SymptomVO(
    @field:SerializedName("mohCommonDiseaseId") val mohCommonDiseaseId: Int?,
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("image") val image: String?
)
