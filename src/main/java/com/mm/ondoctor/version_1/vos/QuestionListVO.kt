/*
 * Gson model of one asked question: its chat groupId, its text and its creation time.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

class QuestionListVO(
    @field:SerializedName("groupId") val groupId: String?,
    @field:SerializedName("question") val question: String?,
    @field:SerializedName("createdTime") val createdTime: String?
)
