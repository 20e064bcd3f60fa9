package web

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel

/**
 * The page a web view shows: the URL to load, and the listener that takes the links the page
 * itself should not load (true when the listener handled one).
 */
class Presenter : BaseViewModel<Any>() {

    interface Listener {
        fun shouldOverrideUrlLoading(command: String?): Boolean
    }

    val url = MutableLiveData<String>()
    private var listener: Listener? = null

    fun loadUrl(url: String, listener: Listener) {
        this.listener = listener
        this.url.value = url
    }

    fun shouldOverrideUrlLoading(command: String?): Boolean = listener?.shouldOverrideUrlLoading(command) ?: false
}
