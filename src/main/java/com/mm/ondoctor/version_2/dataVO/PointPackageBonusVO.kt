package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Bonus points a payment method (code) gives for one point package.
 */
class PointPackageBonusVO(
    @field:SerializedName("code") val code: String?,
    @field:SerializedName("bonusPoint") val bonusPoint: Int?,
    @field:SerializedName("bonusPointText") val bonusPointText: String?
)
