package httpclient

import android.content.Context
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Holds the app's one OkHttp client and the folder the feeds keep their disk copies in.
 * OkHttpInitializer calls [init] with the application context at start-up.
 */
object OkHttpHolder {

    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Null until [init] has run: the feeds then keep no disk copies. */
    var cacheDir: File? = null
        private set

    /** The application context, for the feeds' bundled copies; null until [init]. */
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
        cacheDir = File(context.cacheDir, "feeds").apply { mkdirs() }
    }
}
