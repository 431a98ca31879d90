package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Preload of the promotion-code screen.
 */
class PromotionCodeList(
    @field:SerializedName("partnerList") val partnerList: MutableList<PromotionPartnerVO>,
    @field:SerializedName("contactNumbers") val contactNumbers: List<ContactNumberVO>?
)
