// Replacement of the app's backend for tests: HTTP on 127.0.0.1, real state in memory, reference data from seed.json.
// Start: val server = StubServer().apply { start() }; System.setProperty("ondoctor.baseUrl", server.baseUrl)
package com.mm.ondoctor.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

class StubServer(port: Int = 0) {

    /** One request to a route: its JSON body, its headers and, on session routes, the signed-in customer. */
    class Call(val body: JsonObject, val headers: Headers, private val session: Session?, private val sessionCustomer: Customer?) {
        val customer: Customer get() = sessionCustomer ?: throw IllegalStateException("route without session")
        val sessionId: String get() = session?.sessionId ?: throw IllegalStateException("route without session")
        fun header(name: String): String? = headers.getFirst(name)
        fun string(key: String): String? = body.get(key)?.takeUnless { it.isJsonNull }?.asString
    }

    private class Route(val needsSession: Boolean, val handler: (Call) -> JsonObject)

    val state = ServerState(loadSeed())

    /** Requests whose `versionNo` header is lower answer error "10" (forced update); null = no check. */
    @Volatile var minVersion: String? = null

    private val routes = HashMap<String, Route>()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        accountRoutes()
        homeRoutes()
        profileRoutes()
        companyRoutes()
        videoConsultationRoutes()
        articleRoutes()
        askRoutes()
        doctorRoutes()
        hospitalRoutes()
        healthKnowledgeRoutes()
        postRoutes()
        pointRoutes()
        notificationRoutes()
    }

    fun start() = http.start()

    fun stop() = http.stop(0)

    fun route(path: String, needsSession: Boolean = false, handler: (Call) -> JsonObject) {
        routes[path] = Route(needsSession, handler)
    }

    fun lastOtp(phoneNo: String): String? = synchronized(state) { state.otps[normalisePhone(phoneNo)]?.code }

    fun customerByPhone(phoneNo: String): Customer? = synchronized(state) { state.customerByPhone(phoneNo) }

    /** Adds points to the customer's balance as a paid purchase would; the new balance. */
    fun creditPoints(phoneNo: String, points: Int): Int = synchronized(state) {
        val customer = state.customerByPhone(phoneNo) ?: throw IllegalArgumentException("no customer with phone $phoneNo")
        customer.point += points
        customer.updatedTime = state.now()
        customer.point
    }

    /** The seed entry under key, with "{baseUrl}" in its strings replaced by this server's address. */
    fun seed(key: String): JsonElement = JsonParser.parseString(state.seed.get(key).toString().replace("{baseUrl}", baseUrl))

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        if (exchange.requestMethod == "GET" && path.startsWith("files/")) {
            return send(exchange, "image/jpeg", synchronized(state) { state.files[path.removePrefix("files/")] })
        }
        if (path.startsWith("pay/")) {
            val page = payPage(path.removePrefix("pay/")) ?: if (path == "pay/result") "<html><body>Back to the app</body></html>" else null
            return send(exchange, "text/html; charset=utf-8", page?.toByteArray(Charsets.UTF_8))
        }
        val route = routes[path]
        if (route == null || exchange.requestMethod != "POST") {
            exchange.sendResponseHeaders(if (route == null) 404 else 405, -1)
            return
        }
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        val reply = try {
            synchronized(state) { answer(route, body, exchange.requestHeaders) }
        } catch (e: Exception) {
            e.printStackTrace()
            exchange.sendResponseHeaders(500, -1)
            return
        }
        send(exchange, "application/json; charset=utf-8", reply.toString().toByteArray(Charsets.UTF_8))
    }

    /** Answers 200 with the bytes as the content type, or 404 when there are none. */
    private fun send(exchange: HttpExchange, contentType: String, bytes: ByteArray?) {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun answer(route: Route, body: JsonObject, headers: Headers): JsonObject {
        val version = headers.getFirst("versionNo")
        val min = minVersion
        if (version != null && min != null && compareVersions(version, min) < 0) {
            return error("10", "A new version is available. Please update the app.", JsonObject().apply {
                for (key in listOf("playStoreUrl", "huaweiAppStoreUrl", "webLinkUrl")) addProperty(key, state.seedString(key))
            })
        }
        if (!route.needsSession) return route.handler(Call(body, headers, null, null))
        val session = state.liveSession(headers.getFirst("customerId"), headers.getFirst("sessionId"))
            ?: return error("1001", "Your session has expired. Please log in again.")
        return route.handler(Call(body, headers, session, state.customers.getValue(session.customerId)))
    }

    private fun loadSeed(): JsonObject {
        val stream = StubServer::class.java.getResourceAsStream("seed.json") ?: throw IllegalStateException("seed.json not on the class path")
        return stream.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
    }
}

private val gson = Gson()

/** `{"responseCode":"1","responseMessage":message,"data":data}`; data is left out when null. */
fun ok(data: Any? = null, message: String = "Success"): JsonObject = JsonObject().apply {
    addProperty("responseCode", "1")
    addProperty("responseMessage", message)
    if (data != null) add("data", data as? JsonElement ?: gson.toJsonTree(data))
}

/** `{"responseCode":"-1","responseMessage":message}`: the app shows the message. */
fun fail(message: String): JsonObject = JsonObject().apply {
    addProperty("responseCode", "-1")
    addProperty("responseMessage", message)
}

/** `{"responseCode":"0","error":[{"fieldErrorCode":code,"errorMessage":message,…extra}]}`. */
fun error(code: String, message: String, extra: JsonObject = JsonObject()): JsonObject = JsonObject().apply {
    addProperty("responseCode", "0")
    addProperty("responseMessage", message)
    val entry = JsonObject()
    entry.addProperty("fieldErrorCode", code)
    entry.addProperty("errorMessage", message)
    for ((key, value) in extra.entrySet()) entry.add(key, value)
    add("error", JsonArray().apply { add(entry) })
}

/** Compares dotted versions ("3.4" < "3.10") part by part as numbers. */
fun compareVersions(a: String, b: String): Int {
    val x = a.split('.').map { it.toIntOrNull() ?: 0 }
    val y = b.split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(x.size, y.size)) {
        val d = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
        if (d != 0) return d
    }
    return 0
}

/** The page pageNo (from 1) of the list, ten rows a page. */
internal fun <T> List<T>.page(call: StubServer.Call): List<T> {
    val page = (call.body.get("pageNo")?.asInt ?: 1).coerceAtLeast(1)
    return drop((page - 1) * 10).take(10)
}
