package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

/** status 1 adds the article to the favourites, 2 removes it. */
class FavouriteAddRemoveRequest(
    @SerializedName("articleId") val articleId: Int,
    @SerializedName("categoryId") val categoryId: Int,
    @SerializedName("status") val status: Int
)
