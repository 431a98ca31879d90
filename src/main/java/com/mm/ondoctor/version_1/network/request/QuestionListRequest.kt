/*
 * Serializes patientId as a JSON string and pageNo as a number.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class QuestionListRequest(
    @SerializedName("patientId") val patientId: String,
    @SerializedName("pageNo") val pageNo: Int
)
