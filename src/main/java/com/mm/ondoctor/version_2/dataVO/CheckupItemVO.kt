package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * A check-up category and its items; the key "subItmes" is spelled so.
 */
class CheckupItemVO(
    @field:SerializedName("name") val name: String,
    @field:SerializedName("subItmes") val subItmes: MutableList<String>
)
