package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * One bank or wallet account to pay to directly (PurchasePointVO.directPaymentList).
 */
class AccountPaymentVO(
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("accountNumber") val accountNumber: String?
)
