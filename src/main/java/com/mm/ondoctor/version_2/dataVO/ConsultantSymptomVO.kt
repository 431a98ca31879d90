package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Symptoms a patient gave for a video consultation, with up to five image URLs.
 */
class ConsultantSymptomVO(
    @field:SerializedName("symptomType") val symptomType: String?,
    @field:SerializedName("numberOfDay") val numberOfDay: Int?,
    @field:SerializedName("imagePath1") val imagePath1: String?,
    @field:SerializedName("imagePath2") val imagePath2: String?,
    @field:SerializedName("imagePath3") val imagePath3: String?,
    @field:SerializedName("imagePath4") val imagePath4: String?,
    @field:SerializedName("imagePath5") val imagePath5: String?,
    @field:SerializedName("videoConsultantBooking") val videoConsultantBooking: ChatRoomVO?
)
