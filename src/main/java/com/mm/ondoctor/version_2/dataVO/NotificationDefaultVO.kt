package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Push payload of any notiType without its own class.
 */
class NotificationDefaultVO(
    @field:SerializedName("title") var title: String = "",
    @field:SerializedName("body") var body: String = "",
    @field:SerializedName("notiType") var notiType: String = ""
) : Serializable
