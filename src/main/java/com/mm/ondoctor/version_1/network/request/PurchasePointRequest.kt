/*
 * Serializes a payment method code, a numeric pointPlanId and two extra strings as JSON fields.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class PurchasePointRequest(
    @SerializedName("paymentMethodCode") val paymentMethodCode: String,
    @SerializedName("pointPlanId") val pointPlanId: Int,
    @SerializedName("extra1") val extra1: String,
    @SerializedName("extra2") val extra2: String
)
