/*
 * Holds one drug category: id, title, icon, status with its description, and timestamps. Every
 * field is nullable, its JSON key equals its property name, and only iconImageFile has a default,
 * an empty string.
 */
package com.mm.ondoctor.version_2.dataVO

import com.sendbird.android.shadow.com.google.gson.annotations.SerializedName

class DrugCategoryVO(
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
