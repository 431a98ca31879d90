package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * Reply of check-existing-question; groupId "" means no open question.
 */
class CheckArticleQuestionVO(
    @field:SerializedName("groupId") val groupId: String,
    @field:SerializedName("channelId") val channelId: String?,
    @field:SerializedName("password") val password: String?
)
