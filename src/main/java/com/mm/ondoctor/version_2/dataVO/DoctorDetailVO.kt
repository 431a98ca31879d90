/*
 * Holds a doctor's profile mapped from JSON: contact and education details, license, gender,
 * photo, channel, offline flag, point rates, specialty, time slots as TimeSlotVO items, chat and
 * video availability, booking mode, and subscription plans as SubscriptionPlanVO items.
 */
package com.mm.ondoctor.version_2.dataVO

import com.sendbird.android.shadow.com.google.gson.annotations.SerializedName

/**
 * The first sixteen parameters are nullable with no default, so Kotlin callers must pass each of
 * them, and the rest default to empty text, empty lists or 0. Because required parameters exist,
 * there is no no-arg constructor, so those defaults apply only when this constructor runs. Most
 * numeric values come paired with a text field, such as gender with genderDesc and videoAvailable
 * with videoAvailableDesc.
 */
class DoctorDetailVO(
        @SerializedName("doctorId")
        val doctorId: Int?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("phoneNo")
        val phoneNo: String?,
        @SerializedName("education")
        val education: String?,
        @SerializedName("biography")
        val biography: String?,
        @SerializedName("doctorLicense")
        val doctorLicense: String?,
        @SerializedName("gender")
        val gender: Int?,
        @SerializedName("genderDesc")
        val genderDesc: String?,
        @SerializedName("profilePhoto")
        val profilePhoto: String?,
        @SerializedName("channelId")
        val channelId: String?,
        @SerializedName("isOffLine")
        val isOffLine: Int?,
        @SerializedName("isOffLineDesc")
        val isOffLineDesc: String?,
        @SerializedName("pointPerHour")
        val pointPerHour: Int?,
        @SerializedName("pointPerHourText")
        val pointPerHourText: String?,
        @SerializedName("premiumDoctor")
        val premiumDoctor: Int?,
        @SerializedName("specialty")
        val specialty: String?,
        @SerializedName("description")
        val description: String? = "",
        @SerializedName("timeSlot")
        val timeSlot: MutableList<TimeSlotVO>? = mutableListOf(),
        @SerializedName("chatAvailable")
        val chatAvailable: Int = 0,
        @SerializedName("chatAvailableDesc")
        val chatAvailableDesc: String = "",
        @SerializedName("videoAvailableDesc")
        val videoAvailableDesc: String = "",
        @SerializedName("videoAvailable")
        val videoAvailable: Int = 0,
        @SerializedName("videoConsultationPoint")
        val videoConsultationPoint: Int = 0,
        @SerializedName("bookingMode")
        val bookingMode: Int = 0,
        @SerializedName("videoConsultationPointText")
        val videoConsultationPointText: String = "",
        @SerializedName("doctorSubscriptionplan")
        val doctorSubscriptionplan: MutableList<SubscriptionPlanVO>? = mutableListOf()
)
