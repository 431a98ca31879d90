/*
 * Holds one comment on an article, with its author, like count and state, timestamps, a doctor
 * flag, an optional image and the replies posted under it, all keyed by com.google.gson
 * annotations.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * totalLike and likeStatus are the only var properties, so they can change on an existing
 * instance; replyList, profilePhoto and commentImage default to an empty list, null and an empty
 * string.
 */
class PostCommentVO constructor(
    @SerializedName("articleCommentId")
    val articleCommentId: Int,
    @SerializedName("comment")
    val comment: String,
    @SerializedName("customerId")
    val customerId: Long,
    @SerializedName("cusotmerName")
    val cusotmerName: String,
    @SerializedName("profilePhoto")
    val profilePhoto: String? = null,
    @SerializedName("articleId")
    val articleId: Long,
    @SerializedName("totalLike")
    var totalLike: Int,
    @SerializedName("likeStatus")
    var likeStatus: Boolean,
    @SerializedName("createdTime")
    val createdTime: String,
    @SerializedName("updatedTime")
    val updatedTime: String,
    @SerializedName("replyList")
    val replyList: List<PostReplyVO> = ArrayList(),
    @SerializedName("doctorComment")
    val doctorComment: Boolean,
    @SerializedName("commentImage")
    val commentImage: String = ""
)
