/*
 * Like or unlike body for a post comment; both fields default to 0 when omitted, and postCommentId
 * may also be null.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class ConversationPostCommentLikeUnLikeRequest(
    @SerializedName("postCommentId") val postCommentId: Long? = 0,
    @SerializedName("isLike") val isLike: Int = 0
)
