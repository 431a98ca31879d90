// Replacement of the app's backend for tests: patients, questions (chat groups), patient records and chat plans (api.md §1.B, §3 points) of StubServer.
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Record lists per path: the key of the list in seed "patientRecords". */
private val RECORD_PATHS = listOf(
    "customer/patient-medical-record" to "medicalRecord",
    "customer/patient-drug-allergy" to "drugAllergy",
    "customer/patient-instruction" to "instruction",
    "customer/patient-medicine" to "medicine"
)

internal fun StubServer.askRoutes() {
    route("customer/patient-list", needsSession = true) { call ->
        val c = call.customer
        ok(c.patients.map { patientListVO(it, c) })
    }
    route("customer/add-patient", needsSession = true) { call ->
        val c = call.customer
        val id = call.string("patientId").orEmpty()
        val name = call.string("name").orEmpty().trim()
        val patient = if (id.isEmpty()) {
            if (name.isEmpty()) return@route fail("Please enter the patient's name")
            state.addPatient(c, name)
        } else {
            val known = patientOf(c, id) ?: return@route fail("Patient not found")
            if (name.isNotEmpty()) known.name = name
            known
        }
        patient.dateOfBirth = call.string("dateOfBirth").orEmpty()
        patient.gender = call.string("gender").orEmpty()
        patient.relationship = call.string("relationship").orEmpty()
        patient.city = call.string("city").orEmpty()
        // the first patient is the account holder
        if (patient === c.patients.first()) {
            c.name = patient.name
            c.gender = patient.gender
            c.dateOfBirth = patient.dateOfBirth
            c.updatedTime = state.now()
        }
        ok(patientListVO(patient, c))
    }
    route("ondoctor-subscription-expire", needsSession = true) { call ->
        val c = call.customer
        if (call.string("customerId") != c.customerId) return@route expired("This account cannot be checked", -1, 0, "")
        val plan = state.planInForce(c, 1)
        if (plan != null) return@route ok(message = "Your chat plan is active until ${day(plan.expireAt)}")
        val before = c.subscriptions.lastOrNull { it.type == 1 }
        if (before == null) expired("You have no chat plan", 0, 0, "Buy a chat plan to ask our doctors.")
        else expired("Your chat plan has expired", 0, 1, "Your chat plan ended on ${day(before.expireAt)}. Buy a chat plan to ask our doctors again.")
    }
    route("customer/add-question", needsSession = true) { call ->
        val c = call.customer
        val patient = patientOf(c, call.string("patientId").orEmpty()) ?: return@route fail("Patient not found")
        // the ask dialog without an article sends its default id 0
        val articleId = call.string("articleId").orEmpty().takeUnless { it == "0" }.orEmpty()
        if (articleId.isNotEmpty() && seedArticleTitle(articleId) == null) return@route fail("Article not found")
        val question = state.addQuestion(patient, articleId, call.string("question").orEmpty().trim())
        ok(linkedMapOf(
            "groupId" to question.groupId.toString(),
            "patientId" to patient.patientId.toString(),
            "patientName" to patient.name,
            "question" to title(question, patient)
        ))
    }
    route("customer/check-existing-question", needsSession = true) { call ->
        val c = call.customer
        val articleId = call.string("articleId").orEmpty()
        val patientId = call.string("patientId").orEmpty()
        val asked = state.questions.filter { it.customerId == c.customerId && articleId.isNotEmpty() && it.articleId == articleId }
        val question = asked.lastOrNull { it.patientId.toString() == patientId } ?: asked.lastOrNull()
        val patient = question?.let { q -> c.patients.find { it.patientId == q.patientId } } ?: patientOf(c, patientId)
        ok(linkedMapOf(
            "groupId" to (question?.groupId?.toString() ?: ""),
            "channelId" to patient?.channelId.orEmpty(),
            "password" to patient?.password.orEmpty()
        ))
    }
    route("customer/update/last-ask-time", needsSession = true) { call ->
        val groupId = call.string("groupId")
        val question = state.questions.find { it.customerId == call.customer.customerId && it.groupId.toString() == groupId }
            ?: return@route fail("Question not found")
        question.lastAskTime = state.now()
        question.lastMessage = call.string("message").orEmpty()
        ok(message = "Updated")
    }
    route("customer/question-list", needsSession = true) { call ->
        val patient = patientOf(call.customer, call.string("patientId").orEmpty()) ?: return@route fail("Patient not found")
        val own = state.questions.filter { it.patientId == patient.patientId }.asReversed()
        ok(own.page(call).map { linkedMapOf("groupId" to it.groupId.toString(), "question" to title(it, patient), "createdTime" to it.createdTime) })
    }
    for ((path, kind) in RECORD_PATHS) {
        route(path, needsSession = true) { call ->
            val patient = patientOf(call.customer, call.string("patientId").orEmpty()) ?: return@route fail("Patient not found")
            // during a consultation, what its doctor wrote; otherwise the patient's history
            val booking = ownBooking(call)
            if (booking != null) return@route ok(booking.records[kind].orEmpty())
            val records = seed("patientRecords").asJsonObject.getAsJsonObject(kind)
            ok(records.get(patient.patientId.toString()) ?: records.get("default") ?: JsonArray())
        }
    }
    route("subscription/list", needsSession = true) { call ->
        val type = call.body.get("type")?.asInt ?: 1
        ok(chatPlans().filter { it.get("subscriptionType").asInt == type }.page(call).map { plan ->
            linkedMapOf(
                "subscriptionPlanId" to plan.get("subscriptionPlanId").asInt,
                "subscriptionTypeDesc" to plan.get("subscriptionTypeDesc").asString,
                "name" to plan.get("name").asString,
                "pointText" to "${plan.get("point").asInt} Points",
                "duration" to "${plan.get("durationDays").asInt} Days"
            )
        })
    }
    route("subscription-plan", needsSession = true) { call ->
        val c = call.customer
        if (call.string("customerId") != c.customerId) return@route fail("This plan cannot be bought for another account")
        val type = call.body.get("subscriptionType")?.asInt ?: 0
        val doctorId = if (type != 2) null else call.string("doctorId")?.toLongOrNull() ?: return@route fail("Doctor not found")
        val plan = when (type) {
            1 -> chatPlans().find { it.get("subscriptionPlanId").asString == call.string("subscriptionPlanId") }
            2 -> seed("doctorSubscriptionPlans").asJsonArray.map { it.asJsonObject }.find { it.get("id").asString == call.string("doctorSubscriptionPlanId") }
            else -> return@route fail("Unknown subscription type")
        } ?: return@route fail("Plan not found")
        val point = plan.get("point").asInt
        val name = plan.get("name").asString
        if (c.point < point) return@route JsonObject().apply {
            addProperty("responseCode", "3")
            addProperty("responseMessage", "The $name costs $point Points and you have ${pointText(c)}. Please buy points first.")
        }
        val planId = plan.get(if (type == 1) "subscriptionPlanId" else "id").asLong
        val bought = state.subscribe(c, type, doctorId, planId, name, point, plan.get("durationDays").asInt)
        ok(linkedMapOf("remainingPointText" to pointText(c)), "You have bought the $name. It is in force until ${day(bought.expireAt)}.")
    }
}

