package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * contactType 1 = phone, 2 = Viber.
 */
class ContactNumberVO(
    @field:SerializedName("contactType") var contactType: Int? = null,
    @field:SerializedName("contactTypeDesc") var contactTypeDesc: String? = null,
    @field:SerializedName("number") var number: String = ""
)
