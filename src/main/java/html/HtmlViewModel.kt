package html

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel

/**
 * Holds an HTML page for a web view, and the listener its link clicks go to.
 */
class HtmlViewModel : BaseViewModel<Any>() {

    interface UrlListener {
        /** True when the click was handled, so the web view doesn't load the URL itself. */
        fun onUrlClicked(url: String?): Boolean
    }

    val body = MutableLiveData<String>()
    var urlListener: UrlListener? = null
        private set

    val status: DataStatus get() = if (body.value == null) DataStatus.EMPTY else DataStatus.LOADED

    fun loadHtml(html: String, listener: UrlListener?) {
        urlListener = listener
        body.value = html
    }
}
