/*
 * Only patientId is required; videoConsultantId defaults to null and doctorId to an empty string.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class GetPatientDrugAllergyRequest(
    @SerializedName("patientId") val patientId: Long,
    @SerializedName("videoConsultantId") val videoConsultantId: Int? = null,
    @SerializedName("doctorId") val doctorId: String? = ""
)
