/*
 * Declares how media items are built from a URL and MIME type or from a station, each with an
 * optional IMA advert, alongside the media and ad collections it exposes. The station builders may
 * throw MalformedURLException.
 */
package app.content

import com.renvolia.templateapp.core.startup.Startup
import java.net.MalformedURLException
import player.AdItem
import player.MediaCollection
import player.MediaItem

interface MediaSourceFactory {
    val mediaSources: MediaCollection<*, MediaItem>?
    val adSources: MediaCollection<*, AdItem>?

    fun setAdsWizzSdk(adsWizzSdk: Startup.AdsWizzSdk?)

    fun createMedia(
        theMediaUrl: String?,
        theMimeType: String?,
        persistPlaybackPosition: Boolean,
        imaAdvert: Startup.Advert?
    ): MediaItem?

    @Throws(MalformedURLException::class)
    fun createStationMedia(station: Startup.Station, imaAdvert: Startup.Advert?): MediaItem?

    @Throws(MalformedURLException::class)
    fun createStationAdMedia(station: Startup.Station, imaAdvert: Startup.Advert?): MediaItem?
}
