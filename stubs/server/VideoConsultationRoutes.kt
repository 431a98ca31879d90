// Replacement of the app's backend for tests: video consultation bookings, their start, calls, cancelling, symptoms and records (api.md §1.H) of StubServer.
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** A consultation can be started this many minutes before its time. */
private const val START_EARLY_MINUTES = 10
private const val SLOT_MINUTES = 30

internal fun StubServer.videoConsultationRoutes() {
    route("customer/video-consultant/booking-list", needsSession = true) { call ->
        val status = call.body.get("status")?.asInt ?: 1
        val own = state.bookings.filter { it.customerId == call.customer.customerId && it.status == status }
        val sorted = if (status == 1) own.sortedBy { it.meetingAt } else own.sortedByDescending { it.meetingAt }
        ok(sorted.page(call).map { bookingVO(it) })
    }
    route("customer/video-consultant/start", needsSession = true) { call ->
        val booking = ownBooking(call) ?: return@route fail("Booking not found")
        if (booking.status != 1) return@route fail("This consultation is no longer upcoming")
        if (booking.videoBookingType == 2 && call.string("accessCode") != booking.accessCode) return@route fail("The access code is wrong")
        if (minutesLeft(booking) > START_EARLY_MINUTES) return@route fail("The consultation starts at ${time(booking.meetingAt)} on ${date(booking.meetingAt)}")
        ok(bookingVO(booking))
    }
    route("booking/timeList", needsSession = true) { call ->
        val doctor = doctor(call.string("doctorId"))?.takeIf { it.available(2) } ?: return@route fail("Doctor not found")
        val day = parseDay(call.string("date")) ?: return@route fail("Please choose a day")
        ok(slots(doctor, day).map { linkedMapOf("time" to it, "alreadyBook" to (taken(doctor, day, it) != null)) }).apply {
            addProperty("bookingCancelTandC", state.seedString("bookingCancelTandC"))
        }
    }
    route("booking/booking", needsSession = true) { call ->
        val doctor = doctor(call.string("doctorId"))?.takeIf { it.available(2) } ?: return@route fail("Doctor not found")
        val day = parseDay(call.string("date")) ?: return@route fail("Please choose a day")
        val time = call.string("time").orEmpty()
        if (time !in slots(doctor, day)) return@route fail("Please choose a time")
        val at = at(day, time)
        if (at.time < System.currentTimeMillis()) return@route fail("This time has passed")
        if (taken(doctor, day, time) != null) return@route fail("This time is already booked")
        val name = doctor.json.get("name").asString
        val booking = state.addBooking(call.customer, name, specialityName(doctor), at).apply {
            doctorId = doctor.doctorId
            doctorProfileImage = doctor.json.get("profilePhoto").asString
            providerType = doctor.json.get("providerType").asInt
        }
        ok(bookingVO(booking), "Your video consultation with $name is booked")
    }
    route("booking/customer/cancel-reason", needsSession = true) { _ -> ok(seed("cancelReasons")) }
    route("customer/cancel-booking", needsSession = true) { call ->
        val booking = ownBooking(call) ?: return@route fail("Booking not found")
        val reason = call.string("cancelReason").orEmpty()
        if (reason.isBlank()) return@route fail("Please choose a reason")
        if (booking.status != 1) return@route fail("This consultation is no longer upcoming")
        booking.status = 2
        booking.cancelReason = reason
        ok("Cancelled", "Your booking with ${booking.doctorName} is cancelled")
    }
    route("customer/video-call/start", needsSession = true) { call ->
        val booking = ownBooking(call)?.takeIf { it.status == 1 } ?: return@route fail("Booking not found")
        val limit = state.seed.get("callLimit").asInt
        if (booking.calls >= limit) return@route error("1091", "You can call the doctor $limit times for one consultation")
        booking.calls++
        booking.callState = "ringing"
        ok(bookingVO(booking))
    }
    route("customer/video-call/accept", needsSession = true) { call ->
        val booking = ownBooking(call)?.takeIf { it.status == 1 } ?: return@route fail("Booking not found")
        booking.callState = "accepted"
        ok(bookingVO(booking))
    }
    route("customer/video-call/reject", needsSession = true) { call ->
        val booking = ownBooking(call)?.takeIf { it.status == 1 } ?: return@route fail("Booking not found")
        booking.callState = "rejected"
        ok("Rejected", "The call is declined")
    }
    route("customer/video-consultant/booking-detail", needsSession = true) { call ->
        val booking = ownBooking(call) ?: return@route fail("Booking not found")
        val doctor = doctor(booking.doctorId?.toString())
        ok(linkedMapOf(
            "doctorName" to booking.doctorName,
            "doctorProfileImage" to booking.doctorProfileImage,
            "doctorEducation" to doctor?.json?.get("education")?.asString.orEmpty(),
            "doctorLicense" to doctor?.json?.get("doctorLicense")?.asString.orEmpty(),
            "specialtyName" to booking.specialtyName,
            "meetingDate" to date(booking.meetingAt),
            "meetingTime" to time(booking.meetingAt),
            "meetingDurationText" to "${booking.meetingDuration} mins",
            "patientMedicalList" to booking.records["medicalRecord"].orEmpty(),
            "patientDrugAllergyList" to booking.records["drugAllergy"].orEmpty(),
            "patientInstructionList" to booking.records["instruction"].orEmpty(),
            "patientMedicineList" to booking.records["medicine"].orEmpty()
        ))
    }
    route("customer/patient-symptom", needsSession = true) { call ->
        val booking = ownBooking(call) ?: return@route fail("Booking not found")
        ok(linkedMapOf<String, Any?>(
            "symptomType" to booking.symptomType,
            "numberOfDay" to booking.numberOfDay,
            "videoConsultantBooking" to bookingVO(booking)
        ).apply { booking.symptomImages.forEachIndexed { i, file -> put("imagePath${i + 1}", if (file.isEmpty()) "" else "${baseUrl}files/$file") } })
    }
    route("customer/video-consultant/add-symptom", needsSession = true) { call ->
        val booking = ownBooking(call)?.takeIf { it.status != 2 } ?: return@route fail("Booking not found")
        val symptom = call.string("symptomType").orEmpty()
        if (symptom.isBlank()) return@route fail("Please enter your symptoms")
        // per photo slot: "" keeps the stored photo, "-1" removes it, Base64 replaces it
        val photos = (1..5).map { i -> call.string("image$i").orEmpty() }.map {
            if (it.isEmpty() || it == "-1") null else try { Base64.getMimeDecoder().decode(it) } catch (e: IllegalArgumentException) { return@route fail("A photo cannot be read") }
        }
        booking.symptomType = symptom
        booking.numberOfDay = call.body.get("numberOfDay")?.asInt ?: 0
        photos.forEachIndexed { i, bytes ->
            val sent = call.string("image${i + 1}").orEmpty()
            if (sent == "-1") booking.symptomImages[i] = ""
            if (bytes != null) booking.symptomImages[i] = "symptom-${booking.videoConsultantId}-${i + 1}-${System.nanoTime()}.jpg".also { state.files[it] = bytes }
        }
        ok(message = "Your symptoms are sent to ${booking.doctorName}")
    }
}

