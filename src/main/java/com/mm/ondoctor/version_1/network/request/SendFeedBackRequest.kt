/*
 * Serializes one message string into the JSON body via Gson.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class SendFeedBackRequest(
    @SerializedName("message") val message: String
)
