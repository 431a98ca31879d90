package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * Company contact info (company-info).
 */
class FeedBackVO(
    @field:SerializedName("email") val email: String?,
    @field:SerializedName("website") val website: String?,
    @field:SerializedName("facebook") val facebook: String?,
    @field:SerializedName("address") val address: String?,
    @field:SerializedName("latitude") val latitude: String?,
    @field:SerializedName("longitude") val longitude: String?,
    @field:SerializedName("phones") val phones: ArrayList<String>?,
    @field:SerializedName("videoBookingPhoneList") val videoBookingPhoneList: List<String>?,
    @field:SerializedName("videoBookingViberList") val videoBookingViberList: List<String>?
)
