/*
 * Medicine lookup keyed by Long patient ID; the consultation ID defaults to null and doctorId to
 * an empty string.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class GetPatientMedicineRequest(
    @SerializedName("patientId") val patientId: Long,
    @SerializedName("videoConsultantId") val videoConsultantId: Int? = null,
    @SerializedName("doctorId") val doctorId: String? = ""
)
