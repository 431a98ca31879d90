package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Push payload of notiType "11" (hospital video consultation confirmed); hospitalDeptId -1 = none.
 */
class HospitalVideoChatConfirmNotiVO(
    @field:SerializedName("title") var title: String = "",
    @field:SerializedName("description") var description: String = "",
    @field:SerializedName("notiType") var notiType: String = "",
    @field:SerializedName("hospitalDeptId") var hospitalDeptId: Int? = -1
) : Serializable
