package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/** contactType 1 is chat, 2 is video. */
class DoctorDetailRequest(
    @SerializedName("doctorId") val doctorId: Int,
    @SerializedName("contactType") val contactType: Int
)
