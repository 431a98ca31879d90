/*
 * Holds one hospital banner image, which Gson reads from the "image" key.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

class HospitalBannerImageVO(
    @field:SerializedName("image") val image: String?
)
