/*
 * Gson serializes contentProviderId and pageNo as numeric JSON fields of the body.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class ArticleByCPIdRequest(
    @SerializedName("contentProviderId") val contentProviderId: Int,
    @SerializedName("pageNo") val pageNo: Int
)
