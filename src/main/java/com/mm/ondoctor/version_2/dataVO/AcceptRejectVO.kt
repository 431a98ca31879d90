/*
 * Holds one notification payload as read-only string properties, meeting details and Zoom meeting
 * fields included; Kotlin generates equality, hashing, copy and toString from them.
 */
package com.mm.ondoctor.version_2.dataVO

/**
 * All nineteen properties are non-null Strings, so constructing one needs a value for each, even
 * timing fields such as meetingDuration.
 */
data class AcceptRejectVO(
    val body: String,
    val callingTimer: String,
    val dateTime: String,
    val description: String,
    val meetingDate: String,
    val meetingDuration: String,
    val meetingRoomName: String,
    val meetingTime: String,
    val meetingTitle: String,
    val meetingToken: String,
    val notiType: String,
    val notiTypeDesc: String,
    val providerType: String,
    val title: String,
    val videoConsultantId: String,
    val zoomAppKey: String,
    val zoomAppSecret: String,
    val zoomMeetingId: String,
    val zoomMeetingPassword: String
)
