/*
 * Groups meeting options as typed values: integer approval and registration types, string audio
 * and recording choices, and booleans for video, login, muting and watermark.
 */
package com.mm.ondoctor.version_2.zoom.network

/**
 * As a data class, instances with equal values compare equal, and copy() can change one option
 * while keeping the rest.
 */
data class CreateSettings(
    val approval_type: Int,
    val audio: String,
    val auto_recording: String,
    val cn_meeting: Boolean,
    val enforce_login: Boolean,
    val enforce_login_domains: String,
    val host_video: Boolean,
    val in_meeting: Boolean,
    val join_before_host: Boolean,
    val mute_upon_entry: Boolean,
    val participant_video: Boolean,
    val registrants_email_notification: Boolean,
    val registration_type: Int,
    val use_pmi: Boolean,
    val watermark: Boolean
)
