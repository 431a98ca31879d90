/*
 * Holds one article as Gson parses it from JSON, including its provider, category, nested
 * sub-articles, related articles, carousel items and five photo-tip image slots. Related articles
 * reuse this same type, so the structure can nest as deep as the JSON goes.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by the key in each SerializedName. The class has no no-argument
 * constructor, so Gson builds instances without running this one, and the Kotlin defaults are not
 * applied for missing keys. An absent subArticleList or ctaType arrives as null, and an absent
 * status or shareCount arrives as 0, even where the type says non-null. ctaType defaults to 1 only
 * when Kotlin code calls the constructor. Fields declared var, such as totalLike, totalComment and
 * likeStatus, can be changed on an existing instance, and the two counts are held as strings.
 */
class ArticleVO(
        @field:SerializedName("articleId")
        val articleId: Long,
        @field:SerializedName("title")
        val title: String,
        @field:SerializedName("description")
        val description: String,
        @field:SerializedName("image")
        val image: String,
        @field:SerializedName("contentProvider")
        val contentProvider: ContentProviderVO,
        @field:SerializedName("status")
        val status: Int,
        @field:SerializedName("statusDesc")
        val statusDesc: String,
        @field:SerializedName("postedDate")
        val postedDate: String,
        @field:SerializedName("createdTime")
        val createdTime: String,
        @field:SerializedName("updatedTime")
        val updatedTime: String,
        @field:SerializedName("totalLike")
        var totalLike: String,
        @field:SerializedName("totalComment")
        var totalComment: String,
        @field:SerializedName("likeStatus")
        var likeStatus: Boolean,

        @field:SerializedName("category")
        val categoryVO: CategoryVO,
        @field:SerializedName("subArticleList")
        val subArticleList: MutableList<SubArticleVO> = mutableListOf(),
        @field:SerializedName("relatedArticleList")
        val relatedArticleList: MutableList<ArticleVO> = mutableListOf(),
        @field:SerializedName("favouriteStatus")
        val favouriteStatus: Boolean?,
        @field:SerializedName("shareCount")
        val shareCount: Int,
        @field:SerializedName("facebookShareUrl")
        var facebookShareUrl: String? ="",
        @field:SerializedName("isPinPost")
        var isPinPost: Boolean = false,
        @field:SerializedName("postType")
        var postType: String? ="",
        @field:SerializedName("isAdsPost")
        var isAdsPost: Boolean = false,
        @field:SerializedName("adsLabel")
        var adsLabel: String? ="",
        @field:SerializedName("colorCode")
        var colorCode: String? = "",

        @field:SerializedName("articleType")
        var articleType: String? = "",

        @field:SerializedName("videoURL")
        var videoURL:String?="",

        @field:SerializedName("videoId")
        var videoId : String? ="",
        @field:SerializedName("providerURL")
        var providerURL: String? = "",
        @field:SerializedName("providerURLDesc")
        var providerURLDesc:String? = "",
        @field:SerializedName("ctaType")
        var ctaType: Int? = 1,
        @field:SerializedName("ctaTypeDesc")
        var ctaTypeDesc: String = "",

        @field:SerializedName("ctaUrl")
        var ctaUrl : String = "",

        @field:SerializedName("carouselList")
        var carouselList : MutableList<CarouselVO>? = mutableListOf(),

        @field:SerializedName("photoTipImg1")
        var photoTipImg1: String = "",

        @field:SerializedName("photoTipImg2")
        var photoTipImg2: String = "",

        @field:SerializedName("photoTipImg3")
        var photoTipImg3: String = "",

        @field:SerializedName("photoTipImg4")
        var photoTipImg4: String = "",

        @field:SerializedName("photoTipImg5")
        var photoTipImg5: String = ""


        ) {


}
