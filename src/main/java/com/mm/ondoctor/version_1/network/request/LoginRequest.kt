/*
 * Serializes phone number, password, name and device token as four non-null JSON string fields.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class LoginRequest(
    @SerializedName("phoneNo") val phoneNo: String,
    @SerializedName("password") val password: String,
    @SerializedName("name") val name: String,
    @SerializedName("deviceToken") val deviceToken: String
)
