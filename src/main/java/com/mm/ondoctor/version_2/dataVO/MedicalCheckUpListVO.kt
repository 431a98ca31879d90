package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * A check-up category with its items.
 */
class MedicalCheckUpListVO(
    @field:SerializedName("templateCategoryId") var templateCategoryId: Int? = null,
    @field:SerializedName("name") var name: String? = null,
    @field:SerializedName("categoryId") var categoryId: Int? = null,
    @field:SerializedName("itemId") var itemId: Int? = null,
    @field:SerializedName("code") var code: String? = null,
    @field:SerializedName("itemList") var itemList: MutableList<ReferralItemVO>? = mutableListOf()
)
