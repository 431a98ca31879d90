package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Push payload of notiType "8" (payment result); remainingPointText is the new balance.
 */
class PaymentNotiVO(
    @field:SerializedName("title") var title: String = "",
    @field:SerializedName("description") var description: String = "",
    @field:SerializedName("notiType") var notiType: String = "",
    @field:SerializedName("remainingPointText") var remainingPointText: String? = ""
) : Serializable
