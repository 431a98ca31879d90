/*
 * Request body naming the post whose comments are listed; postId defaults to 0 and may be null.
 */
package com.mm.ondoctor.version_1.network.request

import com.sendbird.android.shadow.com.google.gson.annotations.SerializedName

class ConversationPostCommentListRequest(
    @SerializedName("postId") val postId: Long? = 0
)
