/*
 * Builds the player's media and ad sources and turns station and on-demand stream details into
 * player media items for the chosen player type. The single playerType constant decides which
 * source factory, ad factory and item class every method uses, so the branches over it must stay
 * in step. For the EXO player, an OkHttp interceptor adds station-specific User-Agent, Referer and
 * stored Cookie headers to each request. It also saves any Set-Cookie response under the station's
 * cookie key, which shares that cookie store across requests. Callers get the factories through
 * mediaSources and adSources and build items through the create methods.
 */
package app.playback

import android.os.Bundle
import androidx.core.content.edit
import app.content.AppContentManager
import app.content.replacePlatformTokens
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import player.PlayerType
import player.exo.AdProvider
import player.exo.ExoAdSourceFactory
import player.exo.ExoConfig
import player.exo.ExoInterceptor
import player.exo.ExoSourceFactory
import player.adswizz.AdSwizzConfig
import player.adswizz.AdSwizzSourceFactory
import player.triton.TritonAdSourceFactory
import player.triton.TritonConfig
import player.triton.TritonListener
import player.triton.TritonSdkItem
import player.triton.TritonStream
import player.triton.TritonSourceFactory
import app.framework.extensions.hasExtension
import java.net.MalformedURLException
import java.net.URL
import okhttp3.Cookie
import okhttp3.Interceptor
import okhttp3.Response
import player.adswizz.Analytics
import player.exo.isHls
import player.AdItem
import player.MediaItem
import player.MediaCollection
import player.PlayerService
import player.PlayerStateEvent

object MediaSourceFactory : app.content.MediaSourceFactory {

    /**
     * Fixed to EXO, so only the EXO branches below run; the AD_SWIZZ and TRITON paths are chosen
     * by changing this one value.
     */
    private val playerType = PlayerType.EXO

    /**
     * Any PlayerType other than the three handled gives null, leaving mediaSources null.
     */
    private val playerFactory: MediaCollection<*, MediaItem>? = when (playerType) {
        PlayerType.EXO -> ExoSourceFactory(
            ExoConfig(
                adProvider = AdProvider.IMA,
                interceptor = listOf(object : ExoInterceptor() {
                    override fun intercept(
                        chain: Interceptor.Chain,
                        bearer: MediaItem,
                        source: PlayerStateEvent,
                        service: PlayerService
                    ): Response {
                        val request = chain.request()
                        // Headers come only from a Startup.Station service: the LQ set when the
                        // item's URL equals lqStream, otherwise the HQ set, even for a URL
                        // matching neither. Any other service gets null, so the request passes
                        // through unchanged and no cookie is stored.
                        val headers = when (service) {
                            is Startup.Station -> when (bearer.mediaUrl) {
                                service.lqStream -> service.lqHeaders
                                else -> service.hqHeaders
                            }
                            else -> null
                        }

                        // Declared outside the let so the response step below knows where to save
                        // a Set-Cookie value; it stays null when there are no headers.
                        var cookieKey: String? = null
                        val newRequest = headers?.let {
                            val userAgent = it.userAgent
                            val referer = it.referer
                            var sessionCookie: String? = null
                            // it.cookie is a preference key; it becomes cookieKey even when
                            // nothing is stored under it yet, so a first response can seed the
                            // store.
                            cookieKey = it.cookie.also { theCookieKey ->
                                val cookie = theCookieKey?.let {
                                    // The stored value is the raw Set-Cookie string saved below,
                                    // so Cookie.parse can read its expiry against this request's
                                    // URL.
                                    CookieStorage.settings?.preferences?.getString(theCookieKey, null)
                                }
                                // A stored cookie is only sent while it has not expired; expired ones are dropped
                                val timeStampOkay = cookie?.let { cookieName ->
                                    Cookie.parse(request.url, cookieName)
                                        ?.let { theCookie ->
                                            when {
                                                // An unparseable value also ends as false through
                                                // the ?: below but, unlike an expired one, stays in
                                                // storage.
                                                System.currentTimeMillis() < theCookie.expiresAt -> true
                                                else -> {
                                                    // commit = true writes synchronously, so the expired
                                                    // entry is gone before the request proceeds.
                                                    CookieStorage.settings?.preferences?.edit(commit = true) {
                                                        remove(theCookieKey)
                                                    }
                                                    false
                                                }
                                            }
                                        }
                                } ?: false
                                sessionCookie = when {
                                    !timeStampOkay -> null
                                    else -> cookie
                                }
                            }

                            // header() replaces any existing value of the same name instead of
                            // adding a second one.
                            request.newBuilder().apply {
                                userAgent?.let {
                                    header("User-Agent", it.replacePlatformTokens())
                                }

                                referer?.let {
                                    header("Referer", it.replacePlatformTokens())
                                }

                                sessionCookie?.let {
                                    header("Cookie", it)
                                }
                            }.build()
                        } ?: request

                        // Cookie saving happens only after this response arrives.
                        val response = chain.proceed(
                            request = newRequest
                        )

                        // OkHttp's Headers.get returns the last Set-Cookie value, so only that one
                        // is stored, overwriting the previous value under the same key.
                        cookieKey?.let { cookieKey ->
                            response.headers["Set-Cookie"]?.let { cookie ->
                                CookieStorage.settings?.preferences?.edit(commit = true) {
                                    putString(cookieKey, cookie)
                                }
                            }
                        }

                        return response
                    }
                })
            )
        )

        PlayerType.AD_SWIZZ -> AdSwizzSourceFactory(
            config = AdSwizzConfig.Defaults.create()
        )

        PlayerType.TRITON -> TritonSourceFactory(
            TritonConfig(
                listener = object : TritonListener {}
            )
        )

        else -> null
    }

