package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/** Type 1 (general plan) fills subscriptionPlanId; type 2 (premium doctor) fills the two doctor ids. */
class SubscriptionPlanConfirmRequest(
    @SerializedName("customerId") val customerId: Long,
    @SerializedName("subscriptionType") val subscriptionType: Long,
    @SerializedName("doctorId") val doctorId: Long?,
    @SerializedName("subscriptionPlanId") val subscriptionPlanId: Int?,
    @SerializedName("doctorSubscriptionPlanId") val doctorSubscriptionPlanId: Long?,
    @SerializedName("planName") val planName: String
)
