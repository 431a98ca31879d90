/*
 * Serializes one phoneNo string into the JSON body via Gson.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class SmsPohRequest(
    @SerializedName("phoneNo") val phoneNo: String
)
