/*
 * Gson serializes these four strings under the same-named JSON keys; the ids go out as strings,
 * not numbers.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class AddQuestionRequest(
    @SerializedName("patientId") val patientId: String,
    @SerializedName("question") val question: String,
    @SerializedName("questionImage") val questionImage: String,
    @SerializedName("articleId") val articleId: String
)
