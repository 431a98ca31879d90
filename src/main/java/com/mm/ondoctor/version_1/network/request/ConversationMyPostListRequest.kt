/*
 * Request body holding only the page number of the user's own conversation post list.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class ConversationMyPostListRequest (
    @SerializedName("pageNo") val pageNo: Int
)
