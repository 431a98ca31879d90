/*
 * Gson model of an article category, with every field nullable because Gson leaves a field null
 * when its key is absent. The categoryId and title property getters are renamed so that the
 * explicit getCategoryId and getTitle functions can take the ordinary JVM names.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * Article category (a tab); categoryId -1 stands for "all articles".
 */
class CategoryVO(
    @get:JvmName("categoryIdValue")
    @field:SerializedName("categoryId") val categoryId: Int?,
    @field:SerializedName("image") val image: String?,
    @get:JvmName("titleValue")
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("description") val description: String?,
    @field:SerializedName("status") val status: Int?,
    @field:SerializedName("statusDesc") val statusDesc: String?,
    @field:SerializedName("selected") val selected: Boolean?,
    @field:SerializedName("createdTime") val createdTime: String?,
    @field:SerializedName("updatedTime") val updatedTime: String?
) {
    fun getCategoryId() = categoryId

    fun getTitle() = title
}
