/*
 * Gson model of a hospital or clinic listing: its id, name and image, each of them nullable.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

class HospitalClinicVO(
    @field:SerializedName("hospitalId") val hospitalId: Int?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("hospitalImage") val hospitalImage: String?
)
