package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Result of redeeming a promotion code; each text is "" when absent.
 */
class PromotionClaimVO(
    @field:SerializedName("redeemedMessage") val redeemedMessage: String,
    @field:SerializedName("currentPointText") val currentPointText: String,
    @field:SerializedName("redeemedPointText") val redeemedPointText: String,
    @field:SerializedName("totalPointText") val totalPointText: String
)
