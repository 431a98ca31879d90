package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Push payload of notiType "9"/"15" (video consultation confirmed or changed); videoConsultantId "-1" = none.
 */
class VideoChatConfirmNotiVO(
    @field:SerializedName("title") var title: String = "",
    @field:SerializedName("description") var description: String = "",
    @field:SerializedName("notiType") var notiType: String = "",
    @field:SerializedName("videoConsultantId") var videoConsultantId: String = ""
) : Serializable
