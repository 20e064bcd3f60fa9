/*
 * Acts as one process-wide hub that joins the startup, style, language and content feed
 * repositories, the player and the app's shared preferences. initialize (or setupWith, which sets
 * the context first) stores settings and collaborators, starts the startup, styles and languages
 * repos and registers player listeners. startContent then picks the default station and area and
 * starts the OD, news, YouTube, social, track and schedule feeds, and clearDown undoes both
 * stages. Track and episode changes, ad-break events and service switches all go through
 * updateDetail or refreshDetail, which build a ScheduleChange and publish it to a LiveData and the
 * player notification. Changing the current area clears and reloads OD and news feeds and restarts
 * playback if it was running, while many other members are read-through accessors over the current
 * station plus scored text search over loaded items.
 */
package app.content

import app.analytics.EventBuilder
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.location.Location
import android.text.TextUtils
import androidx.core.content.edit
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.framework.extensions.ColorParser
import com.google.android.gms.appset.AppSet
import com.renvolia.framework.feed.FeedController
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.news.NewsFeed
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODFeed
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.AdsWizzSdk
import com.renvolia.templateapp.core.startup.Startup.Advert
import com.renvolia.templateapp.core.startup.Startup.AdvertSource
import com.renvolia.templateapp.core.startup.Startup.AdvertType
import com.renvolia.templateapp.core.startup.Startup.Analytics
import com.renvolia.templateapp.core.startup.Startup.Area
import com.renvolia.templateapp.core.startup.Startup.AreaConfig
import com.renvolia.templateapp.core.startup.Startup.CMP
import com.renvolia.templateapp.core.startup.Startup.DynamicLink
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.NineGroupSSOLogin
import com.renvolia.templateapp.core.startup.Startup.PushNotification
import com.renvolia.templateapp.core.startup.Startup.Rating
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.startup.Startup.UserSelectDefaultStationDefinition
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.styles.StylesFeedRepo
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import config.AppConfig
import app.AppInstanceManager
import appcore.Core
import com.renvolia.templateapp.core.cmp.TACMPRepo
import dates.DateFormatter
import dates.DateParser
import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.FeedSource
import images.FeatureUrlBuilder
import images.StationIconUrlBuilder
import images.ThemeHeroUrlBuilder
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import location.LocationManager2
import logging.Logger
import app.login.base.LoginContract
import com.renvolia.framework.feed.FeedOptions
import player.PlayerHolder
import player.MediaItem
import player.PlayerDetailProvider
import player.PlayerEvent
import player.PlayerEventListener
import player.PlayerService
import player.PlayerServiceListener
import player.PlayerStateEvent
import player.ScheduleChange
import app.analytics.AnalyticsProvider
import app.ellarex.DefaultEllaRexBehaviour
import app.ellarex.EllaRexBehaviour
import analytics.PositionProviderRegistry
import com.renvolia.framework.feed.startFeedsAsync
import items.IdentifiedItem
import kotlinx.coroutines.channels.consumeEach

/**
 * Manages loading the app content
 */
object AppContentManager : PlayerDetailProvider {

    /**
     * Holds the id of the last item handed to FeedIdCallback; it stays null until that callback is
     * invoked.
     */
    private var PendingModuleStationId: String? = null

    /**
     * Function object that, when invoked with an IdentifiedItem, stores that item's id into
     * PendingModuleStationId, overwriting any earlier value.
     */
    private object FeedIdCallback: (IdentifiedItem) -> Unit{
        override fun invoke(p1: IdentifiedItem) {

            PendingModuleStationId = p1.id
        }
    }

    /**
     * Comparator written as a function object: it returns p2.first - p1.first, so pairs with
     * higher scores sort first. For (40, a) and (252, b) it returns 212, a positive result that
     * places b before a. The comparator objects below follow the same rule for their own item
     * types.
     */
    private object OdItemDescendingComparator: (Pair<Int, ODItem>, Pair<Int, ODItem>) -> Int{

        override fun invoke(p1: Pair<Int, ODItem>, p2: Pair<Int, ODItem>): Int {

            return p2.first - p1.first
        }
    }

    private object OdFeedDescendingComparator: (Pair<Int, ODFeed>, Pair<Int, ODFeed>) -> Int{

        override fun invoke(p1: Pair<Int, ODFeed>, p2: Pair<Int, ODFeed>): Int {
            return p2.first - p1.first
        }
    }

    private object NewsItemDescendingComparator: (Pair<Int, NewsItem>, Pair<Int, NewsItem>) -> Int{

      override fun invoke(p1: Pair<Int, NewsItem>, p2: Pair<Int, NewsItem>): Int {
        return p2.first - p1.first
      }
    }

    private object StationDescendingComparator: (Pair<Int, Startup.Station>, Pair<Int, Startup.Station>) -> Int{

        override fun invoke(p1: Pair<Int, Startup.Station>, p2: Pair<Int, Startup.Station>): Int {
            return p2.first - p1.first
        }
    }

    private object NowPlayingDescendingComparator: (Pair<Int, NowPlaying>, Pair<Int, NowPlaying>) -> Int{

        override fun invoke(p1: Pair<Int, NowPlaying>, p2: Pair<Int, NowPlaying>): Int {
            return p2.first - p1.first
        }
    }

    private object YouTubeItemDescendingComparator: (Pair<Int, YouTubeItem>, Pair<Int, YouTubeItem>) -> Int{

        override fun invoke(p1: Pair<Int, YouTubeItem>, p2: Pair<Int, YouTubeItem>): Int {
            return p2.first - p1.first
        }
    }

    /**
     * On service changed
     */
    private fun serviceChanged() {

        // Rebuilds the player detail from the cached now-playing track and episode, so a change of
        // service shows up without waiting for new feed data.
        updateDetail(
            currentNowPlaying,
            currentEpisode)
    }


    /**
     * Starts every given feed at once and listens on the shared results channel, checking on each
     * emission whether all feeds have finished. Cancelling the subscription ends consumeEach, so
     * the function returns once loading completes; success or partial failure is only logged,
     * never returned.
     */
    private suspend fun CoroutineScope.areaChangeFeeds(feeds: ArrayList<FeedController<*>>){

        // Start the list of feeds
        val feedsResult = startFeedsAsync(
            this,
            feeds)
        val feedsChannel = feedsResult.feedsChannel().openSubscription()
        feedsChannel.consumeEach {
            // Stop listening once every feed has finished
            if (feedsResult.isFinished()) {

                feedsChannel.cancel()

                Logger.log(feedsResult, "Template app content Feeds finished loading for area change")
                if (!feedsResult.isAllLoaded()) {
                    Logger.log(
                        feedsResult,
                        "Not all template app content feeds were able to load for area change")
                } else {
                    Logger.log(
                        feedsResult,
                        "Template app content feeds loaded successfully for area change")
                }

            }
        }
    }


    /***********************************************************************************************
     * News
     */

    private suspend fun CoroutineScope.loadNewsFeed(
        newsFeed: NewsFeed,
        onResult: (List<NewsItem>) -> Unit){

        // Subscribes to this single feed's results; onResult runs on every emission, so it can
        // fire more than once, and a null data payload is passed on as an empty list. consumeEach
        // suspends until the channel closes.
        val newsFeeds = newsFeed.startFeedAsync(this).openSubscription()

        newsFeeds.consumeEach {
            onResult(it.data ?: emptyList())
        }
    }


    /***********************************************************************************************
     * OD
     */

    private suspend fun CoroutineScope.loadOdFeed(
        odFeed: ODFeed,
        onResult: (List<ODItem>) -> Unit){

        // Same pattern as loadNewsFeed: each emission from this feed reaches onResult, with null
        // data turned into an empty list.
        val odFeeds = odFeed.startFeedAsync(this).openSubscription()

        odFeeds.consumeEach {
            onResult(it.data ?: emptyList())
        }
    }

    /**
     * Starts all given feeds together and calls onResult once, when feedsResult reports every feed
     * finished. The items passed are read back from ODFeedRepo for the given feature rather than
     * taken from the channel emissions.
     */
    private suspend fun CoroutineScope.loadOdFeeds(
        feeds: ArrayList<FeedController<*>>,
        onResult: (List<ODItem>) -> Unit,
        feature: String){

        // Start the list of feeds
        val feedsResult = startFeedsAsync(
            this,
            feeds)
        val channel = feedsResult.feedsChannel().openSubscription()
        channel.consumeEach {
            // Stop listening once every feed has finished
            if (feedsResult.isFinished()) {

                // Cancelling here closes the subscription, so consumeEach stops and no later
                // emission can call onResult a second time.
                channel.cancel()

                Logger.log(feedsResult, "OD feeds finished loading")
                if (!feedsResult.isAllLoaded()) {
                    Logger.log(feedsResult, "Not all OD feeds were able to load")
                } else {
                    Logger.log(feedsResult, "All OD feeds loaded successfully")
                }

                onResult(ODFeedRepo.getODItemsForFeature(feature))
            }
        }
    }


