package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Push payload of notiType "3" (comment on an article).
 */
class CommentNotiVO(
    @field:SerializedName("title") var title: String = "",
    @field:SerializedName("comment") var comment: String = "",
    @field:SerializedName("notiType") var notiType: String = "",
    @field:SerializedName("articleId") var articleId: String = ""
) : Serializable
