/*
 * Exercises buying points, both online and by bank transfer, listing point usage by date, and
 * claiming promo codes, with balances read straight from the test server's customer record. buy
 * picks a package and a payment method on the purchase screen and presses buy. Each test then
 * follows the app into the gateway page, the bank-account screen or the promo result, and checks
 * what the server credited. Direct reads of server state lock server.state, because the server may
 * change that state while the app's requests are in flight.
 */
package com.mm.ondoctor.version_2

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mm.ondoctor.R
import com.mm.ondoctor.ServerTest
import com.mm.ondoctor.server.markPaid
import com.mm.ondoctor.version_1.fragments.DialogErrorFragment
import com.mm.ondoctor.version_2.activities.BuyCustomerServiceActivity
import com.mm.ondoctor.version_2.activities.MainActivityV2
import com.mm.ondoctor.version_2.activities.PaymentWebActivity
import com.mm.ondoctor.version_2.activities.PointPurchaseActivity
import com.mm.ondoctor.version_2.activities.PointPurchaseHistoryActivity
import com.mm.ondoctor.version_2.activities.PointUsageHistoryActivity
import com.mm.ondoctor.version_2.activities.PromoCodeActivity
import com.mm.ondoctor.version_2.activities.RedeemPromotionCodeSuccessActivity
import com.mm.ondoctor.version_2.fragments.HomeFragmentV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PointJobsTest : ServerTest() {

    /**
     * points() looks up the customer by this number. Its `!!` fails the test if the server has no
     * such customer.
     */
    private val phone = "+95-9420000001"

    /**
     * The lock keeps the lookup and the read of point consistent with changes the server makes
     * while it handles requests.
     */
    private fun points() = synchronized(server.state) { server.customerByPhone(phone)!!.point }

    /** Picks the package and the payment method on the purchase screen and buys. */
    private fun buy(screen: PointPurchaseActivity, packageRow: Int, methodRow: Int) {
        val packages = screen.findViewById<RecyclerView>(R.id.rv_point_purchase_packages)
        val methods = screen.findViewById<RecyclerView>(R.id.rv_point_purchase_pay_methods)
        // Both adapters fill only after their requests return, so the rows are counted before any
        // click. Each list must show three rows.
        waitFor("packages and methods") { rows(packages, R.id.rv_point_purchase_packages) == 3 && rows(methods, R.id.rv_point_purchase_pay_methods) == 3 }
        row(packages, packageRow).performClick()
        // The click goes to the method row's inner payment layout, not to the row view itself.
        row(methods, methodRow).findViewById<View>(R.id.layout_item_point_purchase_payment).performClick()
        row(methods, methodRow)
        // Pressing buy submits whichever package and method were clicked last.
        screen.findViewById<View>(R.id.btn_point_purchase).performClick()
    }

    @Test
    fun pointsBoughtOnlineAreCreditedOnlyOnceTheGatewayHasThemPaid() {
        grantChatPermissions()
        signIn()
        val main = launch(MainActivityV2::class.java)
        shown<HomeFragmentV2>(main) { it.findViewById<TextView>(R.id.tv_name)?.text?.isNotEmpty() == true }
        main.findViewById<View>(R.id.btn_header_buy_point).performClick()
        val purchase = opened(PointPurchaseActivity::class.java)
        val methods = purchase.findViewById<RecyclerView>(R.id.rv_point_purchase_pay_methods)
        waitFor("the methods") { rows(methods, R.id.rv_point_purchase_pay_methods) == 3 }
        // Package row 1 with method row 0 takes the online route, which opens PaymentWebActivity.
        buy(purchase, 1, 0)
        val pay = opened(PaymentWebActivity::class.java)

        // The test plays the browser. It POSTs an empty body to the URL handed to the payment
        // screen and reads back the gateway page that the test server returns.
        val page = (URL(pay.intent.getStringExtra("url")).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; outputStream.close()
            inputStream.reader().readText()
        }
        // Before the purchase is marked paid, the gateway page reports it as not paid. The page
        // text serves as the failure message.
        assertTrue(page, page.contains("not paid"))
        // The first quoted href on the page is taken as the link back to the app.
        val back = Regex("href=\"([^\"]+)\"").find(page)!!.groupValues[1]
        val web = pay.findViewById<WebView>(R.id.web_view_online_payment)
        // Handing the link to the WebView's client, as if the page had followed it, is what sends
        // the app on to its purchase history.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, back)
        val history = opened(PointPurchaseHistoryActivity::class.java)
        waitFor("the unpaid purchase") { rows(history.window.decorView, R.id.rv_point_purchase_history) == 1 }
        // The purchase is listed, but the balance stays 0 while it is unpaid.
        assertEquals(0, points())

        server.markPaid(1)
        assertEquals(3300, points())
        val again = launch(MainActivityV2::class.java)
        // A newly launched home screen fetches the balance again and shows the credited amount.
        waitFor("the new balance") { again.findViewById<TextView>(R.id.tv_header_point).text == "3300 Points" }
    }

    @Test
    fun aBankTransferShowsTheAccountsAndCreditsNothing() {
        signIn()
        val purchase = launch(PointPurchaseActivity::class.java)
        val packages = purchase.findViewById<RecyclerView>(R.id.rv_point_purchase_packages)
        val methods = purchase.findViewById<RecyclerView>(R.id.rv_point_purchase_pay_methods)
        // bankTransfer joins the bonus text and the total text of method row 2 with " / ".
        fun bankTransfer() = row(methods, 2).run {
            findViewById<TextView>(R.id.tv_item_bonus_point).text.toString() + " / " + findViewById<TextView>(R.id.tv_item_total_point).text
        }
        waitFor("packages and methods") { rows(packages, R.id.rv_point_purchase_packages) == 3 && rows(methods, R.id.rv_point_purchase_pay_methods) == 3 }
        row(packages, 2).performClick()
        // Choosing package row 2 (5,000) shows +500 bonus and 5500 in total on the transfer row.
        waitFor("the 5,000 package's bonus") { bankTransfer() == "+ 500 Bonus Points / 5500" }
        row(packages, 1).performClick()
        // Switching back to package row 1 recomputes the figures: no bonus and 3000 in total.
        waitFor("the 3,000 package with no bonus") { bankTransfer() == "+ 0 Bonus Points / 3000" }
        buy(purchase, 1, 2)
        val transfer = opened(BuyCustomerServiceActivity::class.java)
        // The transfer screen lists two bank accounts.
        waitFor("the bank accounts") { rows(transfer.window.decorView, R.id.rv_account_list) == 2 }
        assertEquals(0, points())
        // The server holds exactly one payment, with status 1 and a bonus of 0, and the balance is
        // unchanged.
        assertEquals(1 to 0, synchronized(server.state) { server.state.payments.single().run { status to bonusPoint } })
    }

    @Test
    fun pointUsageIsListedWithinTheChosenDates() {
        signIn()
        // This single subscription record is the one row that the default date range shows.
        synchronized(server.state) { server.state.subscribe(server.customerByPhone(phone)!!, 1, null, 1, "1 Week Chat Plan", 1000, 7) }
        val usage = launch(PointUsageHistoryActivity::class.java)
        waitFor("this month's spending") { rows(usage.window.decorView, R.id.rv_point_usage_history) == 1 }
        usage.findViewById<View>(R.id.tv_point_usage_history_from_date).performClick()
        usage.onDateSet(null, 2020, 0, 1)
        usage.findViewById<View>(R.id.tv_point_usage_history_to_date).performClick()
        usage.onDateSet(null, 2020, 11, 31)
        usage.findViewById<View>(R.id.btn_point_usage_history_search).performClick()
        // After searching that range the list empties, because the subscription falls outside it.
        waitFor("none in 2020") { rows(usage.window.decorView, R.id.rv_point_usage_history) == 0 }
    }

    @Test
    fun aPromoCodeIsClaimedOnceAndOtherCodesAreRefused() {
        grantChatPermissions()
        signIn()
        val main = launch(MainActivityV2::class.java)
        // shown returns the home fragment, and its view holds the redeem button.
        shown<HomeFragmentV2>(main) { it.findViewById<TextView>(R.id.tv_name)?.text?.isNotEmpty() == true }.requireView()
            .findViewById<View>(R.id.btn_redeem_promo_code).performClick()
        val promo = opened(PromoCodeActivity::class.java)
        waitFor("the partners") { rows(promo.window.decorView, R.id.rv_partner_list) == 2 }
        val code = promo.findViewById<EditText>(R.id.et_promo_code)
        promo.findViewById<View>(R.id.btn_claim).performClick()
        // An empty code is refused on the field itself with an error text, and no result screen
        // opens.
        assertEquals("Please enter a promo code", code.error)

        code.setText("WELCOME500")
        promo.findViewById<View>(R.id.btn_claim).performClick()
        opened(RedeemPromotionCodeSuccessActivity::class.java)
        // Claiming WELCOME500 credits 500 points.
        assertEquals(500, points())

        // Each attempt gets a fresh promo screen. The first reuses the claimed code, the second
        // sends an unknown one, and each must raise the error dialog with the matching body.
        for ((entered, message) in listOf("WELCOME500" to "You have already used this promo code", "NOPE" to "The promo code is not valid")) {
            val again = launch(PromoCodeActivity::class.java)
            waitFor("the partners") { rows(again.window.decorView, R.id.rv_partner_list) == 2 }
            again.findViewById<EditText>(R.id.et_promo_code).setText(entered)
            again.findViewById<View>(R.id.btn_claim).performClick()
            assertEquals(message, dialog<DialogErrorFragment>(again).requireArguments().getString("body"))
        }
        // Neither refused claim changes the balance of 500.
        assertEquals(500, points())
    }
}
