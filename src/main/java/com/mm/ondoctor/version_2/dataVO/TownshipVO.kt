package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * The key "townShipId" is spelled so.
 */
class TownshipVO(
    @field:SerializedName("townShipId") var townShipId: Int? = null,
    @field:SerializedName("name") var name: String? = null
)
