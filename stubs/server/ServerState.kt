// Replacement of the app's backend for tests: the in-memory state of StubServer (customers, patients, sessions, OTPs).
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

import com.google.gson.JsonObject
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class Customer(
    val customerId: String,
    val phoneNo: String,
    var name: String,
    val countryCode: String,
    val signUpType: Int,
    val channelId: String,
    val chatPassword: String,
    val createdTime: String
) {
    var gender = ""
    var dateOfBirth = ""
    var location = ""
    var email: String? = null
    var facebookId: String? = null
    var fbProfileUrl: String? = null
    /** Account password; phone sign-ups start with "", which change-password then takes as the current one. */
    var password = ""
    var profilePhoto = ""
    var point = 0
    var deviceToken = ""
    var logins = 0
    var updatedTime = createdTime
    val patients = mutableListOf<Patient>()
}

class Patient(val patientId: Int, val customerId: String, var name: String, val channelId: String, val password: String) {
    var dateOfBirth = ""
    var gender = ""
    var relationship = ""
    var city = ""
}

/** A video consultation of a customer; status 1 upcoming, 2 cancelled, 3 finished. */
class Booking(val videoConsultantId: Int, val customerId: String, var doctorName: String, var specialtyName: String, var meetingAt: Date) {
    var doctorProfileImage = ""
    var meetingDuration = 30
    var zoomSDKKey = ""
    var zoomSDKSecret = ""
    var status = 1
}

class Feedback(val customerId: String, val message: String, val time: String)

class Session(val sessionId: String, val customerId: String) {
    var revoked = false
}

class OtpChallenge(val code: String) {
    var verified = false
}

/** Keys of phone numbers: digits and a leading "+", so "+95-9 420" and "+959420" are one phone. */
fun normalisePhone(phoneNo: String): String = phoneNo.filterIndexed { i, c -> c.isDigit() || (i == 0 && c == '+') }

class ServerState(val seed: JsonObject) {
    val customers = LinkedHashMap<String, Customer>()
    val sessions = HashMap<String, Session>()
    /** Latest OTP per normalised phone. */
    val otps = HashMap<String, OtpChallenge>()
    val bookings = mutableListOf<Booking>()
    val feedbacks = mutableListOf<Feedback>()
    /** Uploaded files by name, served at GET /files/<name>. */
    val files = HashMap<String, ByteArray>()

    private val random = SecureRandom()
    private var lastCustomerId = 0
    private var lastPatientId = 0
    private var lastBookingId = 0

    fun seedString(key: String): String = seed.get(key)?.asString ?: ""

    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    fun newOtp(phoneNo: String): String {
        val code = "%06d".format(random.nextInt(1_000_000))
        otps[normalisePhone(phoneNo)] = OtpChallenge(code)
        return code
    }

    fun customerByPhone(phoneNo: String): Customer? = normalisePhone(phoneNo).let { p -> customers.values.find { it.phoneNo == p } }

    fun customerByFacebookId(facebookId: String): Customer? = customers.values.find { it.facebookId == facebookId }

    /** A new customer with its first patient (patientList[0], named after the customer). */
    fun addCustomer(phoneNo: String, name: String, signUpType: Int): Customer {
        val id = (++lastCustomerId).toString()
        val countryCode = phoneNo.takeIf { it.startsWith("+") && it.contains('-') }?.substring(1)?.substringBefore('-') ?: "95"
        val customer = Customer(id, normalisePhone(phoneNo), name, countryCode, signUpType, "customer-$id", chatSecret(), now())
        customers[id] = customer
        addPatient(customer, name)
        return customer
    }

    fun addPatient(customer: Customer, name: String): Patient {
        val id = ++lastPatientId
        return Patient(id, customer.customerId, name, "patient-$id", chatSecret()).also { customer.patients += it }
    }

    fun addBooking(customer: Customer, doctorName: String, specialtyName: String, meetingAt: Date): Booking =
        Booking(++lastBookingId, customer.customerId, doctorName, specialtyName, meetingAt).also { bookings += it }

    fun newSession(customer: Customer): Session {
        customer.logins++
        return Session(UUID.randomUUID().toString(), customer.customerId).also { sessions[it.sessionId] = it }
    }

    fun liveSession(customerId: String?, sessionId: String?): Session? =
        sessions[sessionId]?.takeIf { !it.revoked && it.customerId == customerId }

    private fun chatSecret() = UUID.randomUUID().toString().replace("-", "").take(12)
}
