package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Push payload of notiType "4" (reply to a comment).
 */
class ReplyCommentNotiVO(
    @field:SerializedName("comment") var comment: String = "",
    @field:SerializedName("reply") var reply: String = "",
    @field:SerializedName("notiType") var notiType: String = "",
    @field:SerializedName("articleId") var articleId: String = ""
) : Serializable
