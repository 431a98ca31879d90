/*
 * Drives SpecialityPresenter against a local HTTP server and checks how each response envelope
 * reaches the view or the event bus. startServer binds the server, points the "ondoctor.baseUrl"
 * property at it and subscribes to EventBus, and stopServer undoes all three. Each case sets
 * status and body, then call() starts one presenter request and pumps the main looper until the
 * view or the bus hears something. The cases run in order in one test, since they share the
 * recorded lists and the session-timeout preference.
 */
package com.mm.ondoctor.version_2.mvp

import android.os.Looper
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.events.VersionUpdateEvent
import com.mm.ondoctor.version_1.network.request.SpecialityRequest
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.mvp.presenter.SpecialityPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import com.sun.net.httpserver.HttpServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** a process turns the server's envelope into the presenter's and the view's callbacks. */
@RunWith(RobolectricTestRunner::class)
class ProcessEnvelopeTest {

    private lateinit var server: HttpServer
    /**
     * The status and body the server sends for the next request; a case sets them before call().
     */
    private var status = 200
    private var body = ""
    /**
     * One "path customerId/sessionId" entry per request, e.g. "/customer/specialty/list 7/s-1" for
     * VersionModel("7", "s-1", "2.0").
     */
    private val headers = mutableListOf<String>()
    private val results = mutableListOf<String>()
    private val updates = mutableListOf<VersionUpdateEvent>()

    private val view = object : ViewInterface.SpecialityListResultView {
        // Names are joined with ", ", so two specialties give "ok:Skin, Heart"; a null name
        // throws.
        override fun onSpecialityListResultSuccess(response: List<SpecialityVO>) { results += "ok:" + response.joinToString { it.name!! } }
        override fun onSpecialityListResultFail(message: String) { results += "fail:$message" }
        override fun onShowProgressDialog() {}
        override fun onHideProgressDialog() {}
    }

    @Subscribe
    fun onVersionUpdate(event: VersionUpdateEvent) { updates += event }

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which is read back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            headers += "${exchange.requestURI.path} ${exchange.requestHeaders.getFirst("customerId")}/${exchange.requestHeaders.getFirst("sessionId")}"
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("ondoctor.baseUrl", "http://127.0.0.1:${server.address.port}/")
        EventBus.getDefault().register(this)
    }

    @After
    fun stopServer() {
        EventBus.getDefault().unregister(this)
        server.stop(0)
        System.clearProperty("ondoctor.baseUrl")
    }

    private fun call(): String? {
        // Waiting ends once either list grows, so a version update with no view callback also
        // counts as an answer.
        val before = results.size + updates.size
        val index = results.size
        SpecialityPresenter(view).onStartSpecialityPresenter(RuntimeEnvironment.getApplication(), VersionModel("7", "s-1", "2.0"), SpecialityRequest(1))
        val end = System.currentTimeMillis() + 10_000
        while (results.size + updates.size == before && System.currentTimeMillis() < end) {
            // Presenter callbacks may be posted to the main looper, which Robolectric runs only
            // when it is idled here.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Null when nothing was added to results, as in the version-update case or after the
        // 10-second timeout.
        return results.getOrNull(index)
    }

    @Test
    fun envelopeCodesReachTheView() {
        body = """{"responseCode":"1","data":[{"specialtyId":3,"name":"Skin"},{"specialtyId":4,"name":"Heart"}]}"""
        assertEquals("ok:Skin, Heart", call())
        assertEquals("/customer/specialty/list 7/s-1", headers.last())

        body = """{"responseCode":"-1","responseMessage":"No specialty"}"""
        assertEquals("fail:No specialty", call())

        body = """{"responseCode":"0","error":[{"fieldErrorCode":"1001","errorMessage":"Session expired"}]}"""
        assertEquals("fail:Session expired", call())
        // Field error 1001 fails the view and also sets the session-timeout flag.
        assertTrue(PreferenceUtils.getLoginSessionTimeOut())

        body = """{"responseCode":"0","error":[{"fieldErrorCode":"10","errorMessage":"Update","playStoreUrl":"market://x"}]}"""
        val count = results.size
        // Field error 10 reaches no view callback: exactly one VersionUpdateEvent arrives with the
        // play store url, and the timeout flag reads false afterwards.
        call()
        assertEquals(count, results.size)
        assertEquals("market://x", updates.single().errorVO.playStoreUrl)
        assertFalse(PreferenceUtils.getLoginSessionTimeOut())

        status = 500
        body = "oops"
        // A 500 with a non-JSON body is reported as "BODY IS NULL".
        assertEquals("fail:BODY IS NULL", call())

        // With the server stopped the request cannot connect, which gives the network failure
        // message; stopServer later stops the server again.
        server.stop(0)
        assertEquals("fail:Network Connection is Fail", call())
    }
}
