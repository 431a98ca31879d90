// Replacement of the app's backend for tests: company info and feedback (api.md §1.K) of StubServer.
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

import com.google.gson.JsonObject

internal fun StubServer.companyRoutes() {
    route("company-info", needsSession = true) { ok(seed("companyInfo")) }
    route("customer/feedback", needsSession = true) { call ->
        val message = call.string("message").orEmpty()
        if (message.isBlank()) return@route fail("Please enter your feedback")
        state.feedbacks += Feedback(call.customer.customerId, message, state.now())
        ok(JsonObject())
    }
}
