package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Push payload of notiType "10": which patient-info section (infoType) of a video consultation
 * was updated.
 */
class PatientIInfoNotiVO(
    @field:SerializedName("videoConsultantId") var videoConsultantId: Int? = 0,
    @field:SerializedName("infoType") var infoType: Int? = 0
)
