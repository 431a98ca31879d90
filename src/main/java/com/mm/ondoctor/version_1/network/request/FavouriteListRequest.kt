/*
 * Serializes one numeric pageNo into the JSON body via Gson.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class FavouriteListRequest(
    @SerializedName("pageNo") val pageNo: Int
)
