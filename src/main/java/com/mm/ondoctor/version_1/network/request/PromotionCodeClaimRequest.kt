/*
 * Serializes one code string into the JSON body via Gson.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class PromotionCodeClaimRequest(
    @SerializedName("code") val code: String
)