    // Context + settings (initialized in initialize())
    private lateinit var contextWr: WeakReference<Context>
    /**
     * These collaborators stay null until initialize runs; each method that reads them falls back
     * to a default, returns null or does nothing while they are null.
     */
    private var appSettings: SharedPreferences? = null
    private var playerProvider: MediaSourceFactory? = null
    private var appTag: String? = null
    private var analyticsProvider: AnalyticsProvider? = null
    private var loggedInUserIdProvider: LoginContract? = null
    private var ellaRexBehaviour: EllaRexBehaviour? = null
    /**
     * When true, updateDetail publishes nothing while the startup feed requires privacy consent
     * that hasn't been agreed; setPrivacyPolicyAgreed calls updateDetail again once it is.
     */
    private var consentGated: Boolean = false
    /**
     * Guards startContent so it runs once per start; clearCore resets it to allow a later start.
     */
    private var coreStarted: Boolean = false

    /**
     * Tracks whether areaChangeCallback is registered on currentArea, so starting or stopping
     * observation never adds or removes it twice.
     */
    private var feedsObserved = false

    /**
     * Set by AD_STARTED and cleared by AD_COMPLETE or a service change; while true, every detail
     * built shows the advert title instead of track or episode data.
     */
    private var adBreakStarted = false
    private var currentNowPlaying: NowPlaying? = null
    private var currentEpisode: Episode? = null

    /**
     * Filled asynchronously by the AppSet client in initialize; it stays an empty string until
     * that task succeeds.
     */
    private var appSetId: String = ""
    /**
     * Latest detail for the playing service. It is written with postValue everywhere except
     * clearContent, which sets it directly, so main-thread readers see a posted value only after
     * the posted update runs.
     */
    private val detailLiveData = MutableLiveData<ScheduleChange?>()
    /**
     * Current area. Setting a different value notifies areaChangeCallback while it is registered,
     * which reloads OD and news content.
     */
    private val currentArea = ObservableField<Area?>()

    /*
    LIFECYCLE
     */

    fun setContext(context: Context) {
        // Only a weak reference is kept, so the context can be collected. This must run before
        // initialize or anything that reads context, because reading the lateinit field earlier
        // throws UninitializedPropertyAccessException.
        contextWr = WeakReference(context)
    }

    /**
     * Null once the referenced context has been garbage collected.
     */
    val context: Context? get() = contextWr.get()

    fun setUseHqStreamOnMobile(useHqStreamOnMobile: Boolean) {
        // The androidx edit block applies changes asynchronously; before initialize appSettings is
        // null and the call does nothing.
        appSettings?.apply {
            edit {
                putBoolean("use_hq_stream_on_mobile", useHqStreamOnMobile)
            }
        }
    }

    fun hasHqStreamPlaceholders(): Boolean {
        // Returns true at the first station whose HQ or LQ stream URL holds a location token; with
        // no stations it returns false.
        val stations = getStations()
        // #LAT# and #LON# (or #LONG#) are tokens that mark stream URLs needing the device location. A null
        // stream counts as having none.
        for (station in stations) {

            // Get the hq and lQ urls
            val hQStreamUrl = station.hqStream ?: ""
            val lqStreamUrl = station.lqStream ?: ""

            // Check for values that require input parameters

            if (hQStreamUrl.contains("#LAT#") || hQStreamUrl.contains("#LON#") || hQStreamUrl.contains("#LONG#")) {
                return true
            }

            if (lqStreamUrl.contains("#LAT#") || lqStreamUrl.contains("#LON#") || lqStreamUrl.contains("#LONG#")) {
                return true
            }
        }
        return false
    }

    private val playbackListener = object : PlayerServiceListener {
        // State changes are ignored here; detail updates come from service changes and from the
        // player event listener below.
        override fun onPlayerStateChanged(event: PlayerStateEvent?) {
        }

        override fun onServiceChanged(service: PlayerService?) {
            // A new service has taken foreground, so any ad break belongs to the previous one
            adBreakStarted = false
            // The detail is recomputed on the main dispatcher from the cached track and episode,
            // with adBreakStarted already reset so the new service never inherits the advert
            // title.
            CoroutineScope(Dispatchers.Main).launch {
                updateDetail(currentNowPlaying, currentEpisode)
            }
        }
    }

    private val playerEventListener = object : PlayerEventListener {
        override fun playerEventReceived(evt: PlayerEvent) {
            // Only ad start and completion change the shown detail; refreshDetail rebuilds it with
            // the new flag for whichever service is current.
            when (evt.kind) {
                PlayerEvent.Kind.AD_STARTED -> {
                    adBreakStarted = true
                    refreshDetail(adBreakStarted)
                }
                PlayerEvent.Kind.AD_COMPLETE -> {
                    adBreakStarted = false
                    refreshDetail(adBreakStarted)
                }
                else -> { /* ignore other events */ }
            }
        }
    }

    /**
     * Stores settings and collaborators, then starts the languages, styles and startup feed repos
     * and registers both player listeners. setContext must have run first, because the AppSet
     * lookup at the end reads context.
     */
    fun initialize(
        config: AppConfig,
        appPackageName: String,
        apps1Username: String,
        apps1Password: String,
        appSettings: SharedPreferences,
        consentGated: Boolean = false,
        playerProviderResolver: MediaSourceFactory,
        appTag: String? = null,
        analyticsProvider: AnalyticsProvider? = null,
        loggedInUserIdProvider: LoginContract? = null,
        ellaRexBehaviour: EllaRexBehaviour =
            DefaultEllaRexBehaviour(appSettings)
    ) {
        this.appSettings = appSettings
        this.consentGated = consentGated
        this.playerProvider = playerProviderResolver
        this.appTag = appTag
        this.analyticsProvider = analyticsProvider
        this.loggedInUserIdProvider = loggedInUserIdProvider
        // ellaRexBehaviour defaults to DefaultEllaRexBehaviour built on the same preferences, so
        // changeStation has a behaviour to call once initialize has run.
        this.ellaRexBehaviour = ellaRexBehaviour

        // Init the languages feed immediately
        LanguagesFeedRepo.init(config, apps1Username, apps1Password)

        // Init the styles feed immediately
        StylesFeedRepo.init(config, apps1Username, apps1Password)

        // Init startup feed immediately
        StartupFeedRepo.init(config, appPackageName, apps1Username, apps1Password, appSettings)

        PlayerHolder.addServiceListener(playbackListener)
        PlayerHolder.addEventListener(playerEventListener)

        // Try to get the app set ID
        context?.let {
            // Skipped entirely when context is null. The id arrives later through the success
            // listener; a failure is logged and appSetId stays empty.
            val client = AppSet.getClient(it.applicationContext)
            val appSetIdInfo = client.appSetIdInfo
            appSetIdInfo.addOnFailureListener { e ->
                Logger.error(this, e, "Could not obtain app set ID")
            }
            appSetIdInfo.addOnSuccessListener { info ->
                appSetId = info.id
            }
        }
    }

    /**
     * The start-up path's initialize: the core's application and preferences, the feed base
     * address from AppConfig, and the advertising id as the app tag (#ADVERTISINGID#).
     */
    fun setupWith(
        core: Core,
        appName: String,
        apps1Username: String,
        apps1Password: String,
        appId: String,
        contentListener: AppInstanceManager.ContentListener? = null,
        advertisingId: String? = null,
        cmpRepo: TACMPRepo? = null,
        settingsId: String? = null
    ) {
        // Sets the context before initialize so the AppSet lookup inside it has one. appId is
        // passed as the package name, advertisingId becomes the app tag, and the media factory is
        // fixed to app.playback.MediaSourceFactory.
        Logger.info(this, "setupWith $appName ($appId), settings $settingsId")
        setContext(core.application)
        initialize(
            AppConfig.from(core.application),
            appId,
            apps1Username,
            apps1Password,
            core.preferences,
            playerProviderResolver = app.playback.MediaSourceFactory,
            appTag = advertisingId
        )
    }

    fun startContent() {
        if (coreStarted) {
            return
        }
        // The count is only logged; startup continues even with zero stations.
        Logger.debug(this, "Number of stations ${getStationCount()}")
        val settings = appSettings
        // A default station is chosen only when no station id is stored yet, so a stored choice
        // survives restarts.
        if (settings != null && StartupFeedRepo.getCurrentStationId() == null) {
            Logger.debug(settings, "No station has been selected, set a default")
            StartupFeedRepo.setDefaultStation(settings)
        }

        // Set the area as per preferences settings
        setCurrentAreaFromPrefs(appSettings?.getString("app_area_guid", null))

        // Start listening for area changes
        startObservingAreaChanges()

        // The area was restored before the callback was attached, so that first set never fires
        // areaChangeCallback; coreStarted is set before the content repos start.
        coreStarted = true

        // Content repos start only if the startup feed already has data; otherwise they stay idle
        // and only the station features below are started.
        StartupFeedRepo.startup?.let {

            // Fetch OD data immediately
            ODFeedRepo.init(it)

            // Fetch news data
            NewsFeedRepo.init(it)

            // Fetch YouTube videos
            YouTubeFeedRepo.init(it)

            // Fetch social data
            SocialFeedRepo.init(it)
        }

        // Start station feed fetching
        initFeatures(StartupFeedRepo.getCurrentStationFeatures())
    }

