/*
 * Gson model of a medical type filter choice. Both fields are mutable and default to null.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

class MedicalTypeVO(
    @field:SerializedName("medicalTypeId") var medicalTypeId: Int? = null,
    @field:SerializedName("medicalTypeName") var medicalTypeName: String? = null
)
