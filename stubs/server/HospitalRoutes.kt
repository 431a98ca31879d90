// Replacement of the app's backend for tests: hospital and clinic search, hospital specialities, doctors and check-ups, and the customer's referrals (api.md §I) of StubServer.
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Date
import java.util.Random

internal fun StubServer.hospitalRoutes() {
    route("customer/hospital/search-preload", needsSession = true) { _ ->
        ok(linkedMapOf(
            "stateList" to seed("states").asJsonArray.map { s -> s.asJsonObject.deepCopy().apply { remove("townships") } },
            "medicalTypeList" to seed("medicalTypes")
        ))
    }
    route("customer/state/township-list", needsSession = true) { call ->
        // the state spinner's "select" entry (-1) has no townships
        if (call.string("stateId") == "-1") return@route ok(JsonArray())
        val state = seed("states").asJsonArray.map { it.asJsonObject }.find { it.get("id").asString == call.string("stateId") }
            ?: return@route fail("State not found")
        ok(state.get("townships"))
    }
    route("customer/hospital/search", needsSession = true) { call ->
        // -1 (or no value) for a filter means any
        fun matches(h: JsonObject, key: String, filter: String) = call.string(filter).let { it == null || it == "-1" || h.get(key).asString == it }
        val found = hospitals().filter { matches(it, "medicalTypeId", "medicalTypeId") && matches(it, "stateId", "stateId") && matches(it, "townshipId", "townshipId") }
            .filter { h -> call.string("specialtyId").let { it == null || it == "-1" || hospitalDoctors(h).any { d -> d.specialtyId.toString() == it } } }
        ok(found.page(call).map { hospitalVO(it) })
    }
    route("customer/hospital/specialty-list", needsSession = true) { call ->
        val hospital = hospital(call.string("hospitalId")) ?: return@route fail("Hospital not found")
        val ids = hospitalDoctors(hospital).map { it.specialtyId }.toSet()
        ok(seed("specialities").asJsonArray.map { it.asJsonObject }.filter { it.get("specialtyId").asInt in ids }
            .map { linkedMapOf("specialtyId" to it.get("specialtyId").asInt, "name" to it.get("name").asString) })
    }
    route("customer/hospital/doctor-list", needsSession = true) { call ->
        val hospital = hospital(call.string("hospitalId")) ?: return@route fail("Hospital not found")
        val specialtyId = call.string("specialtyId")
        ok(hospitalDoctors(hospital).filter { specialtyId == null || specialtyId == "-1" || it.specialtyId.toString() == specialtyId }.map { doctorRow(it) })
    }
    route("customer/hospital/template-item-list", needsSession = true) { call ->
        val hospital = hospital(call.string("hospitalId")) ?: return@route fail("Hospital not found")
        ok(hospital.get("checkups"))
    }
    route("telemedicine/category-list", needsSession = true) { _ ->
        ok(linkedMapOf(
            "bannerImageList" to seed("home").asJsonObject.getAsJsonArray("hospitalBannerImageList").map { it.asJsonObject.get("image").asString },
            "telemedicineCategoryList" to telemedicineCategories().map { c -> c.deepCopy().apply { remove("hospitalCategories") } }
        ))
    }
    route("telemedicine/hospital-category", needsSession = true) { call ->
        val category = telemedicineCategories().find { it.get("telemedicineCategoryId").asString == call.string("telemedicineCategoryId") }
            ?: return@route fail("Category not found")
        ok(category.getAsJsonArray("hospitalCategories").map { h -> h.asJsonObject.deepCopy().apply { remove("departments"); addProperty("selected", false) } })
    }
    route("telemedicine/hospital-department", needsSession = true) { call ->
        val hospital = hospitalCategories().find { it.get("hospitalCategoryId").asString == call.string("hospitalCategoryId") }
            ?: return@route fail("Hospital not found")
        ok(hospital.getAsJsonArray("departments").map { d -> d.asJsonObject.deepCopy().apply { remove("doctorId") } })
    }
    route("telemedicine/video-consultant/booking", needsSession = true) { call ->
        val departmentId = call.body.get("hospitalDepartmentId")?.asInt
        val department = hospitalCategories().flatMap { it.getAsJsonArray("departments").map { d -> d.asJsonObject } }
            .find { it.get("hospitalDepartmentId").asInt == departmentId } ?: return@route fail("Department not found")
        val c = call.customer
        fun own() = state.bookings.filter { it.customerId == c.customerId && it.status == 1 && it.hospitalDepartmentId == departmentId }
        // the department books the customer's consultation with its doctor; the hospital hands out the access code
        if (own().isEmpty()) {
            val doctor = doctor(department.get("doctorId").asString) ?: return@route fail("Doctor not found")
            state.addBooking(c, doctor.json.get("name").asString, department.get("name").asString, Date()).apply {
                doctorId = doctor.doctorId
                hospitalDepartmentId = departmentId
                videoBookingType = 2
                accessCode = (100_000 + Random().nextInt(900_000)).toString()
                providerType = doctor.json.get("providerType").asInt
            }
        }
        ok(own().map { bookingVO(it) })
    }
    route("referral/customer-referral-list", needsSession = true) { call ->
        val status = call.body.get("status")?.asInt ?: 1
        ok(referrals(call.customer).filter { it.get("status").asInt == status }.map { r ->
            linkedMapOf(
                "doctorReferralId" to r.get("doctorReferralId").asInt,
                "hospitalName" to hospital(r.get("hospitalId").asString)?.get("name")?.asString,
                // the doctor referred to; a lab check-up referral has none
                "doctorName" to r.get("referredDoctorId")?.let { doctor(it.asString) }?.json?.get("name")?.asString,
                "referralDate" to r.get("referralDate").asString
            )
        })
    }
    route("referral/customer/referral-details", needsSession = true) { call ->
        val referral = referrals(call.customer).find { it.get("doctorReferralId").asString == call.string("doctorReferralId") }
            ?: return@route fail("Referral not found")
        val hospital = hospital(referral.get("hospitalId").asString)
        val doctor = doctor(referral.get("referringDoctorId").asString)
        val itemIds = referral.getAsJsonArray("referralItemIds").map { it.asInt }.toSet()
        ok(referral.deepCopy().apply {
            remove("phoneNo"); remove("referringDoctorId"); remove("referralItemIds")
            addProperty("hospitalName", hospital?.get("name")?.asString)
            addProperty("doctorName", doctor?.json?.get("name")?.asString)
            addProperty("doctorSpecialty", doctor?.let { specialityName(it) })
            add("referralDoctor", referral.get("referredDoctorId")?.let { doctor(it.asString) }?.let { Gson().toJsonTree(doctorRow(it)) })
            remove("referredDoctorId")
            add("referralItemList", Gson().toJsonTree((hospital?.getAsJsonArray("checkups") ?: JsonArray())
                .flatMap { it.asJsonObject.getAsJsonArray("itemList") }.filter { it.asJsonObject.get("itemId").asInt in itemIds }))
        })
    }
}

