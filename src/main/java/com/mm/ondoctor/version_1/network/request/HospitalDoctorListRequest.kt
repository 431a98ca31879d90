/*
 * Serializes one numeric hospitalDepartmentId into the JSON body via Gson.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class HospitalDoctorListRequest(
    @SerializedName("hospitalDepartmentId") val hospitalDepartmentId: Int
)
