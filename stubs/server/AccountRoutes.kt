// Replacement of the app's backend for tests: account endpoints (api.md §1.A) of StubServer.
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

import com.google.gson.JsonObject

internal fun StubServer.accountRoutes() {
    route("otp/request") { call ->
        val phone = call.string("phoneNo").orEmpty()
        if (phone.none { it.isDigit() }) return@route fail("Please enter your phone number")
        state.newOtp(phone)
        ok(message = "OTP sent")
    }
    route("otp/verify") { call ->
        val challenge = state.otps[normalisePhone(call.string("phoneNo").orEmpty())]
        if (challenge == null || challenge.verified || challenge.code != call.string("otpCode")) return@route fail("Invalid OTP code")
        challenge.verified = true
        ok(message = "OTP verified")
    }
    route("customer/login") { call ->
        val phone = call.string("phoneNo").orEmpty()
        if (!state.takeVerifiedOtp(phone)) return@route fail("Please verify your phone number first")
        val customer = state.customerByPhone(phone) ?: state.addCustomer(phone, call.string("name").orEmpty(), 1)
        signIn(customer, call)
    }
    route("customer/register") { call ->
        val phone = call.string("phoneNo").orEmpty()
        val facebookId = call.string("facebookId")?.takeIf { it.isNotEmpty() }
        if (state.customerByPhone(phone) != null) return@route fail("This phone number is already registered")
        if (facebookId != null && state.customerByFacebookId(facebookId) != null) return@route fail("This Facebook account is already registered")
        if (!state.takeVerifiedOtp(phone)) return@route fail("Please verify your phone number first")
        val customer = state.addCustomer(phone, call.string("name").orEmpty(), call.body.get("signUpType")?.asInt ?: 1)
        customer.password = call.string("password").orEmpty()
        customer.facebookId = facebookId
        customer.email = call.string("email")
        customer.fbProfileUrl = call.string("fbProfileUrl")
        signIn(customer, call)
    }
    route("customer/login-with-facebook") { call ->
        val customer = call.string("facebookId")?.takeIf { it.isNotEmpty() }?.let { state.customerByFacebookId(it) }
            ?: return@route JsonObject().apply {
                addProperty("responseCode", "2")
                addProperty("responseMessage", "New user")
            }
        signIn(customer, call)
    }
    route("customer/change-password", needsSession = true) { call ->
        val customer = call.customer
        val newPassword = call.string("newPassword").orEmpty()
        when {
            call.string("oldPassword").orEmpty() != customer.password -> fail("Old password is incorrect")
            newPassword.isEmpty() -> fail("Please enter a new password")
            newPassword != call.string("confirmPassword") -> fail("New password and confirm password do not match")
            else -> {
                customer.password = newPassword
                customer.updatedTime = state.now()
                ok(loginVO(customer, call.sessionId), "Your password has been changed")
            }
        }
    }
    route("customer/logout", needsSession = true) { call ->
        state.sessions.getValue(call.sessionId).revoked = true
        ok(message = "Logged out")
    }
}

/**
 * +95 (and local) numbers need the server's OTP, verified since the last sign-in and used once; other
 * international numbers were verified on the device by Firebase phone sign-in.
 */
private fun ServerState.takeVerifiedOtp(phoneNo: String): Boolean {
    val phone = normalisePhone(phoneNo)
    if (phone.startsWith("+") && !phone.startsWith("+95")) return true
    if (otps[phone]?.verified != true) return false
    otps.remove(phone)
    return true
}

private fun StubServer.signIn(customer: Customer, call: StubServer.Call): JsonObject {
    call.string("deviceToken")?.let { customer.deviceToken = it }
    return ok(loginVO(customer, state.newSession(customer).sessionId))
}

/** The LoginVO of a customer in the given session, as login, register, Facebook login and change-password answer it. */
fun StubServer.loginVO(c: Customer, sessionId: String): Map<String, Any?> = linkedMapOf(
    "customerId" to c.customerId,
    "name" to c.name,
    "phoneNo" to c.phoneNo,
    "password" to c.chatPassword,
    "profilePhoto" to c.profilePhoto,
    "gender" to c.gender,
    "genderDesc" to genderDesc(c.gender),
    "dateOfBirth" to c.dateOfBirth,
    "customerType" to 1,
    "customerTypeDesc" to "Customer",
    "status" to "1",
    "statusDesc" to "Active",
    "createdTime" to c.createdTime,
    "updatedTime" to c.updatedTime,
    "deviceToken" to c.deviceToken,
    "sessionId" to sessionId,
    "channelId" to c.channelId,
    "groupId" to "-1",
    "beltabexAppId" to state.seedString("beltabexAppId"),
    "patientList" to c.patients.map { patientVO(it) },
    "patientCount" to c.patients.size,
    "isCreateAablePatient" to true,
    "facebookId" to c.facebookId,
    "fbProfileUrl" to c.fbProfileUrl,
    "email" to c.email,
    "signUpType" to c.signUpType,
    "signUpTypeDesc" to if (c.signUpType == 2) "Facebook" else "Phone",
    "countryCode" to c.countryCode,
    "userGuidLink" to state.seedString("userGuidLink"),
    "termAndConditionLink" to state.seedString("termAndConditionLink"),
    "fcmTopic" to state.seedString("fcmTopic"),
    "point" to c.point.toString(),
    "pointText" to pointText(c),
    "location" to c.location,
    "isNewUser" to if (c.logins == 1) 1 else 0,
    "welcomeTile" to if (c.logins == 1) state.seedString("welcomeTitle") else "",
    "welcomeMessage" to if (c.logins == 1) state.seedString("welcomeMessage") else ""
)

fun genderDesc(gender: String): String = when (gender) { "1" -> "Male"; "2" -> "Female"; else -> "" }

fun pointText(c: Customer): String = "${c.point} Points"

/** A patient as LoginVO.patientList (UserPatientVO) holds it. */
fun patientVO(p: Patient): Map<String, Any?> = linkedMapOf(
    "patientId" to p.patientId,
    "name" to p.name,
    "channelId" to p.channelId,
    "password" to p.password,
    "groupId" to p.groupId
)
