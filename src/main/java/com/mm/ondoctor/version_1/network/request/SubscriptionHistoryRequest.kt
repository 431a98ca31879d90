/*
 * Serializes pageNo with fromDate and toDate, the dates passed as plain strings.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class SubscriptionHistoryRequest(
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("fromDate") val fromDate: String,
    @SerializedName("toDate") val toDate: String
)
