/*
 * Serializes phoneNo together with otpCode, both as JSON string fields.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class SmsPohVerifyRequest(
    @SerializedName("phoneNo") val phoneNo: String,
    @SerializedName("otpCode") val otpCode: String
)
