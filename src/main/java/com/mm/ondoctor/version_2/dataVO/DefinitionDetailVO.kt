/*
 * Gson model of one definition entry: a title, description text and an image, each nullable.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

class DefinitionDetailVO(
    @field:SerializedName("title") val title: String?,
    @field:SerializedName("description") val description: String?,
    @field:SerializedName("image") val image: String?
)
