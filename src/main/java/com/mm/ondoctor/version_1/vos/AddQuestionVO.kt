/*
 * Gson model of the add-question reply. The patient getters are renamed with @JvmName so that the
 * plain getPatientId and getPatientName functions can use the normal JVM names.
 */
package com.mm.ondoctor.version_1.vos

import com.google.gson.annotations.SerializedName

/**
 * Reply of add-question. groupId "-1" means no chat group was created.
 */
class AddQuestionVO(
    @field:SerializedName("groupId") val groupId: String?,
    @get:JvmName("patientIdValue")
    @field:SerializedName("patientId") val patientId: String?,
    @get:JvmName("patientNameValue")
    @field:SerializedName("patientName") val patientName: String?,
    @field:SerializedName("question") val question: String?
) {
    fun getPatientId() = patientId

    fun getPatientName() = patientName
}