    /**
     * Ad sources follow playerType; the AD_SWIZZ setup still uses an Exo ad factory, with default
     * config rather than the IMA provider.
     */
    private val adsFactory: MediaCollection<*, AdItem>? = when (playerType) {
        PlayerType.EXO -> ExoAdSourceFactory(
            ExoConfig(adProvider = AdProvider.IMA)
        )

        PlayerType.AD_SWIZZ -> ExoAdSourceFactory(
            ExoConfig()
        )

        PlayerType.TRITON -> TritonAdSourceFactory(
            TritonConfig()
        )
        else -> null
    }

    @Throws(MalformedURLException::class)
    private fun createBearer(
        url: String?, mimeType: String?, tritonSDKConfig: Startup.AudioStream.TritonSDKConfig?,
        playoutFeedDelay: Long, imaAdvert: Startup.Advert?
    ): MediaItem? {
        // For EXO and AD_SWIZZ a missing URL or MIME type gives null; the IMA live ad tag goes
        // into extras only under EXO.
        return if (playerType == PlayerType.EXO || playerType == PlayerType.AD_SWIZZ) {
            when {
                url == null || mimeType == null -> null

                else -> {
                    // playoutFeedDelay is scaled by 1000 into playbackDelayMS, so 5 becomes 5000.
                    Startup.Station.StationStream(
                        mediaUrl = url,
                        mimeType = mimeType,
                        playbackDelayMS = playoutFeedDelay * 1000
                    ).apply {
                        if (playerType == PlayerType.EXO) {
                            imaAdvert?.liveAdTag?.let {
                                extras["ad_tag_url"] = it
                            }
                        }
                    }
                }
            }

        } else if (playerType == PlayerType.TRITON) {
            when {
                // For Triton an SDK config wins over the URL and builds an item even when url or
                // mimeType is null; dist and csegid are written only when present.
                tritonSDKConfig != null -> TritonSdkItem(
                    extras = Bundle().apply {
                        putString("", tritonSDKConfig.broadcaster)
                        putString("", tritonSDKConfig.mount)
                        putString("", tritonSDKConfig.stationName)
                        putStringArray("", tritonSDKConfig.tTags)
                        tritonSDKConfig.dist?.let {
                            putString("", it)
                        }
                        tritonSDKConfig.csegid?.let {
                            putString("", it)
                        }
                    }
                )

                url == null || mimeType == null -> null

                else -> {
                    // For HLS MIME types the URL is parsed with java.net.URL, which throws
                    // MalformedURLException on a malformed string, the case declared by @Throws.
                    if (isHls(mimeType)) {
                        URL(url).hasExtension("m3u8")
                    }
                    TritonSdkItem(
                        extras = Bundle().apply {
                            putString("", url)
                            putString("", mimeType)
                            putString("", "")
                        }
                    )
                }
            }
        } else null
    }

