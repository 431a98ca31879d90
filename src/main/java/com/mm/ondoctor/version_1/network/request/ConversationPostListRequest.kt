/*
 * Filter body for a conversation post list; pageNo, customerId and title may be null, but postType
 * must always be given.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class ConversationPostListRequest(
    @SerializedName("pageNo") val pageNo: Int?,
    @SerializedName("customerId") val customerId: String?,
    @SerializedName("postType") val postType: Int,
    @SerializedName("title") val title: String?
)
