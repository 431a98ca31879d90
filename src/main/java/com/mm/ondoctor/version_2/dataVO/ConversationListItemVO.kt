/*
 * Models one post in a conversation list as read from JSON, with author details, text, up to five
 * image fields, a video URL, like and comment totals and timestamps, whose keys are mapped through
 * Gson's SerializedName.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Every property is var and most have no default, so Kotlin callers must pass them all, and only
 * postId and totalComment, both 0 by default, may be left out. Unlike ChatRoomVO, it is not
 * Serializable.
 */
class ConversationListItemVO (

    @SerializedName("postId")
    var postId: Long = 0L,

    @SerializedName("title")
    var title: String,

    @SerializedName("description")
    var description: String,

    @SerializedName("image1")
    var image1: String,

    @SerializedName("image2")
    var image2: String,

    @SerializedName("image3")
    var image3: String,

    @SerializedName("image4")
    var image4: String,

    @SerializedName("image5")
    var image5: String,

    @SerializedName("videoUrl")
    var videoUrl: String,

    @SerializedName("status")
    var status: Int,

    @SerializedName("statusDesc")
    var statusDesc: String,

    @SerializedName("customerId")
    var customerId: Long,

    @SerializedName("customerName")
    var customerName: String,

    @SerializedName("customerPhoto")
    var customerPhoto: String,

    @SerializedName("totalLike")
    var totalLike: Int,

    @SerializedName("totalComment")
    var totalComment: Int = 0,

    @SerializedName("createdTime")
    var createdTime: String,

    @SerializedName("updatedTime")
    var updatedTime: String,


    @SerializedName("likeStatus")
    var likeStatus: Boolean,

    @SerializedName("facebookShareUrl")
    var facebookShareUrl: String
)
