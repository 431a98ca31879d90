/*
 * Holds one meeting's options as immutable values: on/off flags, integer codes, free-text strings
 * and two nested option objects.
 */
package com.mm.ondoctor.version_2.zoom.network

/**
 * Every property is non-nullable and has no default, so a caller must supply all thirty values,
 * and data-class equality compares each of them.
 */
data class Settings(
    val allow_multiple_devices: Boolean,
    val alternative_hosts: String,
    val alternative_hosts_email_notification: Boolean,
    val approval_type: Int,
    val approved_or_denied_countries_or_regions: ApprovedOrDeniedCountriesOrRegions,
    val audio: String,
    val auto_recording: String,
    val breakout_room: BreakoutRoom,
    val close_registration: Boolean,
    val cn_meeting: Boolean,
    val contact_email: String,
    val contact_name: String,
    val device_testing: Boolean,
    val encryption_type: String,
    val enforce_login: Boolean,
    val enforce_login_domains: String,
    val host_video: Boolean,
    val in_meeting: Boolean,
    val jbh_time: Int,
    val join_before_host: Boolean,
    val meeting_authentication: Boolean,
    val mute_upon_entry: Boolean,
    val participant_video: Boolean,
    val registrants_confirmation_email: Boolean,
    val registrants_email_notification: Boolean,
    val request_permission_to_unmute_participants: Boolean,
    val show_share_button: Boolean,
    val use_pmi: Boolean,
    val waiting_room: Boolean,
    val watermark: Boolean
)
