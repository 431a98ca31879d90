/*
 * Status-only reply envelope decoded by Gson: code, message, optional chat text and errors, with
 * no payload field, unlike the generic envelope.
 */
package com.mm.ondoctor.version_1.network.response

import com.google.gson.annotations.SerializedName
import com.mm.ondoctor.version_1.vos.ErrorVO

class SmsPohRequestResponse(@SerializedName("responseCode") val responseCode: String?,
                            @SerializedName("responseMessage") val responseMessage: String?,
                            @SerializedName("chatMessage") val chatMessage: String?="",
                            @SerializedName("error") val error: List<ErrorVO>?)
