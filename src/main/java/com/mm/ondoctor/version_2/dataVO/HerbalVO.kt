/*
 * Holds one herbal entry: id, title, image, description, timestamps and its category's id and
 * name, all nullable and keyed by property name.
 */
package com.mm.ondoctor.version_2.dataVO

import com.sendbird.android.shadow.com.google.gson.annotations.SerializedName

/**
 * Unlike the drug entry, categoryId here is an Int.
 */
class HerbalVO(
    @SerializedName("herbalId")
    val herbalId: Int?,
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
