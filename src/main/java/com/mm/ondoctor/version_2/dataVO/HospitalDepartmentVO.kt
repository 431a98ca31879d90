package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * hospitalDepartmentId -1 means no department chosen.
 */
class HospitalDepartmentVO(
    @field:SerializedName("hospitalDepartmentId") var hospitalDepartmentId: Int? = -1,
    @field:SerializedName("name") var name: String? = null
)
