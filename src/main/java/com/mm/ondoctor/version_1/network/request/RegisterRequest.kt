package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/** signUpType 1 is a phone sign-up, 2 a Facebook one that also sends the Facebook fields. */
class RegisterRequest(
    @SerializedName("name") val name: String?,
    @SerializedName("phoneNo") val phoneNo: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("confirmPassword") val confirmPassword: String?,
    @SerializedName("deviceToken") val deviceToken: String?,
    @SerializedName("signUpType") val signUpType: Int,
    @SerializedName("facebookId") val facebookId: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("fbProfileUrl") val fbProfileUrl: String? = null
)
