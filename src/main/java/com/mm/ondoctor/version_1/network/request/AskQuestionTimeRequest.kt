/*
 * groupId may be null; message is required and serialized as a string.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class AskQuestionTimeRequest(
    @SerializedName("groupId") val groupId: String?,
    @SerializedName("message") val message: String
)
