/*
 * Holds the details returned for a created meeting: its numeric id, join and start links, several
 * passwords, status, timing fields and a nested Settings object.
 */
package com.mm.ondoctor.version_2.zoom.network

/**
 * Every property is non-nullable, so each one must be supplied to construct an instance.
 */
data class CreateMeetingResponse(
    val agenda: String,
    val created_at: String,
    val encrypted_password: String,
    val h323_password: String,
    val host_email: String,
    val host_id: String,
    val id: Long,
    val join_url: String,
    val password: String,
    val pstn_password: String,
    val settings: Settings,
    val start_url: String,
    val status: String,
    val timezone: String,
    val topic: String,
    val type: Int,
    val uuid: String
)
