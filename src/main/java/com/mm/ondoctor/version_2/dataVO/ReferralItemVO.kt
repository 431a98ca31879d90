package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * One check-up item of a referral, with its category.
 */
class ReferralItemVO(
    @field:SerializedName("itemId") var itemId: Int? = null,
    @field:SerializedName("categoryId") var categoryId: Int? = null,
    @field:SerializedName("categoryName") var categoryName: String? = null,
    @field:SerializedName("code") var code: String? = null,
    @field:SerializedName("name") var name: String? = null
)
