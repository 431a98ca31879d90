/*
 * Reads banner image strings and TelemedicineCategoryVO entries from the JSON reply; either list
 * defaults to null, so check before iterating.
 */
package com.mm.ondoctor.version_1.network.response

import com.google.gson.annotations.SerializedName
import com.mm.ondoctor.version_2.dataVO.TelemedicineCategoryVO

class HospitalCategoryListResponse(@SerializedName("bannerImageList") val bannerImageList: List<String>? = null,
                                   @SerializedName("telemedicineCategoryList") val telemedicineCategoryList: List<TelemedicineCategoryVO>? = null)
