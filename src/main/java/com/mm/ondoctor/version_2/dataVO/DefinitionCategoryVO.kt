/*
 * Gson model of a definition category with its id, title and icon, each of which may be null.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

class DefinitionCategoryVO(
    @field:SerializedName("categoryId") val categoryId: Int?,
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("icon") val icon: String?
)
