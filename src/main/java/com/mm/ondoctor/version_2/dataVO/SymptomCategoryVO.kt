/*
 * Holds one symptom category with nullable id, title, icon, status, status description and
 * timestamps. JSON keys equal property names, and only iconImageFile has a default, an empty
 * string.
 */
package com.mm.ondoctor.version_2.dataVO

import com.sendbird.android.shadow.com.google.gson.annotations.SerializedName

class SymptomCategoryVO(
    @SerializedName("categoryId")
    val categoryId: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("iconImageFile")
    val iconImageFile: String? = "",
    @SerializedName("status")
    val status: Int?,
    @SerializedName("statusDesc")
    val statusDesc: String?,
    @SerializedName("createdTime")
    val createdTime: String?,
    @SerializedName("updatedTime")
    val updatedTime: String?
)
