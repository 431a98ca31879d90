/*
 * Holds a conversation customer's id, name and photo as nullable strings read from JSON.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

class ConversationCustomerVO(
        @SerializedName("customerId") val customerId:String?,
        @SerializedName("name") val name:String?,
        @SerializedName("profilePhoto") val profilePhoto:String?
)
