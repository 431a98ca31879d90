package com.mm.ondoctor.version_2.zoom.network

/**
 * Every field is non-null, so recurrence and settings must be given even when the meeting type
 * does not use them.
 */
data class CreateMeetingRequest constructor(
    /**
    Meeting description.
     */
    val agenda: String,

    /**
    Meeting duration (minutes).
     */
    val duration: Int,

    /**
    Passcode to join the meeting.
     */
    val password: String,

    /**
    Recurrence object. Use this object only for a meeting with type 8 i.e., a recurring meeting with fixed time.
     */
    val recurrence: Recurrence,

    /**
    Create Meeting object. It is a JSON object with the meeting setting parameter values.
     */
    val settings: CreateSettings,

    /**
     * Meeting start time. We support two formats for `start_time`:
    UTC time, such as 2020-03-31T12:02:00Z.
    Local time, such as 2020-03-31T07:02:00. In this format,`start_time` should be in local time and `timezone` represents its time zone. If no `timezone` is specified, `start_time` uses your account's time zone.
     */
    val start_time: String,

    /**
    Time zone to format `start_time`. For example, \"America/Los_Angeles\". For scheduled meetings only.
     */
    val timezone: String,

    /**
    Meeting topic.
     */
    val topic: String,

    /**
    Meeting Type.
     */
    val type: Int

)
