package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a point package for sale: its plan id, the point count, and display texts for the
 * points and the price.
 */
class PointPackageVO(
    @field:SerializedName("pointPlanId") val pointPlanId: Int?,
    @field:SerializedName("point") val point: Int?,
    @field:SerializedName("pointText") val pointText: String?,
    @field:SerializedName("amountText") val amountText: String?
)
