// Replacement of the app's backend for tests: the in-memory state of StubServer (customers, patients, sessions, OTPs, article likes, comments, favourites,
// questions, chat plans).
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

import com.google.gson.JsonObject
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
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
    /** Chat plans bought, oldest first. */
    val subscriptions = mutableListOf<Subscription>()
}

class Patient(val patientId: Int, val customerId: String, var name: String, val channelId: String, val password: String) {
    var dateOfBirth = ""
    var gender = ""
    var relationship = ""
    var city = ""
    /** The chat group of the patient's latest question; "-1" before the first. */
    var groupId = "-1"
}

/** A question of a patient: its chat group, the article it was asked from ("" for none) and the last message asked in it. */
class Question(val groupId: Int, val customerId: String, val patientId: Int, val articleId: String, val question: String, val createdTime: String) {
    var lastAskTime = createdTime
    var lastMessage = ""
}

/** A chat plan bought with points: type 1 the general chat plan, 2 a premium doctor's plan (doctorId); in force until expireAt (ms). */
class Subscription(val type: Int, val doctorId: Long?, val planId: Long, val planName: String, val point: Int, val startAt: Long, val expireAt: Long) {
    /** When its points were spent. */
    val boughtAt = System.currentTimeMillis()
}

/** A video consultation of a customer; status 1 upcoming, 2 cancelled, 3 finished. */
class Booking(val videoConsultantId: Int, val customerId: String, var doctorName: String, var specialtyName: String, var meetingAt: Date) {
    var doctorId: Int? = null
    var doctorProfileImage = ""
    var meetingDuration = 30
    var zoomSDKKey = ""
    var zoomSDKSecret = ""
    /** 1 upcoming, 2 cancelled, 3 finished. */
    var status = 1
    /** 1 booked with a doctor, 2 a hospital booking that starts only with its access code. */
    var videoBookingType = 1
    var accessCode = ""
    /** The hospital department of a public health care (telemedicine) booking. */
    var hospitalDepartmentId: Int? = null
    /** 1 the room/token video provider, 2 Zoom. */
    var providerType = 2
    val zoomMeetingId = (100_000_000 + Random().nextInt(900_000_000)).toString()
    val zoomMeetingPassword = UUID.randomUUID().toString().take(6)
    val meetingRoomName = "room-$videoConsultantId"
    val meetingToken = UUID.randomUUID().toString()
    var cancelReason = ""
    var symptomType: String? = null
    var numberOfDay = 0
    /** The five symptom photo slots: file names under /files, "" when empty. */
    val symptomImages = MutableList(5) { "" }
    var calls = 0
    /** "ringing", "accepted" or "rejected" for the last call. */
    var callState = ""
    /** What the doctor wrote at the end, per record kind ("medicine", "instruction", "drugAllergy", "medicalRecord"). */
    val records = HashMap<String, MutableList<Map<String, String>>>()
}

class Feedback(val customerId: String, val message: String, val time: String)

/** The user state of a seeded article: who liked it and its comments (oldest first). */
class ArticleState(val articleId: Long) {
    val likedBy = mutableSetOf<String>()
    val comments = mutableListOf<ArticleComment>()
}

/** imageFile is the name of the uploaded image in files, or "" without one. */
class ArticleComment(val commentId: Int, val articleId: Long, val customerId: String, val comment: String, val imageFile: String, val createdTime: String) {
    val likedBy = mutableSetOf<String>()
    val replies = mutableListOf<CommentReply>()
}

