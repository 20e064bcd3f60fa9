package deeplink

import android.net.Uri

/**
 * The deep link the app was opened with, until startup has used it. The app's links are
 * com.renvolia.templateapp://open?stationId=<station> (the station) and
 * com.renvolia.templateapp://open?feedId=<news feed>&articleId=<article> (the article).
 */
object DeepLinkHolder {
    private var stationId: String? = null
    private var uri: Uri? = null

    fun getStationId() = stationId
    fun getUri() = uri

    fun set(uri: Uri?) {
        this.uri = uri
        stationId = uri?.getQueryParameter("stationId") ?: uri?.getQueryParameter("station_id")
    }

    fun clear() = set(null)
}