private fun StubServer.hospitals(): List<JsonObject> = seed("hospitals").asJsonArray.map { it.asJsonObject }

private fun StubServer.hospital(hospitalId: String?): JsonObject? = hospitals().find { it.get("hospitalId").asString == hospitalId }

private fun StubServer.hospitalDoctors(h: JsonObject): List<Doctor> = h.getAsJsonArray("doctors").mapNotNull { doctor(it.asString) }

private fun hospitalVO(h: JsonObject) = linkedMapOf(
    "hospitalId" to h.get("hospitalId").asInt,
    "name" to h.get("name").asString,
    "hospitalImage" to h.get("hospitalImage").asString
)

/** HospitalDoctorVO. */
private fun StubServer.doctorRow(d: Doctor) = linkedMapOf(
    "doctorId" to d.doctorId,
    "name" to d.json.get("name").asString,
    "profilePhoto" to d.json.get("profilePhoto").asString,
    "specialty" to specialityName(d)
)

private fun StubServer.telemedicineCategories(): List<JsonObject> = seed("telemedicineCategories").asJsonArray.map { it.asJsonObject }

private fun StubServer.hospitalCategories(): List<JsonObject> =
    telemedicineCategories().flatMap { c -> c.getAsJsonArray("hospitalCategories").map { it.asJsonObject } }

/** The seeded referrals of this customer's phone number. */
private fun StubServer.referrals(c: Customer): List<JsonObject> =
    seed("referrals").asJsonArray.map { it.asJsonObject }.filter { normalisePhone(it.get("phoneNo").asString) == c.phoneNo }
