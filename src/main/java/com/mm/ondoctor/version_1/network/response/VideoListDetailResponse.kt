/*
 * Reads a consultation's doctor details, meeting date, time and duration text, and four
 * PatientMedicineVO lists from the JSON reply. Every string defaults to an empty string and every
 * list to null; since all parameters have defaults, Kotlin also generates a no-argument
 * constructor, so a key missing from the reply keeps its default, while an explicit JSON null
 * still arrives as null.
 */
package com.mm.ondoctor.version_1.network.response

import com.google.gson.annotations.SerializedName
import com.mm.ondoctor.version_1.vos.PatientMedicineVO

class VideoListDetailResponse(@SerializedName("doctorName") val doctorName: String? = "",
                              @SerializedName("doctorProfileImage") val doctorProfileImage: String? = "",
                              @SerializedName("doctorEducation") val doctorEducation: String? = "",
                              @SerializedName("doctorLicense") val doctorLicense: String? = "",
                              @SerializedName("specialtyName") val specialtyName: String? = "",
                              @SerializedName("meetingDate") val meetingDate: String? = "",
                              @SerializedName("meetingTime") val meetingTime: String? = "",
                              @SerializedName("meetingDurationText") val meetingDurationText: String? = "",
                              @SerializedName("patientMedicalList") val patientMedicalList: List<PatientMedicineVO>? = null,
                              @SerializedName("patientDrugAllergyList") val patientDrugAllergyList: List<PatientMedicineVO>? = null,
                              @SerializedName("patientInstructionList") val patientInstructionList: List<PatientMedicineVO>? = null,
                              @SerializedName("patientMedicineList") val patientMedicineList: List<PatientMedicineVO>? = null)
