/*
 * Holds one drug entry with its title, image, description, timestamps and owning category's id and
 * name. Every field is nullable and keyed by its property name.
 */
package com.mm.ondoctor.version_2.dataVO

import com.sendbird.android.shadow.com.google.gson.annotations.SerializedName

/**
 * categoryId is a String here, while the category classes hold an Int.
 */
class DrugVO(
    @SerializedName("drugId")
    val drugId: Int?,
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
    val categoryId: String?,
    @SerializedName("categoryName")
    val categoryName: String?
)