class CommentReply(val replyId: Int, val commentId: Int, val customerId: String, val reply: String, val imageFile: String, val createdTime: String)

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
    val posts = mutableListOf<Post>()
    val payments = mutableListOf<Payment>()
    /** (customerId, promo code) pairs already claimed. */
    val redeemed = mutableSetOf<Pair<String, String>>()
    val feedbacks = mutableListOf<Feedback>()
    /** Uploaded files by name, served at GET /files/<name>; the home's ringToneLink is ringtone.mp3. */
    val files = hashMapOf("ringtone.mp3" to ringTone())
    /** Likes and comments per seeded article id. */
    val articles = HashMap<Long, ArticleState>()
    /** Favourite article ids per customer id, newest first. */
    val favourites = HashMap<String, MutableList<Long>>()
    /** Questions of all customers, oldest first. */
    val questions = mutableListOf<Question>()

    private val random = SecureRandom()
    private var lastCustomerId = 0
    private var lastPatientId = 0
    private var lastBookingId = 0
    private var lastCommentId = 0
    private var lastReplyId = 0
    private var lastGroupId = 0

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
        Booking(++lastBookingId, customer.customerId, doctorName, specialtyName, meetingAt).also {
            it.zoomSDKKey = seedString("zoomSDKKey")
            it.zoomSDKSecret = seedString("zoomSDKSecret")
            bookings += it
        }

    fun articleState(articleId: Long): ArticleState = articles.getOrPut(articleId) { ArticleState(articleId) }

    /** A new comment on the article; an image is kept in files as comment-<id>.jpg. */
    fun addComment(article: ArticleState, customer: Customer, comment: String, image: ByteArray?): ArticleComment {
        val id = ++lastCommentId
        val file = if (image == null) "" else "comment-$id.jpg".also { files[it] = image }
        return ArticleComment(id, article.articleId, customer.customerId, comment, file, now()).also { article.comments += it }
    }

    fun comment(commentId: Int): ArticleComment? = articles.values.asSequence().flatMap { it.comments.asSequence() }.find { it.commentId == commentId }

    /** A new reply under the comment; an image is kept in files as reply-<id>.jpg. */
    fun addReply(comment: ArticleComment, customer: Customer, reply: String, image: ByteArray?): CommentReply {
        val id = ++lastReplyId
        val file = if (image == null) "" else "reply-$id.jpg".also { files[it] = image }
        return CommentReply(id, comment.commentId, customer.customerId, reply, file, now()).also { comment.replies += it }
    }

    /** A new question in a new chat group, which becomes the patient's group. */
    fun addQuestion(patient: Patient, articleId: String, question: String): Question {
        val added = Question(++lastGroupId, patient.customerId, patient.patientId, articleId, question, now())
        questions += added
        patient.groupId = added.groupId.toString()
        return added
    }

    /** The customer's plan of the type (and doctor) in force now, or null. */
    fun planInForce(customer: Customer, type: Int, doctorId: Long? = null): Subscription? =
        customer.subscriptions.lastOrNull { it.type == type && it.doctorId == doctorId && it.expireAt > System.currentTimeMillis() }

    /** Spends the plan's points and adds the plan, running on from the end of the same plan still in force. */
    fun subscribe(customer: Customer, type: Int, doctorId: Long?, planId: Long, planName: String, point: Int, durationDays: Int): Subscription {
        val start = planInForce(customer, type, doctorId)?.expireAt ?: System.currentTimeMillis()
        customer.point -= point
        customer.updatedTime = now()
        return Subscription(type, doctorId, planId, planName, point, start, start + durationDays * 86_400_000L).also { customer.subscriptions += it }
    }

    fun newSession(customer: Customer): Session {
        customer.logins++
        return Session(UUID.randomUUID().toString(), customer.customerId).also { sessions[it.sessionId] = it }
    }

    fun liveSession(customerId: String?, sessionId: String?): Session? =
        sessions[sessionId]?.takeIf { !it.revoked && it.customerId == customerId }

    private fun chatSecret() = UUID.randomUUID().toString().replace("-", "").take(12)
}

/** One second of a 440 Hz tone, as 8 kHz 8-bit mono WAV (the player reads the format from the data, not the name). */
private fun ringTone(): ByteArray {
    val rate = 8000
    val pcm = ByteArray(rate) { i -> (128 + 100 * Math.sin(2 * Math.PI * 440 * i / rate)).toInt().toByte() }
    val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + pcm.size).put("WAVEfmt ".toByteArray())
        .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate).putShort(1).putShort(8)
        .put("data".toByteArray()).putInt(pcm.size)
    return header.array() + pcm
}