internal fun StubServer.ownBooking(call: StubServer.Call): Booking? {
    val id = call.body.get("videoConsultantId")?.takeUnless { it.isJsonNull }?.asInt
    return state.bookings.find { it.videoConsultantId == id && it.customerId == call.customer.customerId }
}

private fun minutesLeft(b: Booking): Int = ((b.meetingAt.time - System.currentTimeMillis()) / 60_000).coerceAtLeast(0).toInt()

private fun date(at: Date): String = SimpleDateFormat("dd/MM/yyyy", Locale.US).format(at)

private fun time(at: Date): String = SimpleDateFormat("hh:mm a", Locale.US).format(at)

private fun parseDay(date: String?): Date? = try {
    SimpleDateFormat("yyyy/MM/dd", Locale.US).apply { isLenient = false }.parse(date.orEmpty())
} catch (e: java.text.ParseException) {
    null
}

private fun at(day: Date, time: String): Date =
    SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.US).parse(SimpleDateFormat("yyyy/MM/dd", Locale.US).format(day) + " " + time)

/** The doctor's video hours on that weekday, in 30-minute slots ("02:00 PM", "02:30 PM", …). */
private fun slots(doctor: Doctor, day: Date): List<String> {
    val weekday = SimpleDateFormat("EEEE", Locale.US).format(day)
    return doctor.json.getAsJsonArray("videoTimeSlot").map { it.asJsonObject }.filter { it.get("day").asString == weekday }.flatMap { hours ->
        val (from, to) = hours.get("time").asString.split(" - ").map { at(day, it) }
        val cal = Calendar.getInstance().apply { time = from }
        generateSequence { cal.time.takeIf { it.before(to) }?.also { cal.add(Calendar.MINUTE, SLOT_MINUTES) } }.map { time(it) }.toList()
    }
}

