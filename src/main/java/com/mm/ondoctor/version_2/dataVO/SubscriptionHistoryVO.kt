package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * One point usage (subscription) history row.
 */
class SubscriptionHistoryVO(
    @field:SerializedName("id") val id: Int?,
    @field:SerializedName("planName") val planName: String?,
    @field:SerializedName("pointText") val pointText: String?,
    @field:SerializedName("createdTime") val createdTime: String?,
    @field:SerializedName("expireTime") val expireTime: String?
)
