/*
 * Response body that Gson reads from the listed JSON keys; every field is nullable, and the
 * chatMessage default applies only when the object is built in Kotlin code.
 */
package com.beltabex.mobicomkit.uiwidgets.network.response

import com.beltabex.mobicomkit.uiwidgets.network.ErrorVO
import com.google.gson.annotations.SerializedName

class SmsPohRequestResponse(
    @SerializedName("responseCode")
    val responseCode : String?,

    @SerializedName("responseMessage")
    val responseMessage : String?,

    @SerializedName("chatMessage")
    val chatMessage : String? = "",

    @SerializedName("error")
    val error: List<ErrorVO>?
)
