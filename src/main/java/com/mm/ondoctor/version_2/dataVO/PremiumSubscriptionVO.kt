package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * A premium chat subscription; id is the doctor's id, channelId the doctor's chat channel.
 */
class PremiumSubscriptionVO(
    @field:SerializedName("id") val id: Int,
    @field:SerializedName("channelId") val channelId: String,
    @field:SerializedName("isSubscriptionExpire") val isSubscriptionExpire: Int?,
    @field:SerializedName("patientId") val patientId: String?
)
