@file:JvmName("WebBindings")

package html

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows a loaded HTML body in the web view; an empty one leaves the view as it is. A link tapped
 * in it goes to the listener, which tells whether it took it.
 */
fun loadHtml(view: WebView, body: String?, status: DataStatus?, listener: HtmlViewModel.UrlListener? = null) {
    if (status != DataStatus.LOADED || body == null) return
    view.webViewClient = object : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String?) = listener?.onUrlClicked(url) ?: false
    }
    view.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null)
}
