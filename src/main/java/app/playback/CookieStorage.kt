package app.playback

import android.content.Context
import android.content.SharedPreferences

/**
 * Where stream session cookies are kept between requests, by the key a station's headers name.
 * Nothing is kept until [init] has run.
 */
object CookieStorage {

    class Settings(val preferences: SharedPreferences)

    var settings: Settings? = null
        private set

    fun init(context: Context) {
        settings = Settings(context.getSharedPreferences("stream_cookies", Context.MODE_PRIVATE))
    }
}
