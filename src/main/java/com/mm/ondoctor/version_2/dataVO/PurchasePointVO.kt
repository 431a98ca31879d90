package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Reply of a point purchase: a payment URL for online methods, or accounts and contacts for
 * paying through customer service.
 */
class PurchasePointVO(
    @field:SerializedName("paymentMethodCode") val paymentMethodCode: String?,
    @field:SerializedName("paymentUrl") val paymentUrl: String?,
    @field:SerializedName("amountText") val amountText: String?,
    @field:SerializedName("supportChannelId") val supportChannelId: String?,
    @field:SerializedName("supportChatTitle") val supportChatTitle: String?,
    @field:SerializedName("directPaymentList") val directPaymentList: List<AccountPaymentVO>?,
    @field:SerializedName("contactNumbers") val contactNumbers: List<ContactNumberVO>?
)
