package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Push payload of notiType "5" (a doctor liked a comment); articleId -1 = none.
 */
class NotificationLikeCommentVO(
    @field:SerializedName("title") var title: String = "",
    @field:SerializedName("comment") var comment: String = "",
    @field:SerializedName("notiType") var notiType: String = "",
    @field:SerializedName("articleId") var articleId: Int? = -1
) : Serializable