    override val mediaSources: MediaCollection<*, MediaItem>?
        get() = playerFactory

    override val adSources: MediaCollection<*, AdItem>?
        get() = adsFactory

    /**
     * Live station media uses the HQ stream, MIME value and Triton config.
     */
    @Throws(MalformedURLException::class)
    override fun createStationMedia(
        station: Startup.Station, imaAdvert: Startup.Advert?
    ): MediaItem? = createBearer(
        url = station.hqStream,
        mimeType = station.hqMimeValue,
        tritonSDKConfig = station.hqTritonSDKConfig,
        playoutFeedDelay = station.playoutFeedDelayLQ,
        imaAdvert = imaAdvert
    )

    /**
     * The ad variant uses the LQ stream fields, the same URL the interceptor maps to LQ headers.
     */
    @Throws(MalformedURLException::class)
    override fun createStationAdMedia(
        station: Startup.Station,
        imaAdvert: Startup.Advert?
    ): MediaItem? =
        createBearer(
            url = station.lqStream,
            mimeType = station.lqMimeValue,
            tritonSDKConfig = station.lqTritonSDKConfig,
            playoutFeedDelay = station.playoutFeedDelayLQ,
            imaAdvert = imaAdvert
        )

    override fun createMedia(
        theMediaUrl: String?,
        theMimeType: String?,
        persistPlaybackPosition: Boolean,
        imaAdvert: Startup.Advert?
    ): MediaItem? {
        // Follows createBearer's per-player split but takes the on-demand ad tag, and Triton has
        // no SDK-config path, so a missing URL or MIME type gives null.
        return if (playerType == PlayerType.EXO || playerType == PlayerType.AD_SWIZZ) {
            when {
                theMediaUrl == null || theMimeType == null -> null

                else -> {
                    ODItem.ODStream(
                        mediaUrl = theMediaUrl,
                        mimeType = theMimeType,
                        persistPlaybackPosition = persistPlaybackPosition
                    ).apply {
                        if (playerType == PlayerType.EXO) {
                            imaAdvert?.onDemandAdTag?.let {
                                extras["ad_tag_url"] = it
                            }
                        }
                    }
                }
            }

        } else if (playerType == PlayerType.TRITON) {
            when {
                theMediaUrl == null || theMimeType == null -> null

                else -> {
                    // As in createBearer, a malformed HLS URL makes URL() throw
                    // MalformedURLException.
                    if (isHls(theMimeType)) {
                        URL(theMediaUrl).hasExtension("m3u8")
                    }
                    TritonStream(
                        persistPlaybackPosition,
                        Bundle().apply {
                            putString("", theMediaUrl)
                            putString("", theMimeType)
                            putString("", "")
                        }
                    )
                }
            }
        } else null
    }

    /**
     * A null sdk leaves the current config untouched.
     */
    override fun setAdsWizzSdk(sdk: Startup.AdsWizzSdk?) {
        sdk ?: return

        // Only the AD_SWIZZ player is reconfigured, so under EXO this does nothing. The cast
        // relies on playerFactory being an AdSwizzSourceFactory under AD_SWIZZ; missing ids or
        // package name become empty strings.
        if (playerType == PlayerType.AD_SWIZZ) {
            (playerFactory as AdSwizzSourceFactory?)?.setConfig(
                config = AdSwizzConfig(
                    installationId = sdk.androidInstallationId ?: "",
                    playerId = sdk.androidPlayerId ?: "",
                    origin = AppContentManager.getAppPackageName() ?: "",
                    adSource = ExoSourceFactory(
                        config = ExoConfig()
                    ),
                    lifecycleManager = AppLifecycleManager,
                    reporter = Analytics
                )
            )
        }
    }
}
