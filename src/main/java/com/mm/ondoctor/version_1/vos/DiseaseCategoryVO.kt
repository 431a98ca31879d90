/*
 * Gson model of a disease category, holding its id, title and icon, each nullable.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

class DiseaseCategoryVO(
    @field:SerializedName("categoryId") val categoryId: String?,
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("icon") val icon: String?
)
