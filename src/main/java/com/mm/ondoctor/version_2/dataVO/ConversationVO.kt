/*
 * Holds a conversation post as mapped from JSON by Gson: title, text, five separate image fields,
 * a video URL, a numeric status with its text, and a customer id.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Only postId has a default, so every other value must be passed when the object is built in
 * Kotlin.
 */
class ConversationVO(
        @SerializedName("postId")
        var postId: Long? = 0,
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
        var customerId: Long
)
