/*
 * Serializes one numeric definitionId into the JSON body via Gson.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class DefinitionDetailRequest(
    @SerializedName("definitionId") val definitionId: Int
)
