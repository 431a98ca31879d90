// Replacement of the app's backend for tests: video consultation bookings (api.md §1.H) of StubServer.
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

import java.text.SimpleDateFormat
import java.util.Locale

private const val PAGE_SIZE = 10

internal fun StubServer.videoConsultationRoutes() {
    route("customer/video-consultant/booking-list", needsSession = true) { call ->
        val status = call.body.get("status")?.asInt ?: 1
        val page = (call.body.get("pageNo")?.asInt ?: 1).coerceAtLeast(1)
        val own = state.bookings.filter { it.customerId == call.customer.customerId && it.status == status }
        val sorted = if (status == 1) own.sortedBy { it.meetingAt } else own.sortedByDescending { it.meetingAt }
        ok(sorted.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { bookingVO(it) })
    }
    route("customer/video-consultant/start", needsSession = true) { call ->
        val id = call.body.get("videoConsultantId")?.asInt
        val booking = state.bookings.find { it.videoConsultantId == id && it.customerId == call.customer.customerId }
            ?: return@route fail("Booking not found")
        ok(bookingVO(booking))
    }
}

/** A booking as ChatRoomVO; meetingStartDay/Hour/Minute are the time left until the meeting (all 0 once it is due). */
fun bookingVO(b: Booking): Map<String, Any?> {
    val minutesLeft = ((b.meetingAt.time - System.currentTimeMillis()) / 60_000).coerceAtLeast(0).toInt()
    return linkedMapOf(
        "videoConsultantId" to b.videoConsultantId,
        "doctorName" to b.doctorName,
        "doctorProfileImage" to b.doctorProfileImage,
        "specialtyName" to b.specialtyName,
        "meetingDate" to SimpleDateFormat("dd/MM/yyyy", Locale.US).format(b.meetingAt),
        "meetingTime" to SimpleDateFormat("hh:mm a", Locale.US).format(b.meetingAt),
        "meetingDuration" to b.meetingDuration,
        "meetingDurationText" to "${b.meetingDuration} mins",
        "meetingStartDay" to minutesLeft / 1440,
        "meetingStartHour" to minutesLeft % 1440 / 60,
        "meetingStartMinute" to minutesLeft % 60,
        "zoomSDKKey" to b.zoomSDKKey,
        "zoomSDKSecret" to b.zoomSDKSecret,
        "status" to b.status,
        "statusDesc" to when (b.status) { 1 -> "Upcoming"; 2 -> "Cancelled"; else -> "Finished" }
    )
}
