package deeplink

import android.net.Uri

/** The deep link the app was opened with, until startup has used it. */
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
