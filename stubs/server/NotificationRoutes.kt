// Replacement of the app's backend for tests: the notifications sent to customers (api.md §K) of StubServer, from seed.json.
package com.mm.ondoctor.server

internal fun StubServer.notificationRoutes() {
    route("notification/notification-list", needsSession = true) { call ->
        ok(seed("notifications").asJsonArray.toList().asReversed().page(call))
    }
    route("notification/notification-detail", needsSession = true) { call ->
        seed("notifications").asJsonArray.find { it.asJsonObject.get("notificationId").asString == call.string("notificationId") }
            ?.let { ok(it) } ?: fail("This notification is no longer available")
    }
}
