package setup

import android.content.Context
import httpclient.OkHttpHolder
import logging.Logger

/**
 * The app's downloaded content: the feeds' disk copies. When the installed app is newer than the
 * last load, startup asks for a refresh and start() drops those copies, so every feed is fetched anew.
 */
object ContentSetup {
    var config: Any? = null
        private set
    var settings: Any? = null
        private set
    private var context: Context? = null
    private var refresh = false

    fun init(context: Context, config: Any?, settings: Any?) {
        this.context = context
        this.config = config
        this.settings = settings
    }

    fun forceRefresh() {
        refresh = true
    }

    fun start() {
        if (!refresh) return
        refresh = false
        Logger.info(this, "App updated since the last load: dropping the feeds' disk copies")
        OkHttpHolder.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
