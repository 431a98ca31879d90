package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Home slider banner; autoRotateRate is in seconds.
 */
class AdsBannerVO(
    @field:SerializedName("autoRotateRate") val autoRotateRate: Int?,
    @field:SerializedName("image") val image: String?,
    @field:SerializedName("link") val link: String?
)
