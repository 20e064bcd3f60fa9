package com.renvolia.templateapp.core.startup

import app.feed.StreamDelayProvider
import app.player2.SourceRegistry
import player.MediaItem
import player.PlayerEventType
import player.PlaylistSource

/**
 * The app's startup configuration: stations with their features and feeds, areas, adverts, consent,
 * login, push topics and links. Parsed from the startup feed's JSON by Gson.
 */
class Startup {

    var stations: List<Station>? = null
    var areas: List<Area>? = null
    var areaConfig: AreaConfig? = null
    var adverts: List<Advert>? = null
    var cmp: CMP? = null
    var login: Login? = null
    var nineGroupSSOLogin: NineGroupSSOLogin? = null
    var pushNotification: PushNotification? = null
    var userSelectDefaultStationDefinition: UserSelectDefaultStationDefinition? = null
    var dynamicLink: DynamicLink? = null
    var rating: Rating? = null
    var analytics: List<Analytics>? = null
    var adsWizzSdk: AdsWizzSdk? = null
    var stationMetadataHeroTypes: List<HeroType>? = null
    var appLive: Boolean? = null
    var appPackageName: String? = null
    var iosBundleId: String? = null
    var languageCode: String? = null
    var privacyUrl: String? = null
    var termsUrl: String? = null
    var privacyConsentRequired: Boolean? = null
    var loginRequired: Boolean? = null
    var hqStreamSettingsEnabled: Boolean? = null
    var autoPlayOnStartup: Boolean? = null
    var launchOnPrimaryStation: Boolean? = null
    var stationSelectionUsesLocation: Boolean? = null
    var defaultStationId: String? = null
    var castApplicationId: String? = null
    var menuSettingsIconUrl: String? = null
    var menuAlarmEnabledIconUrl: String? = null
    var menuAlarmDisabledIconUrl: String? = null
    private var maskMenuIcons: Boolean? = null
    private var googlePlayStoreUrl: String? = null

    fun maskMenuIcons(): Boolean = maskMenuIcons ?: false

    fun googlePlayStoreUrl(): String? = googlePlayStoreUrl

    companion object {
        /** The hero types the loaded startup feed marks as showing station metadata; none before it loads. */
        val stationMetadataHeroTypes: List<HeroType> get() = StartupFeedRepo.startup?.stationMetadataHeroTypes.orEmpty()
    }

    open class Station : SourceRegistry {
        override val sources = mutableMapOf<PlayerEventType, MutableList<PlaylistSource>>()
        var stationId: String? = null
        var name: String? = null
        override var title: String? = null
        override val imageUrl: String? get() = lockScreenLogoUrl
        override var description: String? = null
        var style: String? = null
        var hqStream: String? = null
        var lqStream: String? = null
        var hqMimeValue: String? = null
        var lqMimeValue: String? = null
        var hqTritonSDKConfig: AudioStream.TritonSDKConfig? = null
        var lqTritonSDKConfig: AudioStream.TritonSDKConfig? = null
        var playoutFeedDelayLQ: Long = 0L
        var lat: Float = 0f
        var long: Float = 0f
        var email: String? = null
        var telephone: String? = null
        var lockScreenLogoUrl: String? = null
        var headerLogoUrl: String? = null
        var switcherLogoUrl: String? = null
        var features: MutableList<Feature>? = null
        var adverts: List<Advert>? = null
        var menuLayout: LayoutType? = null
        var stationAnalyticsId: String? = null
        var playerBgColour: String? = null
        var primaryColor: String? = null
        var recordAudioUrl: String? = null
        var twitterHandle: String? = null
        var facebookPageUserName: String? = null
        var instagramId: String? = null
        var tiktokId: String? = null
        var youtubeId: String? = null
        var whatsApp: String? = null
        var whatsAppId: String? = null
        var sms: Sms? = null
        var hqHeaders: StreamHeaders? = null
        var lqHeaders: StreamHeaders? = null
        var firebaseTopicId: String? = null

        val theTitle: String? get() = title ?: name
        val theDescription: String? get() = description

        fun getFeatureByType(type: FeatureType): List<Feature> =
            features?.filter { it.type == type } ?: emptyList()

        fun getFeatureById(id: String): Feature? = features?.firstOrNull { it.id == id }

        /** Request headers a stream needs; cookie names the key its session cookie is kept under. */
        class StreamHeaders {
            var userAgent: String? = null
            var referer: String? = null
            var cookie: String? = null
        }

        /** A live stream of the station; the tracks feed runs playbackDelayMS ahead of it. */
        class StationStream(
            override val mediaUrl: String?,
            override val mimeType: String?,
            val playbackDelayMS: Long
        ) : MediaItem, StreamDelayProvider {
            override val extras = HashMap<String, Any>()
            override fun getStreamTrackFeedDelay(): Long = playbackDelayMS
        }

        class Sms {
            var number: String? = null
            var prefix: String? = null
        }

        class Feature {
            var id: String? = null
            var title: String? = null
            var type: FeatureType? = null
            var url: String? = null
            var searchUrl: String? = null
            var feeds: MutableList<Feed>? = null
            var apps: List<App>? = null
            var links: List<Link>? = null
            var adverts: List<Advert>? = null
            var heroSlides: List<HeroSlide>? = null
            var layout: LayoutType? = null
            var openLinksInExternalBrowser: Boolean = false
            var videoOrientationAndroid: Orientation? = null
            var numFeedsToLoadAtStartup: Int = 1
            var rows: Int = 1
            var enableMetadataSync: Boolean = false
            var showOnMenu: Boolean = true
            var swipeableOnHomePage: Boolean = false
            var useNativeView: Boolean = false
            var menuImageUrl: String? = null
            var menuAlarmEnabledIconUrl: String? = null
            var menuAlarmDisabledIconUrl: String? = null
            var defaultImageUrl: String? = null
            var heroIconsColor: String? = null
            var defaultHeroImages: Map<HeroType, String>? = null
            var showWhenLoggedIn: Boolean = true
            var showWhenLoggedOut: Boolean = true
            var lockWhenLoggedOut: Boolean = false
            var excludeNowPlayingOnHomeScreen: Boolean = false
            var displaySeriesOnHomepage: Boolean = false

