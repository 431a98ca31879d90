/*
 * Wraps a response body: a code and message, the typed payload in data, and an optional error
 * list.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

class BaseVO<T>(
    @field:SerializedName("responseCode")
    val responseCode: String?,
    @field:SerializedName("responseMessage")
    val responseMessage: String?,
    @field:SerializedName("data")
    val data: T,
    @field:SerializedName("error")
    val error: MutableList<ErrorVO>?

)
