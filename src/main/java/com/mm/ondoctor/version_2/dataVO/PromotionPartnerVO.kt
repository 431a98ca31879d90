/*
 * Gson model of a promotion partner listed in PromotionCodeList, with an id, name and image.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

class PromotionPartnerVO(
    @field:SerializedName("id") val id: Int?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("image") val image: String?
)
