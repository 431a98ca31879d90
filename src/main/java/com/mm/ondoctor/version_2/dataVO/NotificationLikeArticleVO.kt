package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Push payload of notiType "6" (a doctor liked an article); articleId -1 = none.
 */
class NotificationLikeArticleVO(
    @field:SerializedName("title") var title: String = "",
    @field:SerializedName("message") var message: String = "",
    @field:SerializedName("notiType") var notiType: String = "",
    @field:SerializedName("articleId") var articleId: Int? = -1
) : Serializable
