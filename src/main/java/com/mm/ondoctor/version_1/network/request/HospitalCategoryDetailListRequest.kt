/*
 * Serializes one numeric telemedicineCategoryId into the JSON body via Gson.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class HospitalCategoryDetailListRequest(
    @SerializedName("telemedicineCategoryId") val telemedicineCategoryId: Int
)
