package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * A payment method for buying points; pointValue and the bonus fields are filled in locally for
 * the chosen package.
 */
class PaymentVO(
    @field:SerializedName("code") val code: String?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("image") val image: String?,
    @field:SerializedName("pointUnit") val pointUnit: String?,
    @field:SerializedName("pointValue") var pointValue: Int?,
    @field:SerializedName("bonusPoint") var bonusPoint: Int?,
    @field:SerializedName("bonusPointText") var bonusPointText: String?
)
