package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Filter choices of the hospital search.
 */
class SearchPreloadVO(
    @field:SerializedName("stateList") val stateList: List<StateVO>,
    @field:SerializedName("medicalTypeList") val medicalTypeList: List<MedicalTypeVO>
)
