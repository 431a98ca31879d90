/*
 * Gson model of a state that SearchPreloadVO offers as a search filter.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

class StateVO(
    @field:SerializedName("id") var id: Int? = null,
    @field:SerializedName("name") var name: String? = null
)
