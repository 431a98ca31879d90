package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * One row of a patient's medical record, drug allergy, instruction or medicine list.
 */
class PatientMedicineVO(
    @field:SerializedName("shortDescription") val shortDescription: String?,
    @field:SerializedName("description") val description: String?,
    @field:SerializedName("updatedTime") val updatedTime: String?
)