    fun clearContent() {
        // Stops the observers before clearing their repos, then resets the cached track, episode
        // and detail. The detail is set with value rather than postValue, so this must be called
        // on the main thread, as LiveData requires.
        Logger.info(this, "clearContent")

        // Stop observing current tracks
        TracksFeedRepo.stopObservingCurrentNowPlaying(onNowPlayingChanged)

        // Stop all tracks feed fetching
        TracksFeedRepo.clearDown()

        // Stop observing current episode
        ScheduleFeedRepo.stopObservingCurrentEpisode(onEpisodeChanged)

        // Cancel old schedule data and stop all station schedule feed fetching
        ScheduleFeedRepo.cleanUp()

        // Stop fetching station news
        NewsFeedRepo.clearDown()

        // Stop fetching OD data
        ODFeedRepo.clearDown()

        // Stop fetching YouTube data
        YouTubeFeedRepo.clearDown()

        // Stop fetching social data
        SocialFeedRepo.clearDown()

        // Clear down any observed content
        currentNowPlaying = null
        currentEpisode = null
        detailLiveData.value = null
    }

    private fun clearCore() {
        Logger.info(this, "clearCore")
        // Resetting coreStarted lets a later startContent run again.
        coreStarted = false
        // Stop startup feed fetching
        StartupFeedRepo.cleanUp()

        // Stop languages feed fetching
        LanguagesFeedRepo.cleanUp()

        // Stop fetching location
        LocationManager2.stop()

        // Stop playback listener
        PlayerHolder.removeServiceListener(playbackListener)

        // Stop observing area changes
        stopObservingAreaChanges()
    }

    fun clearDown() {
        Logger.info(this, "clearDown")
        // clearContent alone leaves the startup and languages repos, location and area observation
        // running; clearDown adds clearCore to stop those too.
        clearContent()
        clearCore()
    }

    fun initFeatures(features: List<Station.Feature>) {
        // Only TRACK and SCHEDULE features start feeds here, and features with a null type are
        // skipped. Each matching feature initialises its repo and attaches the observer that feeds
        // updateDetail.
        for (f in features) {
            val featureType = f.type ?: continue
            when (featureType) {
                FeatureType.TRACK -> {
                    // Start up one tracks feed for the foreground station
                    TracksFeedRepo.also {
                        // hasAdvertsInStream is evaluated for the current station at this moment
                        // and passed to the tracks repo.
                        it.init(f, PlayerHolder.controller, hasAdvertsInStream())
                        it.startObservingCurrentNowPlaying(onNowPlayingChanged)
                    }
                }
                FeatureType.SCHEDULE -> {
                    // Start up one schedule feed for the foreground station
                    ScheduleFeedRepo.also {
                        it.init(f)
                        it.startObservingCurrentEpisode(onEpisodeChanged)
                    }
                }
                else -> {}
            }
        }
    }

    // The schedule repo clears its current episode to null, so the observer takes null too.
    private val onEpisodeChanged = Observer<Episode> { episode: Episode? -> handleEpisode(episode) }

    /**
     * Held in fields so the same observer instances can be detached later in clearContent.
     */
    private val onNowPlayingChanged =
        Observer<NowPlaying> { handleNowPlaying(it) }

    private fun handleEpisode(episode: Episode?) {
        setCurrentEpisode(episode)
    }

    /**
     * Episode updates, including null, replace the cached episode and republish the detail.
     */
    private fun setCurrentEpisode(episode: Episode?) {
        currentEpisode = episode
        updateDetail(currentNowPlaying, currentEpisode)
    }

    /**
     * Track updates replace the cached track and republish the detail through updateDetail.
     */
    private fun handleNowPlaying(np: NowPlaying) {
        currentNowPlaying = np
        setCurrentNowPlaying(np)
    }

    private fun setCurrentNowPlaying(np: NowPlaying?) {
        currentNowPlaying = np
        updateDetail(currentNowPlaying, currentEpisode)
    }

    /**
     * False both when the key is unset and before initialize.
     */
    fun isUseHqStreamOnMobile(): Boolean =
        appSettings?.getBoolean("use_hq_stream_on_mobile", false) ?: false

    /*
    SPLASH
     */

    fun hasSplashScreenAdvert(): Boolean =
        StartupFeedRepo.getCurrentStationAdvertByType(AdvertType.SPLASH_SCREEN).isNotEmpty()

    /*
    STARTUP
     */

    fun isAppLive(): Boolean = StartupFeedRepo.isAppLive()

    fun getAppPackageName(): String? = StartupFeedRepo.getAppPackageName()

    fun getAdsWizzSdk(): AdsWizzSdk? = StartupFeedRepo.getAdsWizzSDK()

    fun getAppTag(): String? = appTag

    /*
    CONSENT
    */

    fun hasAgreedPrivacyPolicy(): Boolean =
        appSettings?.getBoolean("have_agreed_privacy_policy", false) ?: false

    val privacyUrl: String? get() = StartupFeedRepo.getPrivacyUrl()
    fun hasPrivacyUrl(): Boolean = StartupFeedRepo.hasPrivacyUrl()

    fun getCmp(): CMP? = StartupFeedRepo.getCMP()

    /**
     * Pending only when the startup feed requires consent and the stored agreement flag is false;
     * before initialize the flag reads false, so the answer then depends on the feed alone.
     */
    fun isPrivacyConsentPending(): Boolean =
        StartupFeedRepo.isPrivacyConsentRequired() && !hasAgreedPrivacyPolicy()

    /*
    MENU ICONS
     */

    fun shouldMaskMenuIcons(): Boolean {
        // Icons are masked by default while startup data is missing.
        val startup = StartupFeedRepo.startup ?: return true
        return startup.maskMenuIcons()
    }

    fun getMenuSettingsIconUrl(): String? = StartupFeedRepo.menuSettingsIconUrl

    fun getMenuAlarmDisabledIconUrl(): String? = StartupFeedRepo.menuAlarmDisabledIconUrl

    fun getMenuAlarmEnabledIconUrl(): String? = StartupFeedRepo.menuAlarmEnabledIconUrl

    /*
    AREA
     */

    fun getAreaConfig(): AreaConfig? = StartupFeedRepo.getAreaConfig()

    val areaConfig: AreaConfig? @JvmName("areaConfig") get() = getAreaConfig()

    fun getAreas() : List<Area> = StartupFeedRepo.getAreas()

    val areas: List<Area> @JvmName("areas") get() = getAreas()

    fun hasAreas(): Boolean = !getAreas().isNullOrEmpty()

    /**
     * Checks only that an area id key is stored, not that it still matches a current area.
     */
    fun hasAreaSelected(): Boolean = appSettings?.contains("app_area_guid") ?: false

    fun getCurrentArea(): Area? = currentArea.get()

    fun getAreaLiveData(): ObservableField<Area?> = currentArea

    fun clearCurrentArea(silent: Boolean = false) {
        Logger.info(this, "clearCurrentArea, silent : $silent")
        // With silent true, the callback is detached around the reset so clearing the area doesn't
        // reload OD and news feeds; observation is restored only if it was active before. The
        // stored id is removed either way, and ObservableField notifies only on a real change, so
        // clearing an already null area triggers nothing.
        val observing: Boolean = feedsObserved
        if (silent && observing) {
            stopObservingAreaChanges()
        }
        currentArea.set(null)
        if (silent && observing) {
            startObservingAreaChanges()
        }
        appSettings?.apply { edit { remove("app_area_guid") } }
    }

    // Selects the area with the given id, falling back to the first area
    private fun setCurrentAreaFromPrefs(areaId: String?) {
        // The loop doesn't stop at a match, so with duplicate ids the last matching area wins, and
        // a null areaId matches an area whose id is null. When nothing matches and no area is set
        // yet, the first area is used: a stale stored id with areas [A, B] selects A.
        val areas = getAreas()
        for (area in areas) {
            if (area.id == areaId) {
                currentArea.set(area)
            }
        }
        if (currentArea.get() == null && areas.isNotEmpty()) {
            currentArea.set(areas.first())
        }
    }

    fun setCurrentArea(area: Area) {
        // The set fires areaChangeCallback when observing and the area differs from the current
        // one; the id is then persisted and an AREA_SET event tracked, with an empty name when the
        // area has none.
        Logger.info(this, "setCurrentArea $area")
        // Set the current area
        currentArea.set(area)
        appSettings?.apply {
            edit {
                putString("app_area_guid", area.id)
            }
        }

        // Analytics
        PositionProviderRegistry.trackEvent(
            EventBuilder(PositionProviderRegistry.EventType.AREA_SET)
                .apply { placeholderValues[PositionProviderRegistry.Placeholder.AREA_NAME] = area.name ?: "" }
        )
    }

    fun startObservingAreaChanges() {
        // The flag makes repeated calls harmless; stopObservingAreaChanges mirrors it.
        if (feedsObserved) {
            return
        }
        feedsObserved = true
        currentArea.addOnPropertyChangedCallback(areaChangeCallback)
    }

