/*
 * Shows one page in a WebView behind a loading overlay, opens popup windows inside its own
 * container, and passes non-web links to other apps. onCreateView inflates the layout, configures
 * the view through setupWebView, then loadArguments loads the URL from the arguments, posting the
 * byte array when one is present. Any failure there yields an empty view and finishes the
 * activity. Subclasses supply a JavaScript bridge through createJavascriptInterface, which popups
 * receive as well. onDestroy tears down the main WebView and the popup container.
 */
package com.nordavik.app.pay.billing.ui.webview

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import res.Id
import res.Layout
import res.Str
import app.util.AssetUtils

open class WebFragment : Fragment() {
    /**
     * Readable by subclasses after the base onCreateView has run, and null before that.
     */
    var webView: WebView? = null
        private set
    /**
     * Holds the popup WebViews created in onCreateWindow.
     */
    private var windowContainer: FrameLayout? = null
    private var loadingView: View? = null
    private var url: String? = null
    private var postData: ByteArray? = null

    /**
     * Must run after onCreateView has set loadingView and webView, since both are dereferenced
     * here. With a null or empty URL the overlay is shown and nothing loads, so it stays visible.
     */
    fun loadArguments(arguments: Bundle?) {
        if (arguments != null) {
            url = arguments.getString("EXTRA_URL")
            postData = arguments.getByteArray("extra_data")
        }
        loadingView!!.visibility = View.VISIBLE
        if (!url.isNullOrEmpty()) {
            if (postData != null) {
                webView!!.postUrl(url!!, postData!!)
            } else {
                webView!!.loadUrl(url!!)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var itemView: View
        try {
            itemView = inflater.inflate(Layout.fragment_web, null)
            loadingView = itemView.findViewById(Id.loading)
            webView = itemView.findViewById(Id.web_view)
            windowContainer = itemView.findViewById(Id.web_container)
            setupWebView(webView!!)

            val args = arguments
            loadArguments(args)
        } catch (e: Exception) {
            itemView = View(context)
            if (AssetUtils.isActivityAlive(activity)) {
                activity?.finish()
            }
        }
        return itemView
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseView(webView)
        releaseView(windowContainer)
    }

    /**
     * A WebView is removed and destroyed. A ViewGroup has its direct children released one level
     * deep, and any other view is just removed from its parent.
     */
    private fun releaseView(view: View?) {
        if (view == null) {
            return
        }
        if (view is WebView) {
            releaseWebView(view)
        } else if (view is ViewGroup) {
            releaseViewGroup(view)
        } else {
            detachView(view)
        }
    }

    private fun detachView(view: View?) {
        if (view == null) {
            return
        }
        val parent = view.parent as ViewGroup
        parent.removeView(view)
    }

    private fun releaseViewGroup(group: ViewGroup?) {
        if (group == null || group.childCount <= 0) {
            return
        }
        // Walks from the last child down, so removals do not shift indices still to visit; with 3
        // children it visits 2, 1, then 0.
        var i = group.childCount - 1
        while (i >= 0) {
            val childView = group.getChildAt(i)
            if (childView is WebView) {
                releaseWebView(childView)
            } else {
                detachView(childView)
            }
            --i
        }
    }

    private fun releaseWebView(webView: WebView?) {
        if (webView == null) {
            return
        }
        // The view is taken out of its parent before destroy is called.
        val parent = webView.parent as ViewGroup
        parent.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }


    protected open fun createJavascriptInterface(): Any? {
        return null
    }

    private fun setupWebView(webView: WebView) {
        // Runs for the main view and for each popup, and each run clears the cache and the
        // process-wide cookie store.
        webView.clearCache(true)
        // From API 22 the asynchronous removeAllCookies and flush are used; older versions clear
        // cookies through CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncMngr = CookieSyncManager.createInstance(webView.context)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
        webView.settings.domStorageEnabled = true
        CookieManager.getInstance().setAcceptCookie(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        }
        webView.settings.loadsImagesAutomatically = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.useWideViewPort = true
        webView.settings.defaultTextEncodingName = "UTF-8"
        // Together with multiple-window support, this makes window.open reach onCreateWindow
        // instead of replacing the current page.
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            private var popupWebView: WebView? = null
            override fun onCloseWindow(window: WebView) {
                super.onCloseWindow(window)
                if (popupWebView != null) {
                    windowContainer!!.removeView(popupWebView)
                }
            }

            @SuppressLint("JavascriptInterface")
            override fun onCreateWindow(
                webView: WebView,
                dialog: Boolean,
                userGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                // The popup is added to windowContainer, given the subclass bridge and configured.
                // It is then handed back to WebView through the transport message; returning true
                // reports that the window was created.
                popupWebView = WebView(context!!)
                windowContainer!!.addView(popupWebView)
                if (createJavascriptInterface() != null) {
                    popupWebView!!.addJavascriptInterface(createJavascriptInterface()!!, "callback")
                }
                setupWebView(popupWebView!!)
                val transport = resultMsg.obj as WebView.WebViewTransport
                transport.webView = popupWebView
                resultMsg.sendToTarget()
                return true
            }

            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                // The page's script waits until result.confirm runs, which only the OK button
                // triggers, since the dialog cannot be cancelled.
                AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                    .setPositiveButton(Str.ok) { dialog: DialogInterface?, which: Int -> result.confirm() }
                    .show()
                return true
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // Hides the overlay that onPageStarted and loadArguments show.
                loadingView!!.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                loadingView!!.visibility = View.VISIBLE
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String?
            ): Boolean {
                if (url == null) {
                    return false
                }
                // Web links load in this same view instead of leaving the app.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url)
                    return true
                }
                //处理其他scheme的请求,例如:打开应用等
                val flags: Int
                // From API 22 "android-app:" URIs are parsed as well as "intent:" ones.
                flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    Intent.URI_INTENT_SCHEME or Intent.URI_ANDROID_APP_SCHEME
                } else {
                    Intent.URI_INTENT_SCHEME
                }
                var intent: Intent? = null
                try {
                    intent = Intent.parseUri(url, flags)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (intent == null) {
                    return false
                }
                // BROWSABLE is added and the explicit component and selector are cleared, so the
                // link can only open an activity that accepts browsable links.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed parse or launch returns false, leaving WebView to handle the URL
                    // itself.
                    return false
                }
                return true
            }
        }
    }

    companion object
}
