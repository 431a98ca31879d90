/*
 * Carries one article comment that Gson reads from JSON: its author, like count and like state,
 * timestamps, a doctor flag and nested ReplyVO replies.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * totalLike and likeStatus are the only vars, so a like toggle can update them in place. The key
 * cusotmerName is matched exactly as spelled.
 */
class CommentVO (

    @SerializedName("articleCommentId")
    val articleCommentId:Int,

    @SerializedName("comment")
    val comment:String,

    @SerializedName("customerId")
    val customerId:Long,

    @SerializedName("cusotmerName")
    val cusotmerName:String,

    @SerializedName("profilePhoto")
    val profilePhoto:String? = null,

    @SerializedName("articleId")
    val articleId:Long,

    @SerializedName("totalLike")
    var totalLike:Int,

    @SerializedName("likeStatus")
    var likeStatus:Boolean,

    @SerializedName("createdTime")
    val createdTime:String,


    @SerializedName("updatedTime")
    val updatedTime:String,

    @SerializedName("replyList")
    val replyList:List<ReplyVO>  = mutableListOf<ReplyVO>(),

    @SerializedName("doctorComment")
    val doctorComment:Boolean,

    @SerializedName("commentImage")
    val commentImage:String = ""


)
