/*
 * Serializes one numeric herbalId into the JSON body via Gson.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class HerbalDetailRequest(
    @SerializedName("herbalId") val herbalId: Int
)
