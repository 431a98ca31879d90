/*
 * Hosts a payment page in a WebView: the URL arrives in the "url" extra, an empty POST is sent to
 * it, and navigations are checked for a redirect carrying responseCode and responseMessage, which
 * opens the purchase history screen and closes this one. Load progress flows from the chrome
 * client into a progress bar kept in the companion object, so that static reference is set in
 * onCreate and cleared in onDestroy only when it still points at this activity's view. Between
 * onStart and onStop the activity receives EventBus events: a success event shows a dialog and a
 * dialog event moves on to history.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_2.event.PaymentDialogEvent
import com.mm.ondoctor.version_2.event.PaymentSuccessEvent

import kotlinx.android.synthetic.main.activity_web_payment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PaymentWebActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_payment)
        toolBarStyle()
        // Kept in the companion so the static changeProgressValue can reach it; a max of 100
        // matches the 0–100 range WebView reports.
        mProgressBar = findViewById<View>(R.id.pg_loading) as ProgressBar
        mProgressBar!!.max = 100

        // Stored in the companion object, so the value is shared by every instance of this
        // activity, not only this one.
        paymentMethodUrl = intent.getStringExtra("url")
        toolbar_web_payment.setNavigationOnClickListener {
            finish()
        }
        web_view_online_payment.settings.javaScriptEnabled = true
        web_view_online_payment.settings.domStorageEnabled = true
        web_view_online_payment.settings.pluginState = WebSettings.PluginState.ON
        web_view_online_payment!!.settings.useWideViewPort = true
        web_view_online_payment!!.settings.loadWithOverviewMode = true
        web_view_online_payment.settings.setSupportZoom(true)
        web_view_online_payment.settings.setAppCacheEnabled(true)
        web_view_online_payment.settings.setDatabaseEnabled(true)
        web_view_online_payment!!.settings.builtInZoomControls = true
        web_view_online_payment!!.settings.displayZoomControls = true
        web_view_online_payment!!.settings.javaScriptCanOpenWindowsAutomatically = true
        web_view_online_payment!!.settings.loadWithOverviewMode = true
        web_view_online_payment!!.settings.loadsImagesAutomatically = true
        web_view_online_payment!!.settings.allowFileAccessFromFileURLs = false
        web_view_online_payment!!.settings.allowFileAccess = false
        web_view_online_payment!!.settings.allowUniversalAccessFromFileURLs = false
        web_view_online_payment!!.settings.allowContentAccess = true
        web_view_online_payment!!.webViewClient = OnlinePaymentWebViewClient()
        web_view_online_payment!!.webChromeClient = MyWebViewChromeClient()
        // postUrl sends a POST request with an empty body instead of the usual GET.
        web_view_online_payment.postUrl(paymentMethodUrl.toString(), ByteArray(0))

    }

    private fun toolBarStyle() {
        setSupportActionBar(findViewById(R.id.toolbar_web_payment))
    }

    /**
     * Back walks the WebView's history first and closes the screen only when there is no earlier
     * page; returning true consumes the key so the default back handling does not run as well.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    Log.e("TAG", "onKeyDown: can go back : " + web_view_online_payment.canGoBack())
                    if (web_view_online_payment.canGoBack()) web_view_online_payment.goBack()
                    else {
                        finish()
                    }
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        private var mProgressBar: ProgressBar? = null
        var paymentMethodUrl: String? = ""


        fun newIntent(context: Context): Intent {
            return Intent(context, PaymentWebActivity::class.java)

        }

        /**
         * With value 100 the bar is hidden; nothing in this class sets it visible again, so later
         * page loads show no bar.
         */
        fun changeProgressValue(value: Int) {
            if (mProgressBar != null) {
                mProgressBar!!.progress = value;
                if (mProgressBar!!.progress == 100) {
                    mProgressBar!!.visibility = View.GONE
                }
            }
        }
    }

    inner class MyWebViewChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            changeProgressValue(newProgress);
        }
    }

    inner class OnlinePaymentWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            /*
             Go to PaymentHistory on the redirect URL that carries responseCode and responseMessage
            **/
            val paymentData = Uri.parse(url)
            // Example: a redirect to ...?responseCode=00&responseMessage=OK leaves history and
            // finishes, while a URL with only responseCode is loaded in place.
            val responseCode = paymentData.getQueryParameter("responseCode")
            val responseMessage = paymentData.getQueryParameter("responseMessage")
            if (responseCode == null || responseMessage == null) {
                view.loadUrl(url)
            } else {
                startActivity(PointPurchaseHistoryActivity.newIntent(this@PaymentWebActivity))
                finish()
            }
            // Both branches return true, so the WebView never follows a link on its own; ordinary
            // links are loaded by the explicit loadUrl call.
            return true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Hides the bar when a page finishes even if the reported progress never reached 100.
            mProgressBar?.visibility = View.GONE

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSuccessNoti(event: PaymentSuccessEvent) {
        // Skips the dialog if the activity is already destroyed, since its fragment manager can no
        // longer show it.
        if (!this.isDestroyed) {
            DialogUtils.showSuccessDialog(event.data.title.toString(), event.data.description.toString(), "1", "Okay", this.supportFragmentManager)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSuccessNoti(event: PaymentDialogEvent) {
        // Leaves the payment page for the history screen in the same way as the successful
        // redirect above.
        startActivity(PointPurchaseHistoryActivity.newIntent(this@PaymentWebActivity))
        finish()
    }

    override fun onStart() {
        super.onStart()
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        // Identity check so that an older instance being destroyed does not clear a bar that a
        // newer instance has since stored.
        if (mProgressBar === findViewById<View>(R.id.pg_loading)) {
            mProgressBar = null
        }
        super.onDestroy()
    }
}
