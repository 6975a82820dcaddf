/*
 * Shows a web page whose title and address arrive as intent extras, in the web view from the
 * layout. onCreate inflates the layout and calls initLoad. initLoad reads the extras, wires the
 * back button and passes the address to initWebView, which configures the view and loads the page.
 * When the screen closes, finish first empties the window and onDestroy then destroys the web
 * view.
 */
package com.elsanex.lawtree.kotlin.activity

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.activity.base.BaseActivity
import kotlinx.android.synthetic.main.act_webview.*

class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_webview)
        initLoad()
    }

    override fun initLoad() {
        super.initLoad()
        ly_left.setOnClickListener { finish() }
        val title=intent.getStringExtra("title")
        tv_head.text = title
        // An absent or empty "url" extra falls back to a fixed default address, so initWebView
        // always receives a non-null string.
        val url=if(intent.getStringExtra("url").isNullOrEmpty()) "https://www.baidu.com/" else intent.getStringExtra("url")
        initWebView(url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(url: String) {
        webview.settings.javaScriptEnabled = true
        webview.settings.useWideViewPort = true
        webview.settings.setSupportZoom(true)
        //启用地理定位
        webview.settings.setGeolocationEnabled(true)
        //设置定位的数据库路径
        webview.settings.setGeolocationDatabasePath(filesDir.path)
        //启用DOM存储
        webview.settings.domStorageEnabled = true
        //保存表单数据
        webview.settings.saveFormData = true
        //缩放，适应手机屏幕
        webview.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        //自适应屏幕
        webview.settings.loadWithOverviewMode = true
        webview.webChromeClient = WebChromeClient()
        // Both overrides only defer to the base client, so links keep loading in this view and SSL
        // errors get the default handling.
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
            }
        }
        // An address with no scheme, such as a bare host name, gets "http:" put in front of it; an
        // address containing "http:" or "https:" anywhere is loaded unchanged.
        if (!url.contains("http:") && !url.contains("https:")) {
            webview.loadUrl("http:$url")
        } else {
            webview.loadUrl(url)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        webview.destroy()
    }

    // Clearing the decor view's children before finishing takes the web view out of the window
    // ahead of the destroy call in onDestroy.
    override fun finish() {
        val decorView = window.decorView as ViewGroup
        decorView.removeAllViews()
        super.finish()
    }
}
