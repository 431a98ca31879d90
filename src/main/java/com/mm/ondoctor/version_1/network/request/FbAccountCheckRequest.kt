/*
 * Serializes facebookId and deviceToken, both non-null strings, as JSON fields.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class FbAccountCheckRequest(
    @SerializedName("facebookId") val facebookId: String,
    @SerializedName("deviceToken") val deviceToken: String
)
