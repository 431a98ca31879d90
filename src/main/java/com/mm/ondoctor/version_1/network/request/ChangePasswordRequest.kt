/*
 * Holds old, new and confirmation passwords; Gson writes each under its own JSON key.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class ChangePasswordRequest(
    @SerializedName("oldPassword") val oldPassword: String,
    @SerializedName("newPassword") val newPassword: String,
    @SerializedName("confirmPassword") val confirmPassword: String
)