private fun StubServer.chatPlans(): List<JsonObject> = seed("chatPlans").asJsonArray.map { it.asJsonObject }

private fun StubServer.seedArticleTitle(articleId: String): String? =
    seed("articles").asJsonArray.map { it.asJsonObject }.find { it.get("articleId").asString == articleId }?.get("title")?.asString

private fun patientOf(c: Customer, patientId: String): Patient? = c.patients.find { it.patientId.toString() == patientId }

/** The group title of a question: the question asked, else its article's title, else the patient's name. */
private fun StubServer.title(q: Question, p: Patient): String =
    q.question.ifEmpty { q.articleId.takeIf { it.isNotEmpty() }?.let { seedArticleTitle(it) } ?: p.name }

private fun day(millis: Long): String = SimpleDateFormat("dd MMM yyyy", Locale.US).format(Date(millis))

/** The failure of ondoctor-subscription-expire, carrying OnDoctorSubscriptionExpireVO. */
private fun expired(message: String, isSubscriptionExpire: Int, subscribedBefore: Int, description: String): JsonObject = fail(message).apply {
    add("data", JsonObject().apply {
        addProperty("isSubscriptionExpire", isSubscriptionExpire)
        addProperty("subscribedBefore", subscribedBefore)
        addProperty("description", description)
    })
}

/** A patient as PatientListVO (and PatientVO, its add-patient reply) holds it, with the customer's general chat plan state. */
private fun StubServer.patientListVO(p: Patient, c: Customer): Map<String, Any?> = linkedMapOf(
    "patientId" to p.patientId.toString(),
    "name" to p.name,
    "dateOfBirth" to p.dateOfBirth,
    "gender" to p.gender,
    "genderDesc" to genderDesc(p.gender),
    "imagePath" to "",
    "city" to p.city,
    "relationship" to p.relationship,
    "customerId" to c.customerId,
    "status" to 1,
    "statusDesc" to "Active",
    "channelId" to p.channelId,
    "password" to p.password,
    "isSubscriptionExpire" to if (state.planInForce(c, 1) != null) 1 else 0,
    "subscribedBefore" to if (c.subscriptions.any { it.type == 1 }) 1 else 0
)
