package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/** status 1 lists upcoming bookings, 3 finished ones. */
class VideoConsultantBookingListRequest(
    @SerializedName("pageNo") val pageNo: Int,
    @SerializedName("status") val status: Int
)
