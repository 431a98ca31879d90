package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/** An empty patientId adds a new patient; an existing id updates that patient. */
class PatientRequest(
    @SerializedName("patientId") val patientId: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("dateOfBirth") val dateOfBirth: String,
    @SerializedName("gender") val gender: String,
    @SerializedName("relationship") val relationship: String,
    @SerializedName("city") val city: String,
    @SerializedName("image") val image: String
)
