/*
 * Serializes pageNo and categoryId as numeric JSON fields via Gson.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class SymptomListRequest(
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("categoryId") val categoryId: Int
)
