/*
 * Serializes hospitalId and specialtyId as numeric JSON fields of the body.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class HospitalSpecialityDoctorRequest(
    @SerializedName("hospitalId") val hospitalId: Int,
    @SerializedName("specialtyId") val specialtyId: Int
)
