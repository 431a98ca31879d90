/*
 * Holds one definition entry mapped from JSON: title, image, text, timestamps and category.
 */
package com.mm.ondoctor.version_2.dataVO

import com.sendbird.android.shadow.com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable val with no default, so each must be passed and each may be null.
 */
class DefinitionVO(
        @SerializedName("definitionId")
        val definitionId: Int?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("image")
        val image: String?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("createdTime")
        val createdTime: String?,
        @SerializedName("updatedTime")
        val updatedTime: String?,
        @SerializedName("categoryId")
        val categoryId: Int?,
        @SerializedName("categoryName")
        val categoryName: String?
)
