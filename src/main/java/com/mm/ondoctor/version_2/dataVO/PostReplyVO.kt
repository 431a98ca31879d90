/*
 * Holds one reply, tied to its comment by commentId, with its text, image, author, like state,
 * timestamps and a flag for a doctor's reply.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Every property is read-only; only profilePhoto is nullable and defaults to null, and doctorReply
 * defaults to false.
 */
class PostReplyVO constructor(
    @SerializedName("replyId")
    val replyId: Int,
    @SerializedName("commentId")
    val commentId: Int,
    @SerializedName("reply")
    val reply: String,
    @SerializedName("replyImage")
    val replyImage: String,
    @SerializedName("customerId")
    val customerId: Long,
    @SerializedName("customerName")
    val customerName: String,
    @SerializedName("profilePhoto")
    val profilePhoto: String? = null,
    @SerializedName("likeStatus")
    val likeStatus: Boolean,
    @SerializedName("createdTime")
    val createdTime: String,
    @SerializedName("updatedTime")
    val updatedTime: String,
    @SerializedName("doctorReply")
    val doctorReply: Boolean = false
)
