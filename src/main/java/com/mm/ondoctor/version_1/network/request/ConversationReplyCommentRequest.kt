/*
 * Reply body tying reply text and an image value to an Int comment ID.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class ConversationReplyCommentRequest (
    @SerializedName("commentId") val commentId : Int,
    @SerializedName("reply") val reply : String,
    @SerializedName("replyImage") val replyImage : String
)
