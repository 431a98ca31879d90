// Replacement of the app's backend for tests: the home dashboard (api.md §1.C) of StubServer.
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

internal fun StubServer.homeRoutes() {
    route("customer/home", needsSession = true) { call ->
        val c = call.customer
        call.header("deviceToken")?.takeIf { it.isNotEmpty() }?.let { c.deviceToken = it }
        val data = linkedMapOf<String, Any?>(
            "customerInfo" to linkedMapOf(
                "profilePhoto" to c.profilePhoto,
                "name" to c.name,
                "phoneNo" to c.phoneNo,
                "genderDesc" to genderDesc(c.gender),
                "pointText" to pointText(c)
            ),
            "bookingList" to state.bookings.filter { it.customerId == c.customerId && it.status == 1 }
                .sortedBy { it.meetingAt }.map { bookingVO(it) }
        )
        for ((key, value) in seed("home").asJsonObject.entrySet()) data[key] = value
        ok(data)
    }
}
