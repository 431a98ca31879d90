// Replacement of the app's backend for tests: the health knowledge reference data (api.md §F: common diseases and symptoms, herbal medicine, dictionary, drugs) of StubServer.
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

import com.google.gson.JsonObject

/** Each kind answers <kind>/category, <kind>/list and <kind>/detail from seed "healthKnowledge", its items keyed by the kind's id name. */
internal fun StubServer.healthKnowledgeRoutes() {
    for (kind in listOf("moh-common-disease", "herbal", "definition", "drug")) {
        route("$kind/category", needsSession = true) { _ ->
            ok(knowledge(kind).getAsJsonArray("categories").map { c -> c.asJsonObject.deepCopy().apply {
                addProperty("iconImageFile", get("icon").asString)
                addProperty("status", 1)
                addProperty("statusDesc", "Active")
            } })
        }
        route("$kind/list", needsSession = true) { call ->
            val search = call.string("title").orEmpty().trim()
            val found = items(kind) { it.get("categoryId").asString == call.string("categoryId") }
                .filter { it.get("title").asString.contains(search, ignoreCase = true) }
            ok(found.page(call))
        }
        route("$kind/detail", needsSession = true) { call ->
            val idKey = knowledge(kind).get("idKey").asString
            val item = items(kind).find { it.get(idKey).asString == call.string(idKey) } ?: return@route fail("Not found")
            ok(linkedMapOf("title" to item.get("title").asString, "description" to item.get("description").asString, "image" to item.get("image").asString))
        }
    }
}

private fun StubServer.knowledge(kind: String): JsonObject = seed("healthKnowledge").asJsonObject.getAsJsonObject(kind)

/** A kind's seeded items (those that pass seeded) as its list rows: the id under the kind's id name, with the category's name. */
private fun StubServer.items(kind: String, seeded: (JsonObject) -> Boolean = { true }): List<JsonObject> {
    val knowledge = knowledge(kind)
    val categories = knowledge.getAsJsonArray("categories").map { it.asJsonObject }
    return knowledge.getAsJsonArray("items").map { it.asJsonObject }.filter(seeded).map { item ->
        JsonObject().apply {
            add(knowledge.get("idKey").asString, item.get("id"))
            for (key in listOf("title", "image", "description", "categoryId")) add(key, item.get(key))
            addProperty("categoryName", categories.find { it.get("categoryId") == item.get("categoryId") }?.get("title")?.asString)
            // the version 1 disease list reads the same rows as {categoryId, title, icon} and opens categoryId's detail
            if (kind == "moh-common-disease") { add("categoryId", item.get("id")); add("icon", item.get("image")) }
        }
    }
}
