package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Push payload of notiType "7" (message from the portal); notificationId -1 = none.
 */
class NotificationFromPortalVO(
    @field:SerializedName("notificationId") var notificationId: Int? = -1,
    @field:SerializedName("title") var title: String = "",
    @field:SerializedName("message") var message: String = "",
    @field:SerializedName("notiType") var notiType: String = ""
) : Serializable
