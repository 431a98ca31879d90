/*
 * Comment body with text, an image value and the Long ID of the post it belongs to.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class PostCommentRequest(
    @SerializedName("comment") val comment : String,
    @SerializedName("postId") val postId : Long,
    @SerializedName("commentImage") val commentImage : String
)
