/*
 * Holds one comment on a conversation post as mapped from JSON by Gson: its author, its post, the
 * like count, a like status, and nested replies as PostReplyVO items.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Only the two ids and replyList have defaults, so Kotlin callers must supply every other value,
 * and those defaults apply only when this constructor runs.
 */
class ConversationPostCommentVO(
        @SerializedName("postCommentId")
        var postCommentId: Long? = 0,
        @SerializedName("comment")
        var comment: String,
        @SerializedName("commentImage")
        var commentImage: String,
        @SerializedName("customerId")
        var customerId: Long,
        @SerializedName("customerName")
        var customerName: String,
        @SerializedName("profilePhoto")
        var profilePhoto: String,
        @SerializedName("postId")
        var postId: Long? = 0,
        @SerializedName("postTitle")
        var postTitle: String,
        @SerializedName("totalLike")
        var totalLike: Int,
        @SerializedName("createdTime")
        var createdTime: String,
        @SerializedName("updatedTime")
        var updatedTime: String,
        @SerializedName("likeStatus")
        var likeStatus: Boolean,
        @SerializedName("replyList")
        val replyList: MutableList<PostReplyVO> = mutableListOf()
)
