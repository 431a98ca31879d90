package com.mm.ondoctor.version_2.dataVO

import com.google.gson.annotations.SerializedName

/**
 * Detail of one doctor referral; referralDoctor is the doctor referred to, isAllowBooking 1 offers
 * a booking.
 */
class ReferralDoctorCheckUpVO(
    @field:SerializedName("doctorReferralId") val doctorReferralId: Int?,
    @field:SerializedName("hospitalId") val hospitalId: Int?,
    @field:SerializedName("hospitalName") val hospitalName: String?,
    @field:SerializedName("doctorName") val doctorName: String?,
    @field:SerializedName("doctorSpecialty") val doctorSpecialty: String?,
    @field:SerializedName("referralDoctor") val referralDoctor: HospitalDoctorVO?,
    @field:SerializedName("customerAge") val customerAge: String?,
    @field:SerializedName("patientSymptom") val patientSymptom: String?,
    @field:SerializedName("patientFactor") val patientFactor: String?,
    @field:SerializedName("patientMedicationUse") val patientMedicationUse: String?,
    @field:SerializedName("doctorRecommend") val doctorRecommend: List<String>?,
    @field:SerializedName("note") val note: String?,
    @field:SerializedName("isAllowBooking") val isAllowBooking: Int?,
    @field:SerializedName("qrCode") val qrCode: String?,
    @field:SerializedName("qrImagePath") val qrImagePath: String?,
    @field:SerializedName("referralRemarkImagePath") val referralRemarkImagePath: String?,
    @field:SerializedName("referralItemList") val referralItemList: List<ReferralItemVO>?
)
