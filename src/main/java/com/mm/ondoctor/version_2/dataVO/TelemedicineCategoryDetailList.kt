/*
 * Gson-mapped group that pairs a main category id with the subcategory records parsed from the
 * same JSON object.
 */
package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName
import com.mm.ondoctor.version_1.network.response.TelemedicineCategoryDetailVO

data class TelemedicineCategoryDetailList (
    @SerializedName("mainCategoryId")
    val mainCategoryId: Long,
    @SerializedName("subCategoryList")
    val subCategoryList: List<TelemedicineCategoryDetailVO>

)
