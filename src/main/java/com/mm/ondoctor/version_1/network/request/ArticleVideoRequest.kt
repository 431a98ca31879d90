/*
 * Request body holding only the page number for an article video list.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class ArticleVideoRequest(
    @SerializedName("pageNo") val pageNo : Int
)
