/*
 * Serializes hospitalCategoryId and pageNo as numeric JSON fields of the body.
 */
package com.mm.ondoctor.version_1.network.request

import com.google.gson.annotations.SerializedName

class HospitalDepartmentListRequest(
    @SerializedName("hospitalCategoryId") val hospitalCategoryId: Int,
    @SerializedName("pageNo") val pageNo: Int
)
