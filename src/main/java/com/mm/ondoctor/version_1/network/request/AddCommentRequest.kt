/*
 * Request body with the comment text, an image value and the Long articleId, each mapped to its
 * JSON key by SerializedName.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class AddCommentRequest(
    @SerializedName("comment") val comment : String,
    @SerializedName("articleId") val articleId : Long,
    @SerializedName("commentImage") val commentImage : String
)
