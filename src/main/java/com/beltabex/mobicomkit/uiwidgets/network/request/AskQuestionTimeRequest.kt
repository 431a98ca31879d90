/*
 * Request body that Gson writes with the listed JSON keys; message is an empty string when no
 * value is given.
 */
package com.beltabex.mobicomkit.uiwidgets.network.request

import com.google.gson.annotations.SerializedName

class AskQuestionTimeRequest (
    @SerializedName("groupId")
    val groupId : String?,

    @SerializedName("message")
    val message : String = "",

    @SerializedName("customerId")
    val customerId : Int,

    @SerializedName("doctorId")
    val doctorId : Int
)
