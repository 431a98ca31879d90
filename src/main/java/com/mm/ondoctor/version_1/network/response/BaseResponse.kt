/*
 * Generic reply envelope that Gson fills by JSON key: status, message, extra chat and cancellation
 * text, a payload of type T, and errors.
 */
package com.mm.ondoctor.version_1.network.response

import com.google.gson.annotations.SerializedName
import com.mm.ondoctor.version_1.vos.ErrorVO

class BaseResponse<out T>(@SerializedName("responseCode") val responseCode: String?,
                          @SerializedName("responseMessage") val responseMessage: String?,
                          @SerializedName("chatMessage") val chatMessage: String?="",
                          @SerializedName("bookingCancelTandC") val bookingCancelTandC: String?="",
                          @SerializedName("data") val data: T?,
                          @SerializedName("error") val error: List<ErrorVO>?)
