/*
 * Shows a web page in a WebView under a toolbar title, with a progress bar that hides once loading
 * reaches 100. Callers build the launch Intent with newIntent, which stores the title and URL in
 * companion fields that onCreate later reads. So newIntent must run before the activity starts,
 * and a second call overwrites the values for any instance not yet created. The progress bar
 * reference also lives in the companion, so the chrome client's callbacks can reach it through
 * changeProgressValue.
 */
package com.mm.ondoctor.version_1.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import com.mm.ondoctor.R

class WebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val toolbar_title = findViewById<AppCompatTextView>(R.id.tv_toolbarTitle)
        toolbar_title.text = mTitle
        findViewById<Toolbar>(R.id.toolbar_with_title).setNavigationOnClickListener {
            finish()
        }
        //handle loading - start
        mProgressBar = findViewById(R.id.progress_bar)
        // Page progress arrives on a 0–100 scale, so the bar's max matches it directly.
        mProgressBar!!.max = 100
        //handle loading - end

        findViewById<WebView>(R.id.web_view).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.web_view).settings.domStorageEnabled = true
        // Replaces the plain chrome client set above; this one forwards loading progress to the
        // bar.
        findViewById<WebView>(R.id.web_view).webChromeClient = MyWebViewChromeClient()
        findViewById<WebView>(R.id.web_view).webViewClient = MyWebViewClient()
        findViewById<WebView>(R.id.web_view).loadUrl(mUrl)
    }

    companion object
    {
        // Shared by every instance: newIntent writes these and onCreate reads them.
        var mTitle: String = ""
        var mUrl: String = ""
        fun newIntent(context: Context, title: String, url: String): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            mTitle = title
            mUrl = url
            return  intent
        }

        var mProgressBar: ProgressBar? = null

        // Does nothing when no bar is attached. For example, 40 then 100 leaves the bar GONE, and
        // nothing here makes it visible again.
        fun changeProgressValue(value: Int) {
            if (mProgressBar != null) {
                mProgressBar!!.progress = value
                if (mProgressBar!!.progress == 100) {
                    mProgressBar!!.visibility = View.GONE
                }
            }
        }
    }

    inner class MyWebViewClient : WebViewClient() {
        /**
         * Returning false lets this WebView load clicked links itself rather than handing them to
         * another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }
    }

    inner class MyWebViewChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            changeProgressValue(newProgress)
        }
    }

    override fun onDestroy() {
        // Compares identity so that a newer instance which already replaced the shared bar keeps
        // its reference.
        if (mProgressBar === findViewById<View>(R.id.progress_bar)) {
            mProgressBar = null
        }
        super.onDestroy()
    }
}
