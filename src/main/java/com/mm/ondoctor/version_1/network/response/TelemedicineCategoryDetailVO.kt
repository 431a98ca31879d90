/*
 * One telemedicine category as decoded from JSON: id, name, image and a selected flag, where every
 * field is nullable and has a default.
 */
package com.mm.ondoctor.version_1.network.response

import com.google.gson.annotations.SerializedName

class TelemedicineCategoryDetailVO(@SerializedName("hospitalCategoryId") val hospitalCategoryId: Int? = 0,
                                   @SerializedName("name") val name: String? = "",
                                   @SerializedName("image") val image: String? = "",
                                   @SerializedName("selected") val selected: Boolean? = false)
