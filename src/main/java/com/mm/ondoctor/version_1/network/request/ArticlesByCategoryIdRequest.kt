/*
 * Serializes a categoryId and pageNo pair as numeric JSON fields via Gson.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class ArticlesByCategoryIdRequest(
    @SerializedName("categoryId") val categoryId: Int,
    @SerializedName("pageNo") val pageNo: Int
)
