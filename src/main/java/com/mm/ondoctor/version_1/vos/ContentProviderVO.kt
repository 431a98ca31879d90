/*
 * Gson model of a content provider's profile. It is Serializable, so it can travel as a single
 * Intent or Bundle extra. name and logoImage are read through getName and getLogoImage, and their
 * property getters are renamed to avoid a JVM name clash.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ContentProviderVO(
    @field:SerializedName("contentProviderId") val contentProviderId: String?,
    @get:JvmName("nameValue")
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("description") val description: String?,
    @get:JvmName("logoImageValue")
    @field:SerializedName("logoImage") val logoImage: String?,
    @field:SerializedName("profilePhoto") val profilePhoto: String?,
    @field:SerializedName("phoneNo") val phoneNo: String?,
    @field:SerializedName("facebookUrl") val facebookUrl: String?,
    @field:SerializedName("location") val location: String?
) : Serializable {
    fun getName() = name

    fun getLogoImage() = logoImage
}
