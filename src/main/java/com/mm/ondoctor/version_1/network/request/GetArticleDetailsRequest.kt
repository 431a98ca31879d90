/*
 * articleId goes out as a JSON number, categoryId as a JSON string.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class GetArticleDetailsRequest(
    @SerializedName("articleId") val articleId: Long,
    @SerializedName("categoryId") val categoryId: String
)
