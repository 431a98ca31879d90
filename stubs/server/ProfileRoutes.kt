// Replacement of the app's backend for tests: profile endpoints (api.md §1.A) of StubServer.
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

import java.util.Base64

internal fun StubServer.profileRoutes() {
    route("customer/profile-info", needsSession = true) { call -> ok(profileVO(call.customer)) }
    route("customer/update-profile", needsSession = true) { call ->
        val c = call.customer
        val name = call.string("name").orEmpty().trim()
        if (name.isEmpty()) return@route fail("Name is required")
        val image = call.string("profileImage").orEmpty()
        val bytes = if (image.isBlank()) null else try {
            Base64.getMimeDecoder().decode(image)
        } catch (e: IllegalArgumentException) {
            return@route fail("The profile image could not be read")
        }
        c.name = name
        c.gender = call.string("gender").orEmpty()
        c.dateOfBirth = call.string("dateOfBirth").orEmpty()
        c.patients.first().let { it.name = c.name; it.gender = c.gender; it.dateOfBirth = c.dateOfBirth }
        if (bytes != null) {
            val file = "profile-${c.customerId}.jpg"
            state.files[file] = bytes
            c.profilePhoto = "${baseUrl}files/$file"
        }
        c.updatedTime = state.now()
        ok(profileVO(c))
    }
}

/** The ProfileVO of a customer. */
fun profileVO(c: Customer): Map<String, Any?> = linkedMapOf(
    "name" to c.name,
    "phoneNo" to c.phoneNo,
    "countryCode" to c.countryCode,
    "dateOfBirth" to c.dateOfBirth,
    "gender" to c.gender,
    "genderDesc" to genderDesc(c.gender),
    "location" to c.location,
    "pointText" to pointText(c),
    "profilePhoto" to c.profilePhoto
)
