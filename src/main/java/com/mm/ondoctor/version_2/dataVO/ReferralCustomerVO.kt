package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * One of the customer's doctor referrals (appointment list row).
 */
class ReferralCustomerVO(
    @field:SerializedName("doctorReferralId") val doctorReferralId: Int?,
    @field:SerializedName("hospitalName") val hospitalName: String?,
    @field:SerializedName("doctorName") val doctorName: String?,
    @field:SerializedName("referralDate") val referralDate: String?
)
