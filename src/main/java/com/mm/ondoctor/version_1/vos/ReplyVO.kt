/*
 * Holds one reply read from JSON; CommentVO keeps a list of these in its replyList.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * Unlike CommentVO, likeStatus is a val and there is no like count, so a changed like state needs
 * a new object. doctorReply defaults to false.
 */
class ReplyVO
(

    @SerializedName("replyId")
    val replyId:Int,

    @SerializedName("commentId")
    val commentId:Int,

    @SerializedName("reply")
    val reply:String,

    @SerializedName("replyImage")
    val replyImage:String,
    @SerializedName("customerId")
    val customerId:Long,

    @SerializedName("customerName")
    val customerName:String,

    @SerializedName("profilePhoto")
    val profilePhoto:String? = null,

    @SerializedName("likeStatus")
    val likeStatus:Boolean,

    @SerializedName("createdTime")
    val createdTime:String,

    @SerializedName("updatedTime")
    val updatedTime:String,

    @SerializedName("doctorReply")
    val doctorReply:Boolean = false
)
