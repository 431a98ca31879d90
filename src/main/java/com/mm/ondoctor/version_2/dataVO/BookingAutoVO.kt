/*
 * Holds one booked video consultation as an immutable record of doctor, patient, schedule,
 * countdown timer and Zoom meeting details, with no behaviour beyond what a Kotlin data class
 * generates.
 */
package com.mm.ondoctor.version_2.dataVO

/**
 * All 34 properties are non-null vals, so every value must be supplied; equals, hashCode, copy and
 * toString come from this constructor, and toString prints every field.
 */
data class BookingAutoVO (
    val accessCode: String,
    val alarmNotify: Int,
    val alarmTitle: String,
    val callingTimer: Int,
    val customerId: Int,
    val customerName: String,
    val doctorChannelId: String,
    val doctorId: Int,
    val doctorName: String,
    val doctorProfileImage: String,
    val meetingDate: String,
    val meetingDuration: Int,
    val meetingDurationText: String,
    val meetingRoomName: String,
    val meetingTime: String,
    val meetingTitle: String,
    val meetingToken: String,
    val patientChannelId: String,
    val patientId: Int,
    val providerType: Int,
    val providerTypeDesc: String,
    val remark: String,
    val specialtyName: String,
    val status: Int,
    val statusDesc: String,
    val timerMinutes: Int,
    val timerSeconds: Int,
    val videoBookingType: Int,
    val videoBookingTypeDesc: String,
    val videoConsultantId: Int,
    val zoomAppKey: String,
    val zoomAppSecret: String,
    val zoomMeetingId: String,
    val zoomMeetingPassword: String
)
