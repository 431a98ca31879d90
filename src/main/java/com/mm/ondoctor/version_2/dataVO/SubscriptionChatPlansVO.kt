package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * A general chat subscription plan.
 */
class SubscriptionChatPlansVO(
    @field:SerializedName("subscriptionPlanId") val subscriptionPlanId: Int?,
    @field:SerializedName("subscriptionTypeDesc") val subscriptionTypeDesc: String?,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("pointText") val pointText: String?,
    @field:SerializedName("duration") val duration: String?
)
