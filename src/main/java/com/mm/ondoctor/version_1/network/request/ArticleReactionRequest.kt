package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/** reactType 1 likes the article, 2 removes the like. */
class ArticleReactionRequest(
    @SerializedName("categoryId") val categoryId: Int,
    @SerializedName("articleId") val articleId: Long,
    @SerializedName("reactType") val reactType: Int
)
