@file:JvmName("WebBindings")

package html

import android.webkit.WebView

/**
 * Shows a loaded HTML body in the web view; an empty one leaves the view as it is.
 */
fun loadHtml(view: WebView, body: String?, status: DataStatus?) {
    if (status != DataStatus.LOADED || body == null) return
    view.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null)
}
