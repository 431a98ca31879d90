/*
 * Like or unlike body for a conversation post; postId and isLike both default to 0 when omitted.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class ConversationPostListLikeUnLikeRequest(
    @SerializedName("postId") val postId: Long? = 0,
    @SerializedName("isLike") val isLike: Int = 0
)
