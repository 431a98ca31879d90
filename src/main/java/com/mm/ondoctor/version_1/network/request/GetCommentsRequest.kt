/*
 * Serializes a Long articleId and an Int pageNo as JSON numbers.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class GetCommentsRequest(
    @SerializedName("articleId") val articleId: Long,
    @SerializedName("pageNo") val pageNo: Int
)