            fun getFeedById(id: String): Feed? = feeds?.firstOrNull { it.id == id }

            fun getAdvertByType(type: AdvertType): Advert? = adverts?.firstOrNull { it.type == type }

            fun getDefaultHeroImage(heroType: HeroType): String? = defaultHeroImages?.get(heroType)

            fun shouldShowForLoginState(loggedIn: Boolean): Boolean =
                if (loggedIn) showWhenLoggedIn else showWhenLoggedOut

            fun shouldLockForLoginState(loggedIn: Boolean): Boolean = !loggedIn && lockWhenLoggedOut

            class HeroSlide {
                var title: String? = null
                var url: String? = null
                var linkUrl: String? = null
                var type: HeroType? = null
            }
        }

        class Feed {
            var id: String? = null
            var title: String? = null
            var description: String? = null
            var url: String? = null
            var thumbnailImageUrl: String? = null
            var firebaseTopicId: String? = null

            @Transient
            var failed: Boolean = false
        }

        class Link {
            var title: String? = null
            var url: String? = null
            var imageUrl: String? = null
        }

        class App {
            var name: String? = null
            var imageUrl: String? = null
            var androidPackageId: String? = null
            var googlePlayUrl: String? = null
        }
    }

    class AudioStream {
        class TritonSDKConfig {
            var broadcaster: String? = null
            var mount: String? = null
            var stationName: String? = null
            var tTags: Array<String>? = null
            var dist: String? = null
            var csegid: String? = null
            var bannerSize: BannerSize? = null
        }

        class BannerSize {
            var width: Int = 0
            var height: Int = 0
        }
    }

    class Area {
        var id: String? = null
        var name: String? = null
        var value: String? = null
        var value2: String? = null
        var firebaseTopicId: String? = null
    }

    class AreaConfig {
        var title: String? = null
    }

    class Advert {
        var type: AdvertType? = null
        var source: AdvertSource? = null
        var placementInterval: Int = 0
        var publisherId: String? = null
        var serverHost: String? = null
        var displayZone: String? = null
        var liveAdTag: String? = null
        var onDemandAdTag: String? = null
        var customParameters: List<CustomParameter>? = null

        class CustomParameter {
            var key: String? = null
            var value: String? = null
        }
    }

    enum class AdvertType { SPLASH_SCREEN, IN_STREAM, MPU, BANNER, AUDIO_PREROLL, ADSWIZZ_SERVER_SIDE }

    enum class AdvertSource { DFP, ADMOB, AIM_AD_SERVER, TRITON, ADSWIZZ_SDK }

    class AdsWizzSdk {
        var androidInstallationId: String? = null
        var androidPlayerId: String? = null
    }

    enum class FeatureType {
        ADVERT_INTERNAL, ALARM, CATCHUP, CONTACT, DOWNLOADS, FAVOURITES, FREQUENCIES, HOME, HOME2, MGS,
        ON_DEMAND, OTHER_APPS, PRIVACY, RECORD_AUDIO, RSS, SCHEDULE, SEARCH, SETTINGS, SLEEP_TIMER, SOCIAL,
        SOCIAL_BELT, STATIONS, TERMS, TRACK, WEB, YOUTUBE
    }

    enum class HeroType {
        DEFAULT_THEME_1, DEFAULT_THEME_2, HOME_TWO_NOW_PLAYING, HOME_TWO_VIDEO, IMAGE_THEME_1,
        LATEST_NEWS_THEME_1, LATEST_PODCAST_THEME_1, NOW_PLAYING_THEME_1, NOW_PLAYING_THEME_2,
        NOW_PLAYING_THEME_3, PODCASTS_THEME_1, SCHEDULE_THEME_1, TRACKS_THEME_1, VIDEO, WEBLINK_THEME_1
    }

    enum class LayoutType { LIST, LIST_NO_IMAGES, THEME_ONE, THEME_ONE_NOIMAGES, THEME_TWO, THEME_THREE }

    enum class Orientation { PORTRAIT, LANDSCAPE }

    enum class CMPType { DIDOMI, SOURCEPOINT }

    class CMP {
        var type: CMPType? = null
        var apiKey: String? = null
    }

    class Login

    /** The web SSO sign-in: the sign-in server's address and the address its page redirects to with the code. */
    class NineGroupSSOLogin {
        var baseUrl: String? = null
        var redirectUri: String? = null
    }

    class PushNotification {
        var displayPushTopicsScreen: Boolean = false
        var pushTopicsScreenTitle: String? = null
    }

    class UserSelectDefaultStationDefinition

    class DynamicLink

    /**
     * The rating prompt: it shows from the given launch on, once the days since the first launch have
     * passed, and again the given days after the user asks to be reminded later; its texts.
     */
    class Rating {
        var launchesUntilPrompt: Int = 0
        var daysUntilPrompt: Int = 0
        var remindLaterDays: Int = 0
        var title: String? = null
        var message: String? = null
        var rateButtonText: String? = null
        var cancelButtonText: String? = null
        var laterButtonText: String? = null
    }

    class Analytics
}
