/*
 * Conversation post body with an optional post ID, title, description, five image slots, a video
 * URL and a hashtag list.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable but none has a default, so callers must pass all ten arguments, using
 * null where they have no value.
 */
class ConversationPostRequest(
    @SerializedName("postId") val postId: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("image1") val image1: String?,
    @SerializedName("image2") val image2: String?,
    @SerializedName("image3") val image3: String?,
    @SerializedName("image4") val image4: String?,
    @SerializedName("image5") val image5: String?,
    @SerializedName("videoUrl") val videoUrl: String?,
    @SerializedName("hashtagList") val hashtagList: List<String>?
)