    fun stopObservingAreaChanges() {
        if (!feedsObserved) {
            return
        }
        feedsObserved = false
        currentArea.removeOnPropertyChangedCallback(areaChangeCallback)
    }

    // On area changed, refresh the required app content
    private val areaChangeCallback = object : Observable.OnPropertyChangedCallback() {
        // Runs on every change of currentArea, including a change to null. OD and news repos are
        // cleared and re-initialised from startup data, the tracks feed restarts if the current
        // station has a TRACK feature, active playback is stopped and played again, and the
        // station's OD and news feeds are force-started on the main dispatcher.
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // Clear old OD and news data and feeds
            ODFeedRepo.clearDown()
            NewsFeedRepo.clearDown()

            // Re-initialise gathering of OD data
            StartupFeedRepo.startup?.let {
                ODFeedRepo.init(it)
                NewsFeedRepo.init(it)
                // The steps below need the current station id; with none, only the repo
                // re-initialisation above happens.
                getCurrentStation()?.stationId?.let { stationId ->

                    // Collect all feeds for the station
                    val feeds = arrayListOf<FeedController<*>>()
                    // Feeds are read after init, so the list comes from the freshly initialised
                    // repos.
                    ODFeedRepo.getFeedsForStation(stationId)?.let { odFeeds ->
                        feeds.addAll(odFeeds)
                    }
                    NewsFeedRepo.getFeedsForStation(stationId)?.let { newsFeeds ->
                        feeds.addAll(newsFeeds)
                    }

                    // Start up one tracks feed for the foreground station
                    Logger.info(it, "Restarting tracks feed...")
                    val tf = getFeaturesByType(FeatureType.TRACK)
                    if (tf.isNotEmpty()) {
                        TracksFeedRepo.startFeedImmediate()
                    } else {
                        Logger.info(it, "No tracks feed found")
                    }

                    // Update now playing while playing for area change
                    val pbs = PlayerHolder.getPlaybackState()
                    // Paused or stopped playback is left alone; only playing or buffering playback
                    // is restarted.
                    if (pbs == PlayerEvent.PlaybackState.PLAYING || pbs == PlayerEvent.PlaybackState.BUFFERING) {
                        PlayerHolder.stop()
                        PlayerHolder.controller.play()
                    }

                    Logger.info(it, "Loading template app content feeds in response to area change...")
                    if (feeds.isEmpty()) {
                        Logger.info(it, "No template app content feeds to load, area change complete")
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            for (f in feeds) {
                                if (f is ODFeed) {
                                    Logger.info(it, "Loading ${f.feed.title} OD feed...")
                                    // start(true) is called on each feed in turn without waiting
                                    // for results, and no completion is logged, unlike
                                    // areaChangeFeeds.
                                    f.start(true)
                                }
                                else if (f is NewsFeed) {
                                    Logger.info(it, "Loading ${f.feed.title} News feed...")
                                    f.start(true)
                                }
                                else {
                                    Logger.info(it, "Unknown feed type $f")
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /*
    PUSH NOTIFICATIONS
     */

    fun getPushNotificationConfig(): PushNotification? =
        StartupFeedRepo.getPushNotificationConfig()

    val pushNotificationConfig: PushNotification? @JvmName("pushNotificationConfig") get() = getPushNotificationConfig()

    /*
    PAGER
     */

    fun launchOnPrimaryStation(): Boolean {
        // False when startup data is missing or doesn't set the flag.
        val startup = StartupFeedRepo.startup ?: return false
        return startup.launchOnPrimaryStation ?: false
    }

    fun setAutoPlayOnStartup(autoPlay: Boolean) {
        appSettings?.apply {
            edit {
                putBoolean("auto_play_on_startup", autoPlay)
            }
        }
    }

    fun shouldAutoPlayOnStartup(): Boolean {
        // A stored user choice wins; when none is stored the startup feed's default applies, and
        // before initialize the answer is true.
        return appSettings?.getBoolean("auto_play_on_startup", StartupFeedRepo.shouldAutoPlayOnStartupByDefault()) ?: true
    }

    fun setAppVersionCode(code: Long) {
        appSettings?.apply {
            edit {
                putLong("app_ver_code", code)
            }
        }
    }

    fun getAppVersionCode(): Long {
        // getLong throws ClassCastException when the key holds an Int, so the Int is read instead
        // and widened: a stored Int 42 returns 42L. A missing key gives -1.
        return try {
            appSettings?.getLong("app_ver_code", -1L) ?: -1L
        } catch (_: ClassCastException) {
            appSettings?.getInt("app_ver_code", -1)?.toLong() ?: -1L
        }
    }

    /*
    STYLE
     */

    fun getStyle(): Styles.Style {
        // Falls back to the default style when there is no current station, it names no style, or
        // the style id isn't found.
        val station = getCurrentStation()
        if (station != null) {
            val styleId = station.style
            if (styleId != null) {
                StylesFeedRepo.getStyle(styleId)?.let {
                    return it
                }
            }
        }
        return StylesFeedRepo.getDefaultStyle()
    }

    val style: Styles.Style @JvmName("style") get() = getStyle()

    /*
    LANGUAGES
     */

    /**
     * Gets the language code applied by Application at startup.
     */
    fun getLanguageCode(): String? = StartupFeedRepo.getLanguageCode()

    /*
    STATIONS
     */

    fun getCurrentStationId(): String? = StartupFeedRepo.getCurrentStationId()

    fun getCurrentStationIdOrDefault(): String? = StartupFeedRepo.getCurrentStationIdOrDefault()

    /**
     * Returns the current (home) station, or null if none is set.
     */
    fun getCurrentStation(): Station? = StartupFeedRepo.getCurrentStation()

    val currentStation: Station? @JvmName("currentStation") get() = getCurrentStation()

    fun clearCurrentStation() {
        StartupFeedRepo.clearCurrentStation()
    }

    fun isCurrentStation(stationId: String): Boolean =
        StartupFeedRepo.isCurrentStation(stationId)

    /**
     * Returns true if the foreground station differs from the home (current) station.
     */
    fun isForegroundStationChanged(): Boolean =
        StartupFeedRepo.getCurrentStationId() != StartupFeedRepo.getForegroundStationId()

    /**
     * Zero when the startup repo has no station list.
     */
    fun getStationCount(): Int = StartupFeedRepo.getStations()?.size ?: 0

    fun getStations(): List<Station> = StartupFeedRepo.getStations() ?: emptyList()

    val stations: List<Station> @JvmName("stations") get() = getStations()

    /**
     * Applies a new station through the configured station change behaviour.
     *
     * @param callback Called with true on success.
     */
    fun changeStation(stationId: String, callback: ((Boolean) -> Unit)? = null) {
        // Does nothing, and never calls back, while no behaviour is set, which is only the case
        // before initialize.
        ellaRexBehaviour?.switchStationTo(stationId, callback)
    }

    fun getStationIndex(station: Station) : Int {
        // -1 when the station isn't in the list or there is no list; indexOf compares with equals.
        return StartupFeedRepo.getStations()?.indexOf(station) ?: -1
    }

    fun getStationById(stationId: String) : Station? = StartupFeedRepo.getStationWithId(stationId)

    fun getOtherStations() : List<Station> {
        // remove drops only the first entry equal to the current station; with no current station
        // nothing is removed and every station is returned in a new list.
        val station = getCurrentStation()
        val stations = getStations().toMutableList()
        stations.remove(station)
        return stations
    }

    /*
    BROADCAST AREA
     */

    fun usesLocationForSelection(): Boolean {
        return StartupFeedRepo.startup?.stationSelectionUsesLocation ?: false
    }

    /**
     * Finds the nearest station to the given location.
     */
    fun findNearestStationId(location: Location?): String? {
        // Returns null when location is null, when there are no stations, or when no station has
        // both a non-zero latitude and longitude, so stations exactly on the equator or prime
        // meridian are never chosen. Distances come from Location.distanceTo in metres, and the
        // strictly smaller test keeps the earlier station on a tie: stations at 12000 m and 3000 m
        // yield the second.
        return location?.let { l ->
            var nearestLocation: Location? = null
            var nearest: String? = null
            var nearestDistance = Float.MAX_VALUE
            getStations().let { stations ->
                if (stations.isNotEmpty()) {
                    for (station in stations) {
                        val lat = station.lat
                        val lon = station.long
                        val stationLocation = Location("")
                        if (Math.abs(lat) > 0f && Math.abs(lon) > 0f) {
                            stationLocation.apply {
                                latitude = lat.toDouble()
                                longitude = lon.toDouble()
                                l.distanceTo(this).let {
                                    if (it < nearestDistance) {
                                        nearestLocation = this
                                        nearest = station.stationId
                                        nearestDistance = it
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // nearestLocation is set exactly when a station was chosen, so this yields that
            // station's id, which may itself be null.
            nearestLocation?.let {
                nearest
            }
        }
    }

    /*
    SERVICE DETAILS
     */

    override fun getDetailForService(service: PlayerService, detail: ScheduleChange?): ScheduleChange {
        // Any Station gets the track- or episode-based detail of the current station, even if the
        // playing station is another one; every other service is described from its own fields.
        return if (service is Station) {
            buildNowPlayingDetail(currentNowPlaying, currentEpisode, getCurrentStation(), adBreakStarted)
        } else {
            buildServiceDetail(service, adBreakStarted)
        }
    }

    private fun refreshDetail(adBreak: Boolean) {
        // Nothing is published without a current station. Unlike updateDetail, this runs whether
        // or not consent is pending, and it always builds a fresh detail for a non-station
        // service.
        val station = getCurrentStation() ?: return
        val detail: ScheduleChange = if (PlayerHolder.getCurrentService() == station) {
            buildNowPlayingDetail(currentNowPlaying, currentEpisode, station, adBreak)
        } else {
            buildServiceDetail(PlayerHolder.getCurrentService(), adBreak)
        }
        detailLiveData.postValue(detail)
        PlayerHolder.setNotificationDetail(detail)
    }

    /**
     * Builds a detail on the spot when none has been set yet; after a postValue the old value may
     * still be returned until the main thread applies it.
     */
    val currentDetail: ScheduleChange
        get() = detailLiveData.value ?: buildNowPlayingDetail(currentNowPlaying, currentEpisode, getCurrentStation(), adBreakStarted)

    fun addDetailObserver(observer: Observer<ScheduleChange?>) {
        // observeForever keeps the observer attached regardless of lifecycle until
        // removeDetailObserver is called; LiveData requires both calls on the main thread.
        detailLiveData.observeForever(observer)
    }

    fun removeDetailObserver(observer: Observer<ScheduleChange?>) {
        detailLiveData.removeObserver(observer)
    }

    /*
    SHARE
     */

    fun getEmail(): String? = getCurrentStation()?.email

    val email: String? @JvmName("email") get() = getEmail()

    fun getTelephone(): String? = getCurrentStation()?.telephone

    val telephone: String? @JvmName("telephone") get() = getTelephone()

    fun getGooglePlayStoreUrl(): String? = StartupFeedRepo.startup?.googlePlayStoreUrl()
    val googlePlayStoreUrl: String? @JvmName("googlePlayStoreUrl") get() = getGooglePlayStoreUrl()


    /*
    SYSTEM
     */

    fun setPrivacyPolicyAgreed() {
        appSettings?.apply {
            // commit = true writes synchronously instead of the asynchronous apply used elsewhere
            // in this object.
            edit(commit = true) {
                putBoolean("have_agreed_privacy_policy", true)
            }
        }
        // Republishes the detail that the consent gate may have held back.
        updateDetail(currentNowPlaying, currentEpisode)
    }

    /*
    FEATURES
     */

    fun getFeaturesByTypeForStation(stationId: String, featureType: FeatureType) : List<Station.Feature> =
        getStationById(stationId)?.getFeatureByType(featureType) ?: emptyList()

    fun getStationFeatures(stationId: String) : List<Station.Feature> =
        getStationById(stationId)?.features ?: emptyList()

    /**
     * Returns only the current station's features; getFeatures delegates here.
     */
    fun getAreaAndStationFeatures(): List<Station.Feature> {
        return getCurrentStation()?.features ?: emptyList()
    }

    fun getFeaturesByType(featureType: FeatureType) : List<Station.Feature> =
        getCurrentStation()?.getFeatureByType(featureType) ?: emptyList()

    fun findStationFeature(stationId: String, featureId: String) : Station.Feature? =
        getStationById(stationId)?.getFeatureById(featureId)

    fun getStationFeature(featureId: String) : Station.Feature? =
        getCurrentStation()?.getFeatureById(featureId)

    /**
     * These aliases forward to the methods above without changing their results, so either name
     * gives the same answer.
     */
    fun getFeatureById(featureId: String): Station.Feature? = getStationFeature(featureId)

    fun getFeatureForStation(stationId: String, featureId: String): Station.Feature? =
        findStationFeature(stationId, featureId)

    fun getFeatures(): List<Station.Feature> = getAreaAndStationFeatures()

    fun isAutoPlayOnStartup(): Boolean = shouldAutoPlayOnStartup()

    fun shouldLaunchOnPrimaryStation(): Boolean = launchOnPrimaryStation()

    fun hasSsoLogin(): Boolean = hasNineGroupSsoLogin()

    fun usesSsoLogin(): Boolean = hasNineGroupSsoLogin()

    /** Partner sign-in is the group's SSO login. */
    fun hasPartnerSsoLogin(): Boolean = hasNineGroupSsoLogin()

    fun getLoginFlowConfig(): Startup.Login? = getLoginConfig()

    /** What the content store is set up with: the feeds' configuration and the app's settings. */
    fun getContentConfig(): AppConfig? = contextWr.get()?.let { AppConfig.from(it) }

    fun getContentSettings(): SharedPreferences? = appSettings

    /** The analytics the startup feed configures. */
    fun getTrackingConfig(): List<Analytics> = getAnalytics()

    /**
     * Concatenates the features of all stations in station order; duplicates across stations are
     * kept and stations without features add nothing.
     */
    fun getAllFeatures() : List<Station.Feature> {
        val ret = arrayListOf<Station.Feature>()
        val stations = getStations()
        if (stations.isNotEmpty()) {
            for (s in stations) {
                val features = s.features ?: emptyList()
                ret.addAll(features)
            }
        }
        return ret
    }

    /**
     * Only the first feature of the type on the current station is consulted; null when there is
     * none or it has no default image URL.
     */
    fun getDefaultImageUrl(featureType: FeatureType): String? {
        val features = getFeaturesByType(featureType)
        val feature = if (features.isNotEmpty()) {
            features.first()
        } else {
            null
        }
        return feature?.defaultImageUrl
    }

    /**
     * Three outcomes: -1 when the current station has no feature of this type, null when that
     * feature has no id or the station has no id, otherwise the value FeatureUrlBuilder builds
     * from the station and feature ids.
     */
    fun getFeatureImageResId(featureType: FeatureType): Int? {

        // Get the first feature of the given type
        val features = getFeaturesByType(featureType)
        val feature = if (features.isNotEmpty()) {
            features.first()
        } else {
            null
        }
        if (feature == null) {
            return -1
        }

        val id = feature.id ?: return null

        // Get the station ID
        val stationId = getCurrentStation()?.stationId

        // Build the feature URL
        return if (stationId != null)
            FeatureUrlBuilder(stationId, id).build()
        else
            null
    }

    fun hasNineGroupSsoLogin(): Boolean = StartupFeedRepo.hasNineGroupSSOLogin()

    fun getNineGroupSsoLogin(): NineGroupSSOLogin? = StartupFeedRepo.getNineGroupSSOLogin()

    /*
    HOME FEATURE
     */

    fun getHomeFeature() : Station.Feature? {
        val features = getFeaturesByType(FeatureType.HOME)
        val home = if (features.isNotEmpty()) {
            features.first()
        } else {
            null
        }
        val features2 = getFeaturesByType(FeatureType.HOME2)
        val home2 = if (features2.isNotEmpty()) {
            features2.first()
        } else {
            null
        }
        // HOME2 takes precedence over HOME here, whereas getHomeLayout and getDefaultHeroImage
        // look at HOME first.
        return if (home2 != null) home2 else home
    }

    val homeFeature: Station.Feature? @JvmName("homeFeature") get() = getHomeFeature()

    fun getHomeLayout(): LayoutType {
        val features = getFeaturesByType(FeatureType.HOME)
        val features2 = getFeaturesByType(FeatureType.HOME2)
        // HOME wins over HOME2, and a missing layout on the chosen feature, or the absence of
        // both, gives THEME_ONE.
        return if (features.isNotEmpty()) {
            features[0].layout ?: LayoutType.THEME_ONE
        } else if (features2.isNotEmpty()) {
            features2[0].layout ?: LayoutType.THEME_ONE
        } else {
            LayoutType.THEME_ONE
        }
    }

    val homeLayout: LayoutType @JvmName("homeLayout") get() = getHomeLayout()

    /**
     * LIST when there is no current station or it sets no menu layout.
     */
    fun getMenuLayout(): LayoutType = getCurrentStation()?.menuLayout ?: LayoutType.LIST

    /*
    HERO
     */

    fun getDefaultHeroImage(heroType: HeroType): String? {
        val features = getFeaturesByType(FeatureType.HOME)
        val home = if (features.isNotEmpty()) {
            features.first()
        } else {
            null
        }
        val features2 = getFeaturesByType(FeatureType.HOME2)
        val home2 = if (features2.isNotEmpty()) {
            features2.first()
        } else {
            null
        }
        if (home == null && home2 == null) return null
        return if (home != null) {
            home.getDefaultHeroImage(heroType)
        } else if (home2 != null) {
            home2.getDefaultHeroImage(heroType)
        } else {
            null
        }
    }

    fun getHeroImageRes(heroType: HeroType): Int? {
        // Null without a current station id; otherwise the ThemeHeroUrlBuilder result for that
        // station and hero type.
        return getCurrentStation()?.stationId?.let {
            ThemeHeroUrlBuilder(it, heroType).build()
        }
    }

    fun getHeroIconsColor(): Int {
        // White when there is no home feature or it has no hero icon colour; otherwise the colour
        // string goes through ColorParser.parse. getHomeFeature prefers HOME2 here.
        return getHomeFeature()?.let {
            it.heroIconsColor?.let {
                ColorParser.parse(it)
            } ?: Color.WHITE
        } ?: run {
            Color.WHITE
        }
    }

    /*
    DYNAMIC LINKS
     */

    fun getDynamicLink(): DynamicLink? = StartupFeedRepo.getDynamicLink()

    /*
    TERMS
     */

    val termsUrl: String? get() = StartupFeedRepo.getTermsUrl()

    fun hasTermsUrl(): Boolean = StartupFeedRepo.hasTermsUrl()

    /** What the privacy and terms web pages are opened with: the startup feed, which holds their URLs. */
    fun getWebConfig(): com.renvolia.templateapp.core.startup.Startup? = StartupFeedRepo.startup

    /*
    LOGGED IN USER
     */

    fun isLoginRequired(): Boolean = StartupFeedRepo.isLoginRequired()

    fun hasLogin(): Boolean = StartupFeedRepo.hasLogin()

    fun getLoginConfig(): Startup.Login? = StartupFeedRepo.getLoginConfig()

    fun setLoggedInUserIdProvider(loggedInUserIdProvider: LoginContract) {
        // Replaces the provider given to initialize; getLoggedInUserId reads whichever was set
        // last.
        this.loggedInUserIdProvider = loggedInUserIdProvider
    }

    fun getLoggedInUserId(): String? = loggedInUserIdProvider?.getLoggedInUserId()

    fun getProviderId(): String? = analyticsProvider?.getProviderId()

    /*
    ANALYTICS
     */

    fun getAnalytics(): List<Analytics> = StartupFeedRepo.getAnalytics()

    fun getStationAnalyticsId(): String? = getCurrentStation()?.stationAnalyticsId

    fun getIOSBundleId(): String? = StartupFeedRepo.getIOSBundleId()

    /*
    RATING
     */

    fun getContextualRatingConfig(): Rating? = StartupFeedRepo.getContextualRatingConfig()

    /*
    PLAYER
     */

    fun getPlayerBgColour(): String? = getCurrentStation()?.playerBgColour

    /*
    ADVERTS
     */

    fun getAdvertsBySource(source: AdvertSource) : List<Advert> =
        StartupFeedRepo.getAppAdvertsBySource(source)

    fun getCurrentAdvertsByType(type: AdvertType): List<Advert> =
        StartupFeedRepo.getCurrentStationAdvertByType(type)

    fun hasAdvertsWithSource(source: AdvertSource): Boolean =
        StartupFeedRepo.appHasAdvertsWithSourceType(source)

    /**
     * Each create method returns null while no media factory is set, that is before initialize;
     * otherwise the factory builds the item. The station variants declare MalformedURLException
     * for Java callers.
     */
    fun createAdvert(
        theMediaUrl: String? = null,
        theMimeType: String? = null,
        persistPlaybackPosition: Boolean = true,
        imaAdvert: Advert? = null
    ): MediaItem? =
        playerProvider?.createMedia(theMediaUrl, theMimeType, persistPlaybackPosition, imaAdvert)

    @Throws(MalformedURLException::class)
    fun createStationAdvert(station: Station, imaAdvert: Advert?): MediaItem? =
        playerProvider?.createStationMedia(station, imaAdvert)

    @Throws(MalformedURLException::class)
    fun createStreamAdvert(station: Station, imaAdvert: Advert?): MediaItem? =
        playerProvider?.createStationAdMedia(station, imaAdvert)

    /*
    SETTINGS
     */

    fun isHqStreamSettingsEnabled(): Boolean = StartupFeedRepo.isHqStreamSettingsEnabled()

    fun getRecordAudioUrls(): Array<String> {
        // The URL field is split on commas without trimming, so "a,b" yields [a, b] while "a, b"
        // yields [a, " b"]; an empty field yields one empty string, and no station or no field
        // yields an empty array.
        getCurrentStation()?.let {
            it.recordAudioUrl?.let { url ->
                return url.split(",").toTypedArray()
            }
        }
        return emptyArray()
    }

    val recordAudioUrls: Array<String> @JvmName("recordAudioUrls") get() = getRecordAudioUrls()

    /*
    STATION DETAILS
     */

    fun getTwitterHandle(): String? = getCurrentStation()?.twitterHandle
    val twitterHandle: String? @JvmName("twitterHandle") get() = getTwitterHandle()


    fun getHeaderLogoUrl(): String? = getCurrentStation()?.headerLogoUrl

    fun getFacebookPageUserName(): String? = getCurrentStation()?.facebookPageUserName

    fun getInstagramId(): String? = getCurrentStation()?.instagramId

    fun getTiktokId(): String? = getCurrentStation()?.tiktokId

    fun getYoutubeId(): String? = getCurrentStation()?.youtubeId

    fun getWhatsApp(): String? = getCurrentStation()?.whatsApp

    val whatsApp: String? @JvmName("whatsApp") get() = getWhatsApp()

    fun getWhatsAppId(): String? = getCurrentStation()?.whatsAppId

    fun getSmsNumber(): String? = getCurrentStation()?.sms?.number

    val smsNumber: String? @JvmName("smsNumber") get() = getSmsNumber()

    fun getSmsPrefix(): String? = getCurrentStation()?.sms?.prefix

    val smsPrefix: String? @JvmName("smsPrefix") get() = getSmsPrefix()

    val switcherLogo: String? get() =
        StartupFeedRepo.getCurrentStationSwitcherLogo()

    fun getPrimaryColor(): String? = getCurrentStation()?.primaryColor

    fun canUserSelectDefaultStation(): Boolean = StartupFeedRepo.userCanSelectDefaultStation()

    val userSelectDefaultStationDefinition: UserSelectDefaultStationDefinition? get() =
        StartupFeedRepo.getUserSelectDefaultStationDefinition()

    /*
    HOME
     */

    val currentStationHomeHeroSlides: List<Station.Feature.HeroSlide> get() =
        StartupFeedRepo.getCurrentStationHomeHeroSlides()

    val switcherLogoRes: Int? get() =
        StartupFeedRepo.getCurrentStationSwitcherLogoRes()

    fun getLinks(featureId: String): List<Station.Link> =
        getStationFeature(featureId)?.links ?: emptyList()

    /*
    STARTUP FEEDS
     */

    fun getStartupFeeds(stationId: String) : StartupFeeds {

        // Feeds that load first go in the first list and the rest in the deferred list, returned
        // together as StartupFeeds. Social and schedule feeds are immediate, tracks are deferred,
        // and OD, news and YouTube follow their repos' own startup and deferred lists; a repo
        // returning null adds nothing.
        val startupFeedControllers = arrayListOf<FeedController<*>>()
        val startupDeferredFeedControllers = arrayListOf<FeedController<*>>()

        // Grab OD startup feeds
        ODFeedRepo.getStartupFeedsForStation(stationId)?.let { odStartupFeeds ->
            startupFeedControllers.addAll(odStartupFeeds)
        }

        // Grab OD startup deferred feeds
        ODFeedRepo.getStartupDeferredFeedsForStation(stationId)?.let { odStartupDeferredFeeds ->
            startupDeferredFeedControllers.addAll(odStartupDeferredFeeds)
        }

        // Grab News startup feeds
        NewsFeedRepo.getStartupFeedsForStation(stationId)?.let { newsStartupFeeds ->
            startupFeedControllers.addAll(newsStartupFeeds)
        }

        // Grab News startup deferred feeds
        NewsFeedRepo.getStartupDeferredFeedsForStation(stationId)?.let { newsStartupDeferredFeeds ->
            startupDeferredFeedControllers.addAll(newsStartupDeferredFeeds)
        }

        // Grab YouTube startup feeds
        YouTubeFeedRepo.getStartupFeedsForStation(stationId)?.let { youtubeFeeds ->
            startupFeedControllers.addAll(youtubeFeeds)
        }

        // Grab YouTube startup deferred feeds
        YouTubeFeedRepo.getStartupDeferredFeedsForStation(stationId)?.let { youtubeFeeds ->
            startupDeferredFeedControllers.addAll(youtubeFeeds)
        }

        // Grab Social feeds
        SocialFeedRepo.getFeedsForStation(stationId)?.let { socialFeeds ->
            startupFeedControllers.addAll(socialFeeds)
        }

        // Grab Tracks startup feeds
        TracksFeedRepo.getFeed()?.let {
            startupDeferredFeedControllers.add(it)
        }

        // Grab Schedule startup feeds
        ScheduleFeedRepo.feed?.let {
            startupFeedControllers.add(it)
        }

        return StartupFeeds(startupFeedControllers, startupDeferredFeedControllers)
    }

    fun loadOdFeed(
        stationId: String,
        featureId: String,
        feedId: String,
        callback: (List<ODItem>?) -> Unit
    ) {
        // Find the relevant objects
        val station = StartupFeedRepo.getStationWithId(stationId)
        // Each lookup short-circuits on null, so the single check below covers a missing station,
        // feature or feed.
        val feature = station?.let { it.getFeatureById(featureId) }
        val feed = feature?.let { it.getFeedById(feedId) }

        // Check for required objects
        if (station == null || feature == null || feed == null) {
            callback.invoke(null)
            return
        }

        // Create the OD feed
        val odFeed = ODFeedRepo.createFeed(station, feature, feed)

        // Fetch the OD items
        if (odFeed != null) {
            // Runs on the main dispatcher; load suspends and its result, possibly null, goes to
            // the callback. When createFeed returns null no callback is made.
            CoroutineScope(Dispatchers.Main).launch {
                odFeed.load().let {
                    callback.invoke(it)
                }
            }
        }
    }

    fun loadOdFeeds(
        stationId: String,
        featureId: String,
        callback: (List<ODItem>?) -> Unit
    ) {
        // Find the relevant objects
        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.let { it.getFeatureById(featureId) }

        // Check for required objects
        if (station == null || feature == null) {
            callback.invoke(null)
            return
        }

        // Check that there are feeds
        feature.feeds?.let { feeds ->
            if (feeds.isNotEmpty()) {
                // Feeds that createFeed can't build are dropped; if all are dropped the callback
                // receives an empty list rather than null.
                val odFeeds = arrayListOf<ODFeed>()
                feeds.forEach {
                    ODFeedRepo.createFeed(station, feature, it)?.let {
                        odFeeds.add(it)
                    }
                }
                Logger.info(this, "Loading OD feeds...")
                CoroutineScope(Dispatchers.Main).launch {
                    odFeeds.map {
                        // All feeds load concurrently in the launched scope and awaitAll returns
                        // results in the same order as odFeeds; an exception from any load fails
                        // the whole coroutine, so the callback isn't reached.
                        async {
                            it.load()
                        }
                    }.awaitAll().let {
                        // Results are concatenated in feed order with null results counted as
                        // empty: [x, y], null and [z] merge to [x, y, z].
                        var mergedList: List<ODItem> = listOf()
                        it.forEach {
                            mergedList = mergedList + (it ?: emptyList())
                        }
                        callback.invoke(mergedList)
                    }
                }
            } else {
                // An empty feed list and a missing one both give null.
                callback.invoke(null)
            }
        } ?:
        callback.invoke(null)
    }

    fun startOdSearch(
        stationId: String,
        featureId: String,
        query: String,
        callback: (List<ODItem>?) -> Unit
    ): Station.Feed {
        // Find the relevant objects
        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.let { it.getFeatureById(featureId) }
        val searchFeed = Station.Feed()
        searchFeed.title = "Search"
        // The query is URL-encoded as UTF-8 before replacing #QUERY#, and URLEncoder turns spaces
        // into '+', so "drive time" becomes drive+time. The url stays null when there is no
        // feature or it has no search URL.
        searchFeed.url = feature?.let { it.searchUrl?.replace("#QUERY#", URLEncoder.encode(query, "UTF-8")) }

        // Check for required objects
        if (station == null || feature == null) {
            // The returned Feed carries failed = true for callers that check it, alongside the
            // null callback.
            callback.invoke(null)
            searchFeed.failed = true
            return searchFeed
        }

        val featureTitle = feature.title
        val searchTitle = searchFeed.title
        // Tokens in the URL are replaced through replaceUrlTokens; if the URL can't be parsed the
        // unreplaced URL is used, and if there is none the search fails the same way as above.
        val liveUrl = try {
            URL(searchFeed.url).replaceUrlTokens()
        } catch (e: MalformedURLException) {
            Logger.error(
                this@AppContentManager,
                e,
                "Could not apply dynamic url parameters"
            )
            searchFeed.url ?: run {
                callback.invoke(null)
                searchFeed.failed = true
                return searchFeed
            }
        }

        // Create the OD feed
        val odFeed = ODFeed(
            station,
            feature,
            searchFeed,
            FeedOptions(
                feedSource = FeedSource(
                    FeedConfig(
                        name = "$featureTitle : $searchTitle ODFeed",
                        url = liveUrl
                    )
                )
            )
        )

        // Fetch the OD items
        CoroutineScope(Dispatchers.Main).launch {
            // The feed is built here rather than by the repo, so loading always starts; searchFeed
            // is returned to the caller before loading finishes.
            odFeed.load().let {
                callback.invoke(it)
            }
        }
        return searchFeed
    }

    fun loadNewsFeed(
        stationId: String,
        featureId: String,
        feedId: String,
        callback: (List<NewsItem>?) -> Unit
    ) {
        // Find the relevant objects
        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.let { it.getFeatureById(featureId) }
        val feed = feature?.let { it.getFeedById(feedId) }

        // Check for required objects
        if (station == null || feature == null || feed == null) {
            callback.invoke(null)
            return
        }

        // Create the News feed
        val newsFeed = NewsFeedRepo.createFeed(station, feature, feed)

        // Fetch News data
        if (newsFeed != null) {
            // Same flow as loadOdFeed: a null callback for missing objects, and no callback when
            // the repo can't build the feed.
            CoroutineScope(Dispatchers.Main).launch {
                newsFeed.load().let {
                    callback.invoke(it)
                }
            }
        }
    }

    fun startNewsSearch(
        stationId: String,
        featureId: String,
        query: String,
        callback: (List<NewsItem>?) -> Unit
    ): Station.Feed? {
        // News search is handled wholly by NewsFeedRepo, which builds the returned Feed and calls
        // the callback.
        val sf = NewsFeedRepo.startNewsSearch(stationId, featureId, query, callback)
        return sf
    }

    fun loadYouTubeFeed(
        stationId: String,
        featureId: String,
        feedId: String,
        callback: (List<YouTubeItem>?) -> Unit
    ) {

        // Find the relevant objects
        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.let { it.getFeatureById(featureId) }
        val feed = feature?.let { it.getFeedById(feedId) }

        // Check for required objects
        if (station == null || feature == null || feed == null) {
            callback.invoke(null)
            return
        }

        // Create the YouTube feed
        val ytFeed = YouTubeFeedRepo.createFeed(station, feature, feed)

        // Fetch YouTube data
        if (ytFeed != null) {
            // Same flow as loadOdFeed, with the repo-built YouTube feed.
            CoroutineScope(Dispatchers.Main).launch {
                ytFeed.load().let {
                    callback.invoke(it)
                }
            }
        }
    }

    fun loadSocialFeed(
        stationId: String,
        featureId: String,
        callback: (List<SocialItem>?) -> Unit
    ) {
        // Find the relevant objects
        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.let { it.getFeatureById(featureId) }

        // Check for required objects
        if (station == null || feature == null) {
            callback.invoke(null)
            return
        }

        // Create the Social feed
        val socialFeed = SocialFeedRepo.createFeed(station, feature)

        // Fetch Social data
        if (socialFeed != null) {
            // Same flow as loadOdFeed, except a social feed needs only the station and feature.
            CoroutineScope(Dispatchers.Main).launch {
                socialFeed.load().let {
                    callback.invoke(it)
                }
            }
        }
    }

    // Search
    fun searchOdItems(query: String) : ArrayList<Pair<Int, ODItem>> {
        // Scores every loaded OD item against the query, keeps positive scores and returns them
        // highest first; ties keep the repo's order because sortWith is stable. An empty query
        // returns an empty list without scanning.
        val scoredList = ArrayList<Pair<Int, ODItem>>()
        if (TextUtils.isEmpty(query)) return scoredList
        val list = ODFeedRepo.getODItems()
        for (item in list) {
            val score = scoreMatch(query, item.theTitle, item.theDescription)
            if (score > 0) {
                scoredList.add(Pair(score, item))
            }
        }
        // Highest score first
        scoredList.sortWith { p1, p2 -> p2.first.compareTo(p1.first) }
        return scoredList
    }

    fun searchOdFeeds(query: String, stationId: String): List<Pair<Int, ODFeed>> {
        // Same scoring as searchOdItems, but over this station's OD feeds matched on feed title
        // and description; a station without feeds gives an empty list.
        val scoredList = ArrayList<Pair<Int, ODFeed>>()
        if (query.isEmpty()) return scoredList
        val feeds = ODFeedRepo.getFeedsForStation(stationId)
        if (feeds != null) {
            for (feed in feeds) {
                val score = scoreMatch(query, feed.feed.title, feed.feed.description)
                if (score > 0) {
                    scoredList.add(Pair(score, feed))
                }
            }
        }
        scoredList.sortWith { p1, p2 -> p2.first.compareTo(p1.first) }
        return scoredList
    }

    fun searchYouTubeItems(query: String): List<Pair<Int, YouTubeItem>> {
        val scoredList = ArrayList<Pair<Int, YouTubeItem>>()
        if (query.isEmpty()) return scoredList
        // Matches on the title and description of the wrapped item.
        val list = YouTubeFeedRepo.getYouTubeItems()
        for (item in list) {
            val score = scoreMatch(query, item.item.title, item.item.description)
            if (score > 0) {
                scoredList.add(Pair(score, item))
            }
        }
        scoredList.sortWith { p1, p2 -> p2.first.compareTo(p1.first) }
        return scoredList
    }

    fun searchNewsItems(query: String): List<Pair<Int, NewsItem>> {
        val scoredList = ArrayList<Pair<Int, NewsItem>>()
        if (query.isEmpty()) return scoredList
        val list = NewsFeedRepo.getNewsItems()
        for (item in list) {
            val score = scoreMatch(query, item.theTitle, item.theDescription)
            if (score > 0) {
                scoredList.add(Pair(score, item))
            }
        }
        scoredList.sortWith { p1, p2 -> p2.first.compareTo(p1.first) }
        return scoredList
    }

    fun searchNowPlaying(query: String): List<Pair<Int, NowPlaying>> {
        val scoredList = ArrayList<Pair<Int, NowPlaying>>()
        if (query.isEmpty()) return scoredList
        // Covers the recently played list plus the current track.
        val list = TracksFeedRepo.getRecentlyPlayedPlusNowPlayingList()
        for (item in list) {
            val score = scoreMatch(query, item.theTitle, item.theDescription)
            if (score > 0) {
                scoredList.add(Pair(score, item))
            }
        }
        scoredList.sortWith { p1, p2 -> p2.first.compareTo(p1.first) }
        return scoredList
    }

    fun searchStations(query: String) : ArrayList<Pair<Int, Station>> {
        val scoredList = ArrayList<Pair<Int, Station>>()
        if (TextUtils.isEmpty(query)) return scoredList
        // Matches on each station's title and description.
        val list = StartupFeedRepo.getStations()
        for (item in list) {
            val score = scoreMatch(query, item.theTitle, item.theDescription)
            if (score > 0) {
                scoredList.add(Pair(score, item))
            }
        }
        scoredList.sortWith { p1, p2 -> p2.first.compareTo(p1.first) }
        return scoredList
    }

    fun searchAll(
        query: String
    ) : Pair<List<Pair<Int, ODItem>>, List<Pair<Int, Station>>> {
        // The two searches run independently; each list is sorted on its own and scores aren't
        // compared across them.
        return Pair(
            searchOdItems(query),
            searchStations(query)
        )
    }

    // Scoring
    private fun scoreMatch(query: String, title: String?, description: String?): Int {
        // Points are added for the cleaned title equalling the query ignoring case (200) or
        // containing it (100), the description containing the query case-sensitively (40), then,
        // per query word, a title equal to it (10) or containing it (5) and a description
        // containing it (2). Query "rock" with title "Rock" and description "classic rock" scores
        // 200+40+10+2 = 252. Only title and description are cleaned, so "rock!" can't equal
        // "Rock".
        var score = 0

        // Split the query into words
        val queryWords = query.split("\\s+".toRegex()).toTypedArray()

        // Remove all punctuation characters
        val cleanedTitle =
            title?.replace("[^A-Z\u00c0-\u00dca-z\u00e0-\u00fc0-9 ]".toRegex(), "")?.trim { it <= ' ' }
        // Everything except ASCII letters, the two listed accented-letter ranges, digits and
        // spaces is stripped, then surrounding whitespace and control characters are trimmed:
        // "Rock & Roll!" becomes "Rock  Roll" with two spaces.
        val cleanedDescription =
            description?.replace("[^A-Z\u00c0-\u00dca-z\u00e0-\u00fc0-9 ]".toRegex(), "")?.trim { it <= ' ' }

        // Check for exact phrase match in the title
        if (cleanedTitle != null && cleanedTitle.equals(query, ignoreCase = true)) {
            score += 200 // High score for an exact phrase match
        } else if (cleanedTitle != null && cleanedTitle.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault()))) {
            score += 100 // Moderate score for partial phrase match in the title
        }

        // Check for a phrase match in the description
        if (cleanedDescription != null && cleanedDescription.contains(query)) {
            score += 40 // Moderate score for partial phrase match in the description
        }

        // Additional scoring based on the number of matching words
        for (word in queryWords) {
            if (cleanedTitle != null && cleanedTitle.equals(word, ignoreCase = true)) {
                score += 10 // Score for a matching word in the title
            } else if (cleanedTitle != null &&
                cleanedTitle.lowercase(Locale.getDefault()).contains(word.lowercase(Locale.getDefault()))
            ) {
                score += 5 // Lower score for partial word match in the title
            }
            if (cleanedDescription != null && cleanedDescription.contains(word)) {
                score += 2 // Score for a matching word in the description
            }
        }

        return score
    }

    /*
    PRIVATE
     */

    private fun hasAdvertsInStream(): Boolean {
        // True if any advert on the current station has type IN_STREAM; false without a station or
        // adverts.
        var hasInStream = false
        getCurrentStation()?.adverts?.let {
            for (advert in it) {
                if (advert.type == AdvertType.IN_STREAM) {
                    hasInStream = true
                }
            }
        }
        return hasInStream
    }

    /**
     * Publishes nothing without a current station. When the player's current service is that
     * station, a detail is built and sent to both the LiveData and the notification; otherwise the
     * notification's existing detail is mirrored into the LiveData unchanged.
     */
    private fun updateDetail(nowPlaying: NowPlaying?, episode: Episode?) {
        // Defer detail propagation until privacy consent is resolved
        if (consentGated && isPrivacyConsentPending()) return
        val station = getCurrentStation() ?: return
        if (PlayerHolder.getCurrentService() == station) {
            val detail = buildNowPlayingDetail(nowPlaying, episode, station, adBreakStarted)
            detailLiveData.postValue(detail)
            PlayerHolder.setNotificationDetail(detail)
        } else {
            detailLiveData.postValue(PlayerHolder.getNotificationDetail())
        }
    }

    private fun buildNowPlayingDetail(
        nowPlaying: NowPlaying?,
        episode: Episode?,
        station: Station?,
        adBreak: Boolean
    ): ScheduleChange {

        // Precedence is ad break, then track, then episode, then the bare station. The placeholder
        // resource comes from the current station's id, even when a different station was passed.
        return if (adBreak) {
            ScheduleChange(
                title = LanguagesFeedRepo.getStrings().advert,
                imageUrl = station?.lockScreenLogoUrl,
                placeholderImageRes = getCurrentStation()?.stationId?.let {
                    StationIconUrlBuilder(it).build()
                },
                subTitle = ""
            )
        } else if (nowPlaying != null) {
            ScheduleChange(
                title = nowPlaying.trackTitle,
                subTitle = nowPlaying.trackArtist,
                imageUrl = nowPlaying.trackImageUrl,
                placeholderImageAddr = getDefaultImageUrl(FeatureType.TRACK),
                placeholderImageRes = getFeatureImageResId(FeatureType.TRACK)
            )
        } else if (episode != null) {
            // The episode image falls back from square to widescreen to the station's lock screen
            // logo, and the subtitle is the station title.
            ScheduleChange(
                title = episode.episodeTitle,
                subTitle = station?.title,
                imageUrl = episode.squareImage ?: episode.widescreenImage ?: station?.lockScreenLogoUrl,
                placeholderImageAddr = getDefaultImageUrl(FeatureType.SCHEDULE),
                placeholderImageRes = getFeatureImageResId(FeatureType.SCHEDULE)
            )
        } else {
            ScheduleChange(
                title = station?.title,
                imageUrl = station?.lockScreenLogoUrl,
                placeholderImageRes = getCurrentStation()?.stationId?.let {
                    StationIconUrlBuilder(it).build()
                },
                subTitle = ""
            )
        }
    }

    private fun buildServiceDetail(service: PlayerService?, adBreak: Boolean): ScheduleChange {

        // During an ad break a non-station service shows the advert title with its own image;
        // otherwise its title with a type-specific description from getServiceDescription.
        return if (adBreak) {
            ScheduleChange(
                title = LanguagesFeedRepo.getStrings().advert,
                imageUrl = service?.imageUrl,
                placeholderImageRes = service?.imageErrorRes,
                subTitle = ""
            )
        } else {
            ScheduleChange(
                title = service?.title,
                subTitle = getServiceDescription(service),
                imageUrl = service?.imageUrl,
                placeholderImageRes = service?.imageErrorRes
            )
        }
    }

    /**
     * Only Station, ODItem and Episode get a description, and any other service or null gives
     * null. An OD item's publish date is parsed and reformatted as day, abbreviated month and
     * four-digit year; an unparseable date leaves null.
     */
    private fun getServiceDescription(service: PlayerService?): String? {
        var description: String? = null
        if (service != null) {
            if (service is Station) {
                description = service.description
            } else if (service is ODItem) {
                service.publishDate?.let {
                    DateParser.parse(it)?.let { pubDate ->
                        description = DateFormatter.format(pubDate, pattern = "d MMM yyyy")
                    }
                }
            } else if (service is Episode) {
                description = service.programmeDate
            }
        }
        return description
    }
}
