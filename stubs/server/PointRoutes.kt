// Replacement of the app's backend for tests: point packages, payments, the payment gateway's page and promo codes (api.md §J) of StubServer.
// The gateway is a billing service: its page answers unpaid, and only a test's own markPaid() call pays a payment and credits its points.
package com.mm.ondoctor.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A point purchase; status 1 pending (unpaid), 2 paid. */
class Payment(val paymentId: Int, val customerId: String, val plan: JsonObject, val method: JsonObject, val bonusPoint: Int, val createdAt: Long) {
    var status = 1
}

internal fun StubServer.pointRoutes() {
    route("common/point-plan-list") { _ -> ok(seed("pointPlans")) }
    route("common/payment-method-list") { _ -> ok(seed("paymentMethods")) }
    route("common/point_payment_bonus", needsSession = true) { call ->
        // One entry per payment method, as the app's PaymentAdapter.updateBonusPoint reads it: 0 where none is seeded.
        ok(seedList("paymentMethods").map {
            val code = it.get("code").asString
            val bonus = bonus(call.string("pointPlanId"), code)
            linkedMapOf("code" to code, "bonusPoint" to bonus, "bonusPointText" to "+ $bonus Bonus Points")
        })
    }
    route("customer/payment", needsSession = true) { call ->
        val plan = seedList("pointPlans").find { it.get("pointPlanId").asString == call.string("pointPlanId") } ?: return@route fail("Please choose a point package")
        val method = seedList("paymentMethods").find { it.get("code").asString == call.string("paymentMethodCode") } ?: return@route fail("Please choose a payment method")
        val code = method.get("code").asString
        val bonus = bonus(plan.get("pointPlanId").asString, code)
        val payment = Payment(state.payments.size + 1, call.customer.customerId, plan, method, bonus, System.currentTimeMillis()).also { state.payments += it }
        val purchase = linkedMapOf<String, Any?>("paymentMethodCode" to code, "amountText" to plan.get("amountText").asString)
        if (code != "CUST") return@route ok(purchase.apply { put("paymentUrl", "${baseUrl}pay/${payment.paymentId}") })
        // A bank transfer is paid by hand: the app shows the accounts, phones and support chat for it.
        val home = seed("home").asJsonObject
        error("CUST", "Please transfer ${plan.get("amountText").asString} and send us the receipt").apply {
            add("data", Gson().toJsonTree(purchase.apply {
                put("directPaymentList", seed("directPaymentList"))
                put("contactNumbers", seed("paymentContactNumbers"))
                put("supportChannelId", home.get("supportChannelId").asString)
                put("supportChatTitle", home.get("supportChatTitle").asString)
            }))
        }
    }
    route("customer/payment-history", needsSession = true) { call ->
        ok(state.payments.filter { it.customerId == call.customer.customerId && inRange(it.createdAt, call) }.asReversed().page(call).map {
            linkedMapOf(
                "id" to it.paymentId,
                "planName" to it.plan.get("pointText").asString,
                "pointText" to "${it.plan.get("point").asInt + it.bonusPoint} Points",
                "amountText" to it.plan.get("amountText").asString,
                "paymentMethod" to it.method.get("name").asString,
                "statusDesc" to if (it.status == 2) "Paid" else "Unpaid",
                "createdTime" to time(it.createdAt)
            )
        })
    }
    route("subscription-history", needsSession = true) { call ->
        ok(call.customer.subscriptions.filter { inRange(it.boughtAt, call) }.asReversed().page(call).mapIndexed { i, s ->
            linkedMapOf("id" to i + 1, "planName" to s.planName, "pointText" to "- ${s.point} Points", "createdTime" to time(s.boughtAt), "expireTime" to time(s.expireAt))
        })
    }
    route("common/preload/promo-code", needsSession = true) { _ ->
        ok(linkedMapOf("partnerList" to seed("promoPartners"), "contactNumbers" to seed("paymentContactNumbers")))
    }
    route("customer/claim-redeem-points", needsSession = true) { call ->
        val code = call.string("code").orEmpty().trim()
        val promo = seedList("promoCodes").find { it.get("code").asString.equals(code, ignoreCase = true) } ?: return@route fail("The promo code is not valid")
        val c = call.customer
        if (!state.redeemed.add(c.customerId to promo.get("code").asString)) return@route fail("You have already used this promo code")
        val before = pointText(c)
        c.point += promo.get("point").asInt
        c.updatedTime = state.now()
        ok(linkedMapOf(
            "redeemedMessage" to "You got ${promo.get("point").asInt} Points with the code ${promo.get("code").asString}",
            "currentPointText" to before,
            "redeemedPointText" to "+ ${promo.get("point").asInt} Points",
            "totalPointText" to pointText(c)
        ), "Congratulations!")
    }
}

/** The gateway's page for a payment (`pay/<id>`), whose link back to the app carries the payment's result; null when there is no such payment. */
internal fun StubServer.payPage(id: String): String? = synchronized(state) {
    val payment = state.payments.find { it.paymentId.toString() == id } ?: return null
    val paid = payment.status == 2
    val result = if (paid) "responseCode=1&responseMessage=Paid" else "responseCode=0&responseMessage=Not+paid"
    "<html><body><h1>${payment.plan.get("amountText").asString}</h1><p>${payment.method.get("name").asString}: ${if (paid) "paid" else "not paid"}</p>" +
        "<a id=\"back\" href=\"${baseUrl}pay/result?paymentId=$id&$result\">Back to the app</a></body></html>"
}

/** A test's own call: the gateway reports the payment paid, and its points and bonus are credited once. */
fun StubServer.markPaid(paymentId: Int) = synchronized(state) {
    val payment = state.payments.first { it.paymentId == paymentId }
    if (payment.status == 2) return@synchronized
    payment.status = 2
    val customer = state.customers.getValue(payment.customerId)
    customer.point += payment.plan.get("point").asInt + payment.bonusPoint
    customer.updatedTime = state.now()
}

private fun StubServer.seedList(key: String) = seed(key).asJsonArray.map { it.asJsonObject }

/** The seeded bonus of a package and payment method, else 0. */
private fun StubServer.bonus(planId: String?, code: String) =
    seedList("paymentBonus").find { it.get("pointPlanId").asString == planId && it.get("code").asString == code }?.get("bonusPoint")?.asInt ?: 0

/** Whether the time is within the request's fromDate and toDate (dd/MM/yyyy, whole days; a blank one leaves that side open). */
private fun inRange(at: Long, call: StubServer.Call): Boolean {
    val format = SimpleDateFormat("dd/MM/yyyy", Locale.US).apply { isLenient = false }
    val from = call.string("fromDate")?.takeIf { it.isNotBlank() }?.let { format.parse(it)!!.time } ?: Long.MIN_VALUE
    val to = call.string("toDate")?.takeIf { it.isNotBlank() }?.let { format.parse(it)!!.time + 86_400_000L } ?: Long.MAX_VALUE
    return at in from until to
}

private fun time(millis: Long): String = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(Date(millis))
