/*
 * Describes one patient in a customer's patientList, mapped by Gson; the -1 defaults apply only
 * when Kotlin code constructs it.
 */
package com.beltabex.mobicomkit.uiwidgets.mvp

import com.google.gson.annotations.SerializedName

class UserPatientVO(
    @field:SerializedName("patientId") val patientId: Int? = -1,
    @field:SerializedName("name") var name: String,
    @field:SerializedName("channelId") val channelId: String,
    @field:SerializedName("password") val password: String,
    @field:SerializedName("groupId") var groupId: String? = "-1",
) {

}
