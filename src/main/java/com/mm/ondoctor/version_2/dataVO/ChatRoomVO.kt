/*
 * Describes one scheduled video consultation as decoded from JSON, carrying doctor and patient
 * identifiers, the meeting date and time, call-provider credentials, chat channel ids and flags
 * for which buttons to show. Each property is bound to the JSON key of the same name through the
 * annotation from Sendbird's bundled copy of Gson. The class implements java.io.Serializable, so a
 * whole instance can go through Java object serialization.
 */
package com.mm.ondoctor.version_2.dataVO

import com.sendbird.android.shadow.com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * It is a plain class rather than a data class, so equality is by reference and there is no
 * generated copy or toString. The start day, hour and minute, the timer minutes and seconds, call
 * duration, patient channel, booking and provider types and several Zoom values are var, so they
 * can be changed after decoding, while the rest are read-only. The defaults run only when Kotlin
 * code calls the constructor. When Gson builds the object without a no-argument constructor,
 * absent keys leave null, 0 or false instead, even in non-null fields.
 */
class ChatRoomVO(
    @SerializedName("videoConsultantId") val videoConsultantId : Int?,
    @SerializedName("doctorId") val doctorId : Int?,
    @SerializedName("doctorName") val doctorName : String?,
    @SerializedName("doctorProfileImage") val doctorProfileImage : String?,
    @SerializedName("specialtyName") val specialtyName : String?,
    @SerializedName("remark") val remark : String?,
    @SerializedName("meetingTime") val meetingTime : String?,
    @SerializedName("meetingDate") val meetingDate : String?,
    @SerializedName("meetingId") val meetingId : String?,
    @SerializedName("meetingRoomName") val meetingRoomName : String?,
    @SerializedName("meetingToken") val meetingToken : String?,
    @SerializedName("status") val status : Int?,
    @SerializedName("statusDesc") val statusDesc : String?,
    @SerializedName("meetingDuration") val meetingDuration : Int?,
    @SerializedName("meetingDurationText") val meetingDurationText : String?,
    @SerializedName("patientId") val patientId : Long?,
    @SerializedName("meetingStartDay") var meetingStartDay : Int?,
    @SerializedName("meetingStartHour") var meetingStartHour : Int?,
    @SerializedName("meetingStartMinute") var meetingStartMinute: Int?,
    @SerializedName("meetingTitle") val meetingTitle : String?,
    @SerializedName("timerMinutes") var timerMinutes : Int?,
    @SerializedName("timerSeconds") var timerSeconds : Int?,
    @SerializedName("callDuration")  var callDuration : Int? = 0,
    @SerializedName("accessCode")  val accessCode : String? = "",
    @SerializedName("patientChannelId")  var patientChannelId : String? = "",
    @SerializedName("doctorChannelId")  val doctorChannelId : String? = "",
    @SerializedName("videoBookingType")  var videoBookingType : Int? = 1,
    @SerializedName("providerType")  var providerType : Int? = 1,
    @SerializedName("zoomMeetingId")  var zoomMeetingId : String = "",
    @SerializedName("zoomMeetingPassword")  var zoomMeetingPassword : String = "",
    @SerializedName("zaKToken")  val zaKToken : String? = "",
    @SerializedName("zoomSDKKey")  val zoomSDKKey : String? = "",
    @SerializedName("zoomSDKSecret")  val zoomSDKSecret : String? = "",
    @SerializedName("zoomAppKey")  var zoomAppKey : String = "",
    @SerializedName("zoomAppSecret")  var zoomAppSecret : String = "",
    @SerializedName("videoBookingTypeDesc")  val videoBookingTypeDesc : String? = "",
    @SerializedName("showCallButton")  val showCallButton : Boolean = false,
    @SerializedName("showStartBtn")  val showStartBtn : Boolean = false,
    @SerializedName("showCancelButton")  val showCancelButton : Boolean = false,
    @SerializedName("callingTimer")  val callingTimer : Int = 1,
    @SerializedName("alarmTitle")  val alarmTitle : String? = "",
    @SerializedName("supportChannelId")  val supportChannelId : String = "",
    @SerializedName("supportChatTitle")  val supportChatTitle : String = "",
    @SerializedName("zoomRoomWaitingTxt")  val zoomRoomWaitingTxt : String = "",
    @SerializedName("alarmNotify")  val alarmNotify : Int? = 5) : Serializable