/** The upcoming booking that holds this slot of the doctor, if any; cancelled ones free it. */
private fun StubServer.taken(doctor: Doctor, day: Date, time: String): Booking? {
    val at = at(day, time)
    return state.bookings.find { it.doctorId == doctor.doctorId && it.status != 2 && it.meetingAt == at }
}

/** A booking as ChatRoomVO (and BookingAutoVO); meetingStartDay/Hour/Minute are the time left until the meeting (all 0 once it is due). */
fun StubServer.bookingVO(b: Booking): Map<String, Any?> {
    val minutesLeft = minutesLeft(b)
    val home = seed("home").asJsonObject
    return linkedMapOf(
        "videoConsultantId" to b.videoConsultantId,
        "doctorId" to b.doctorId,
        "patientId" to state.customers[b.customerId]?.patients?.firstOrNull()?.patientId,
        "doctorName" to b.doctorName,
        "doctorProfileImage" to b.doctorProfileImage,
        "specialtyName" to b.specialtyName,
        "meetingDate" to date(b.meetingAt),
        "meetingTime" to time(b.meetingAt),
        "meetingTitle" to "Video consultation with ${b.doctorName}",
        "meetingDuration" to b.meetingDuration,
        "meetingDurationText" to "${b.meetingDuration} mins",
        "meetingStartDay" to minutesLeft / 1440,
        "meetingStartHour" to minutesLeft % 1440 / 60,
        "meetingStartMinute" to minutesLeft % 60,
        "callDuration" to ((System.currentTimeMillis() - b.meetingAt.time) / 1000).coerceAtLeast(0).toInt(),
        "providerType" to b.providerType,
        "meetingId" to b.meetingRoomName,
        "meetingRoomName" to b.meetingRoomName,
        "meetingToken" to b.meetingToken,
        "zoomMeetingId" to b.zoomMeetingId,
        "zoomMeetingPassword" to b.zoomMeetingPassword,
        "zoomSDKKey" to b.zoomSDKKey,
        "zoomSDKSecret" to b.zoomSDKSecret,
        "zoomAppKey" to b.zoomSDKKey,
        "zoomAppSecret" to b.zoomSDKSecret,
        "zoomRoomWaitingTxt" to "Please wait: ${b.doctorName} will start the consultation.",
        "videoBookingType" to b.videoBookingType,
        "videoBookingTypeDesc" to if (b.videoBookingType == 2) "Hospital" else "Doctor",
        "doctorChannelId" to b.doctorId?.let { "doctor-$it" }.orEmpty(),
        "showStartBtn" to (b.status == 1 && minutesLeft <= START_EARLY_MINUTES),
        "showCallButton" to (b.status == 1 && minutesLeft <= START_EARLY_MINUTES),
        "showCancelButton" to (b.status == 1 && minutesLeft > 0),
        "alarmTitle" to "Video consultation with ${b.doctorName}",
        "alarmNotify" to 5,
        "supportChannelId" to home.get("supportChannelId").asString,
        "supportChatTitle" to home.get("supportChatTitle").asString,
        "status" to b.status,
        "statusDesc" to when (b.status) { 1 -> "Upcoming"; 2 -> "Cancelled"; else -> "Finished" }
    )
}
