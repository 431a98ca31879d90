// Replacement of the app's backend for tests: specialities, premium doctors, their share links and premium chat subscriptions (api.md §G) of StubServer.
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal fun StubServer.doctorRoutes() {
    route("customer/specialty/list", needsSession = true) { call ->
        val type = call.body.get("type")?.asInt ?: 0
        ok(specialities().filter { s -> doctors().any { it.specialtyId == s.get("specialtyId").asInt && it.available(type) } })
    }
    route("customer/doctor-list", needsSession = true) { call ->
        val type = call.body.get("type")?.asInt
        val specialtyId = call.body.get("specialtyId")?.takeUnless { it.isJsonNull }?.asInt
        val found = doctors().filter { d -> (specialtyId == null || d.specialtyId == specialtyId) && (type == null || d.available(type)) }
        ok(found.page(call).map { doctorVO(it, type ?: 1) })
    }
    route("doctor/doctor-detail", needsSession = true) { call ->
        val doctor = doctor(call.string("doctorId")) ?: return@route fail("Doctor not found")
        ok(doctorVO(doctor, call.body.get("contactType")?.asInt ?: 1))
    }
    route("customer/share-doctor-list", needsSession = true) { call ->
        val speciality = specialities().find { it.get("specialtyId").asString == call.string("specialtyId") } ?: return@route fail("Speciality not found")
        val type = call.string("type") ?: "1"
        ok(linkedMapOf(
            "title" to "${speciality.get("name").asString} doctors",
            "description" to "Ask a ${speciality.get("name").asString} doctor ${if (type == "2") "by video" else "in chat"}.",
            "facebookShareUrl" to "ondoctor://specialtyId/${speciality.get("specialtyId").asInt}/$type"
        ))
    }
    route("customer/share-doctor-detail", needsSession = true) { call ->
        val doctor = doctor(call.string("doctorId")) ?: return@route fail("Doctor not found")
        ok(linkedMapOf(
            "title" to doctor.json.get("name").asString,
            "description" to "${doctor.json.get("name").asString}, ${specialityName(doctor)}",
            "facebookShareUrl" to "ondoctor://doctorId/${doctor.doctorId}/${call.string("type") ?: "1"}"
        ))
    }
    route("customer/check/scubscribe-premium-doctor", needsSession = true) { call ->
        val doctor = doctor(call.string("doctorId")) ?: return@route fail("Doctor not found")
        val plan = state.planInForce(call.customer, 2, doctor.doctorId.toLong())
            ?: return@route fail("You have no premium chat plan with ${doctor.json.get("name").asString}.")
        ok(message = "Your ${plan.planName} is in force until ${day(plan.expireAt)}").apply {
            addProperty("chatMessage", "${plan.planName} with ${doctor.json.get("name").asString}, until ${day(plan.expireAt)}")
        }
    }
    route("customer/list/customer-premium-subscription", needsSession = true) { call ->
        val c = call.customer
        val doctorIds = c.subscriptions.filter { it.type == 2 }.mapNotNull { it.doctorId }.distinct()
        ok(linkedMapOf("subscriptionList" to doctorIds.mapNotNull { id -> doctor(id.toString()) }.map { d ->
            linkedMapOf(
                "id" to d.doctorId,
                "channelId" to d.json.get("channelId").asString,
                "isSubscriptionExpire" to if (state.planInForce(c, 2, d.doctorId.toLong()) != null) 1 else 0,
                "patientId" to c.patients.firstOrNull()?.patientId?.toString()
            )
        }))
    }
}

/** A seeded doctor; "chatAvailable"/"videoAvailable" 1 = offers that contact type. */
internal class Doctor(val json: JsonObject) {
    val doctorId: Int get() = json.get("doctorId").asInt
    val specialtyId: Int get() = json.get("specialtyId").asInt
    fun available(type: Int): Boolean = json.get(if (type == 2) "videoAvailable" else "chatAvailable").asInt == 1
}

private fun StubServer.specialities(): List<JsonObject> = seed("specialities").asJsonArray.map { it.asJsonObject }

private fun StubServer.doctors(): List<Doctor> = seed("doctors").asJsonArray.map { Doctor(it.asJsonObject) }

internal fun StubServer.doctor(doctorId: String?): Doctor? = doctors().find { it.doctorId.toString() == doctorId }

internal fun StubServer.specialityName(d: Doctor): String =
    specialities().find { it.get("specialtyId").asInt == d.specialtyId }?.get("name")?.asString ?: ""

/** DoctorDetailVO (and PremiumDoctorVO, its list row) for one contact type: that type's time slots, the premium plans. */
private fun StubServer.doctorVO(d: Doctor, contactType: Int): JsonObject = d.json.deepCopy().apply {
    remove("chatTimeSlot"); remove("videoTimeSlot")
    add("timeSlot", d.json.get(if (contactType == 2) "videoTimeSlot" else "chatTimeSlot"))
    addProperty("specialty", specialityName(d))
    addProperty("isOffLineDesc", if (d.json.get("isOffLine").asInt == 2) "Offline" else "Online")
    addProperty("genderDesc", if (d.json.get("gender").asInt == 2) "Female" else "Male")
    addProperty("pointPerHourText", "${d.json.get("pointPerHour").asInt} Points")
    addProperty("videoConsultationPointText", "${d.json.get("videoConsultationPoint").asInt} Points")
    addProperty("chatAvailableDesc", if (d.available(1)) "Chat available" else "No chat")
    addProperty("videoAvailableDesc", if (d.available(2)) "Video available" else "No video")
    add("doctorSubscriptionplan", seed("doctorSubscriptionPlans").asJsonArray.map { it.asJsonObject }.fold(com.google.gson.JsonArray()) { all, plan ->
        all.apply { add(JsonObject().apply {
            addProperty("id", plan.get("id").asInt)
            addProperty("name", plan.get("name").asString)
            addProperty("pointText", "${plan.get("point").asInt} Points")
        }) }
    })
}

private fun day(millis: Long): String = SimpleDateFormat("dd MMM yyyy", Locale.US).format(Date(millis))
