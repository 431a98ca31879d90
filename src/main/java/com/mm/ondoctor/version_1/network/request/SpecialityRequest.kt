package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/** type 1 is chat, 2 is video. */
class SpecialityRequest(
    @SerializedName("type") val type: Int
)
