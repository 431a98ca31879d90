package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/** Images travel as Base64 strings; an empty string means no image in that slot. */
class AddSymptomRequest(
    @SerializedName("videoConsultantId") val videoConsultantId: Int,
    @SerializedName("symptomType") val symptomType: String,
    @SerializedName("numberOfDay") val numberOfDay: Int,
    @SerializedName("image1") val image1: String,
    @SerializedName("image2") val image2: String,
    @SerializedName("image3") val image3: String,
    @SerializedName("image4") val image4: String,
    @SerializedName("image5") val image5: String
)
