package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Push payload of notiType "1" (new article).
 */
class ArticleNotificationVO(
    @field:SerializedName("title") var title: String = "",
    @field:SerializedName("description") var description: String = "",
    @field:SerializedName("notiType") var notiType: String = "",
    @field:SerializedName("articleId") var articleId: String = "",
    @field:SerializedName("categoryId") var categoryId: String = ""
) : Serializable
