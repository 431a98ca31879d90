/*
 * Holds one doctor profile: phone, education, biography, license, gender, photo and a channel id.
 * It also has offline, chat and video availability codes, each paired with a description string, a
 * point rate per hour with its display text, time slots and subscription plans. Most fields are
 * nullable and keyed by their property names.
 */
package com.mm.ondoctor.version_2.dataVO

import com.sendbird.android.shadow.com.google.gson.annotations.SerializedName

/**
 * bookingMode is the only non-nullable field and defaults to 0, and description defaults to an
 * empty string; the timeSlot and doctorSubscriptionplan lists may themselves be null.
 */
class PremiumDoctorVO(
    @SerializedName("doctorId")
    val doctorId: Int?,
    @SerializedName("name")
    val name:String?,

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
    val channelId:String?,

    @SerializedName("isOffLine")
    val isOffLine:Int?,

    @SerializedName("isOffLineDesc")
    val isOffLineDesc:String?,

    @SerializedName("pointPerHour")
    val pointPerHour:Int?,

    @SerializedName("pointPerHourText")
    val pointPerHourText:String?,

    @SerializedName("premiumDoctor")
    val premiumDoctor:Int?,

    @SerializedName("description")
    val description:String? ="",

    @SerializedName("timeSlot")
    val timeSlot:List<TimeSlotVO>?,

    @SerializedName("doctorSubscriptionplan")
    val doctorSubscriptionplan:List<SubscriptionPlanVO>?,

    @SerializedName("chatAvailable")
    val chatAvailable:Int?,

    @SerializedName("chatAvailableDesc")
    val chatAvailableDesc:String?,

    @SerializedName("videoAvailable")
    val videoAvailable:Int?,

    @SerializedName("bookingMode")
    val bookingMode:Int = 0,

    @SerializedName("videoAvailableDesc")
    val videoAvailableDesc:String?






)
