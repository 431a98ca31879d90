package com.mm.ondoctor.version_1.network.response

import com.google.gson.annotations.SerializedName
import com.mm.ondoctor.version_1.vos.ErrorVO

/** The response envelope for calls whose reply carries no data. */
class BaseResponseWithoutData(@SerializedName("responseCode") val responseCode: String?,
                              @SerializedName("responseMessage") val responseMessage: String?,
                              @SerializedName("error") val error: List<ErrorVO>?)
