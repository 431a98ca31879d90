/*
 * Serializes articleId and patientId, both as JSON strings, into the body.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class CheckExistingQuestionRequest(
    @SerializedName("articleId") val articleId: String,
    @SerializedName("patientId") val patientId: String
)
