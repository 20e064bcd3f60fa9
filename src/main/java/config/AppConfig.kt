package config

import android.content.Context
import com.renvolia.templateapp.R

/**
 * Where the app's feeds are served from. The base address is the system property
 * "feed.base.url" when set, else the string resource feed_base_url.
 */
class AppConfig(feedBaseUrl: String) {

    val feedBaseUrl: String = if (feedBaseUrl.endsWith("/")) feedBaseUrl else "$feedBaseUrl/"

    /** #APPPACKAGE# is the app's package name. */
    val startupFeedUrl: String get() = "${feedBaseUrl}app/#APPPACKAGE#/startup.json"
    val stylesFeedUrl: String get() = "${feedBaseUrl}app/styles.json"
    val languagesFeedUrl: String get() = "${feedBaseUrl}app/languages.json"

    companion object {
        const val BASE_URL_PROPERTY = "feed.base.url"

        fun from(context: Context): AppConfig =
            AppConfig(System.getProperty(BASE_URL_PROPERTY) ?: context.getString(R.string.feed_base_url))
    }
}
