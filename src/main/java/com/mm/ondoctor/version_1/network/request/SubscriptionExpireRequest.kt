/*
 * Serializes one Long customerId into the JSON body via Gson.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class SubscriptionExpireRequest(
    @SerializedName("customerId") val customerId: Long
)
