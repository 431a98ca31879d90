/*
 * Gson model of one row of point purchase history. It holds the plan, points and amount as display
 * texts, along with the payment method, status description and creation time. Every field is
 * nullable.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

class PointPurchaseHistoryVO(
    @field:SerializedName("id") val id: Int?,
    @field:SerializedName("planName") val planName: String?,
    @field:SerializedName("pointText") val pointText: String?,
    @field:SerializedName("amountText") val amountText: String?,
    @field:SerializedName("paymentMethod") val paymentMethod: String?,
    @field:SerializedName("statusDesc") val statusDesc: String?,
    @field:SerializedName("createdTime") val createdTime: String?
)
