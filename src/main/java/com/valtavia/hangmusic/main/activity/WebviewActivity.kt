/*
 * Displays a web page whose address comes from the "url" extra, inside a single WebView.
 * JavaScript is enabled and cached content is preferred over the network. A WebChromeClient drives
 * a progress bar from load progress, and MyWebViewClient keeps every link the page follows inside
 * the same view.
 */
package com.valtavia.hangmusic.main.activity

import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProActivity

class WebviewActivity : ProActivity() {

    var splike_id = ""

    override fun setContentView(): Int {
        return R.layout.ui_web
    }

    override fun handler(msg: Message) {
    }

    override fun initView() {
        setToolbarTitle("")
    }
    override fun initData() {
        // A missing "url" extra becomes the string "null", which is then handed to loadUrl.
        splike_id = intent.getStringExtra("url").toString()
        findViewById<WebView>(R.id.webView_yun).loadUrl(splike_id)
        val settings = findViewById<WebView>(R.id.webView_yun).settings
        settings.javaScriptEnabled = true
        // Uses a cached copy even when it has expired, and goes to the network only when no cached
        // copy exists.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.defaultFontSize = 14
        settings.allowContentAccess = true
        settings.loadWithOverviewMode = true // load pages zoomed out to fit the screen width
        val mWebViewClient: MyWebViewClient = MyWebViewClient()
        findViewById<WebView>(R.id.webView_yun).webViewClient = mWebViewClient
        findViewById<WebView>(R.id.webView_yun).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress runs from 0 to 100; at 100 the bar is reset to zero and hidden, and
                // nothing here shows it again.
                if (newProgress != 100) {
                    findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                } else {
                    findViewById<ProgressBar>(R.id.progressBar).progress = 0
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                }
            }
        }

    }
    /**
     * Inner class, so it can reach the activity if it is ever needed while handling a navigation.
     */
    inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning false lets the web view load every navigation the page starts.
            return false
        }
    }

    override fun initListener() {
    }
}
