/*
 * Describes one block of an article. It has a numeric type code with its description and nullable
 * text, image, video and provider fields.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * displayOrder is a String, so sorting on it compares text: "10" comes before "2". Keys such as
 * videoURL and providerURL must match the JSON case exactly.
 */
class SubArticleVO (

    @SerializedName("subArticleId")
    val subArticleId:Long,

    @SerializedName("articleId")
    val articleId:Long,

    @SerializedName("subArticleType")
    val subArticleType:Int,

    @SerializedName("subArticleTypeDesc")
    val subArticleTypeDesc:String,

    @SerializedName("text")
    val text:String?,

    @SerializedName("image")
    val image:String? = null,

    @SerializedName("imageTopic")
    val imageTopic:String? = null,

    @SerializedName("imageFile")
    val imageFile:String? = null,

    @SerializedName("videoURL")
    val videoURL:String? = null,

    @SerializedName("videoId")
    val videoId:String? = null,

    @SerializedName("displayOrder")
    val displayOrder:String? = null,

    @SerializedName("providerURL")
    val providerURL:String? = null,

    @SerializedName("providerURLDesc")
    val providerURLDesc:String? = null,

    @SerializedName("video")
    val video:String? = null

)
