/*
 * Serializes type and pageNo as numeric JSON fields via Gson.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class SubscriptionPlanListRequest(
    @SerializedName("type") val type: Int,
    @SerializedName("pageNo") val pageNo: Int
)
