/*
 * Paged article list request; isVideo stays false unless the caller sets it.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class GetAllArticlesRequest(
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("isVideo") val isVideo: Boolean = false
)
