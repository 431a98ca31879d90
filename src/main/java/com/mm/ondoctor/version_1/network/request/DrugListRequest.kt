/*
 * Paged drug list filter by page number, Int category ID and title string, all three required.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class DrugListRequest (
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("categoryId") val categoryId: Int,
    @SerializedName("title") val title: String
)
