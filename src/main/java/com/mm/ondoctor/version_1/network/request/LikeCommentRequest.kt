package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/** reactType 1 likes the comment, 2 removes the like. */
class LikeCommentRequest(
    @SerializedName("commentId") val commentId: Int,
    @SerializedName("reactType") val reactType: Int
)
