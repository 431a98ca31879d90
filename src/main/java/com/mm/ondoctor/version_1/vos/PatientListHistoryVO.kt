package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * Wraps a patient list so it can travel as one Gson JSON string.
 */
class PatientListHistoryVO(
    @field:SerializedName("data") val data: List<PatientListVO>
)
