/*
 * accessCode is nullable and defaults to an empty string when the caller omits it.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class VideoChatStartRequest(
    @SerializedName("videoConsultantId") val videoConsultantId: Int,
    @SerializedName("accessCode") val accessCode: String? = ""
)
