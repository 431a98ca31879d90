/*
 * Holds one carousel entry that Gson reads from JSON, with up to four images, a call-to-action
 * type and URL, and optional video details. Every property is a nullable var, so callers must
 * null-check each one before use.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * The four video fields default to empty strings only when the object is built in Kotlin code.
 */
class CarouselVO (

    @SerializedName("articleCarouselId")
    var articleCarouselId: Int?,

    @SerializedName("description")
    var description: String?,

    @SerializedName("image")
    var image: String?,

    @SerializedName("image2")
    var image2: String?,

    @SerializedName("image3")
    var image3: String?,

    @SerializedName("image4")
    var image4: String?,

    @SerializedName("ctaType")
    var ctaType: Int?,
    @SerializedName("ctaTypeDesc")
    var ctaTypeDesc: String?,

    @SerializedName("ctaUrl")
    var ctaUrl: String?,

    @SerializedName("videoUrl")
    var videoUrl: String? = "",

    @SerializedName("videoProvider")
    var videoProvider: String? = "",

    @SerializedName("videoCoverImage")
    var videoCoverImage: String? = "",

    @SerializedName("videoId")
    var videoId: String? = "",


)
