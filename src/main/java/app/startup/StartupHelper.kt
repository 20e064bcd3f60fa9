/*
 * Runs app startup as a chain of asynchronous steps. initialise registers a StartupCallback and
 * reports at once when both the app instance and core are ready, changing station first if
 * isDeepLinkEllaRex holds. Otherwise it initialises core and continues in onCoreLoaded, which
 * fetches the advertising id, configures AppContentManager, loads the language, style and startup
 * feeds, and then sets up strings, content, player error text, cast, location, settings, tracking
 * and the login flow. When the login flow finishes, configureAfterLogin may wait for a location;
 * startWithStation then picks a station, loadContentFeeds loads that station's feeds, and
 * finishStartup marks the instance ready, notifies and starts the deferred feeds. Every status is
 * sent through notifyCallbacks, which empties the callback list, so a callback hears one status
 * per registration.
 */
package app.startup

import android.webkit.WebView
import adverts.fetchAdvertisingId
import ads.AdvertsSetup
import app.AppInstanceManager
import app.AppInstanceManager.AppInstance
import app.appcontext.AppContextHolder
import appcore.Core
import appcore.CoreProvider
import build.BuildInfo
import buildinfo.BuildInfoProvider
import cast.CastConfig
import cast.CastController
import com.renvolia.framework.feed.FeedController
import com.renvolia.framework.feed.FeedJob
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.cmp.TACMPRepo
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.styles.StylesFeedRepo
import com.renvolia.templateapp.view.activity.home.HomeActivity
import config.CoreConfig
import app.content.AppContentManager
import app.status.StatusListener
import app.rating.AppRateSetup
import deeplink.DeepLinkHolder
import delegates.CmpRepoDelegate
import favourites.FavouritesRepo
import frequencies.EventRepo
import geolocation.LocationEvent
import geolocation.LocationListener
import hero.HeroSlidesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import location.LocationManager2
import logging.Logger
import login.LoginConfigurator
import login.LoginFlow
import app.metadata.MetaDataRepo
import playback.PlayerErrorState
import player.PlayerHolder
import playback.PlayerService
import player.PlayerProvider
import playerutil.PlayerUtilRepo
import app.playlist.PlaylistPresenter
import analytics.PositionProviderRegistry
import app.push.PushTopicManager
import schedule.SchedulerProvider
import app.search.SearchRepo
import settings.AppSettingsHolder
import setup.ContentSetup
import status.StatusCallback
import strings.CoreStrings
import time.TimeSetup
import tracking.EventTracker
import wearable.WearableManager
import wearsync.WearSyncHandler

/// ---------------------------------------------------------------
/// StartupHelper
/// ---------------------------------------------------------------

class StartupHelper {

    /**
     * Callbacks waiting for the outcome of the current startup. initialise fills the list and
     * notifyCallbacks empties it right after delivering a status, so a caller that wants a second
     * status must register again.
     */
    private val callbacks = ArrayList<StartupCallback>()

    /// ---------------------------------------------------------------
    /// Struct - StartupCallback
    /// ---------------------------------------------------------------

    interface StartupCallback : StatusCallback<StartupCallback.Status> {

        // STATUS_INITIALISED follows a full startup or a deep-link station change.
        // ALREADY_INITIALISED means nothing needed doing. STATUS_UNEXPECTED_ERROR follows a failed
        // core initialisation, a null core, or core feeds that did not all load.
        enum class Status {
            STATUS_INITIALISED,
            ALREADY_INITIALISED,
            STATUS_UNEXPECTED_ERROR
        }
    }

    /// ---------------------------------------------------------------
    /// Delegate - cmpRepo
    /// ---------------------------------------------------------------

    val cmpRepo: TACMPRepo by CmpRepoDelegate()

    /// ---------------------------------------------------------------
    /// Function - initialise
    /// ---------------------------------------------------------------

    fun initialise(
        callback: StartupCallback,
        core: CoreProvider<CoreConfig>,
        player: PlayerProvider<PlayerService>,
        appInstance: AppInstance
    ) {

        // Without this check, registering the same callback twice before a status is sent would
        // make notifyCallbacks call it twice. contains compares with equals, which is identity for
        // anonymous objects.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }

        // Push topics are initialised on every call, on the already-initialised path as well,
        // before any branch reports a status.
        PushTopicManager.init(appInstance.getApplication(), appInstance.getAppSettings())

        // Startup is skipped only when both are ready. If just one of them is ready, the whole
        // core initialisation path runs again.
        if (appInstance.isReady() && core.isInitialised()) {
            // When a deep link names a known station that differs from the current one, the
            // station is changed before STATUS_INITIALISED is sent. The status is sent even if the
            // change fails, because changeStationFromDeepLink runs its completion in every case.
            if (isDeepLinkEllaRex()) {
                changeStationFromDeepLink {
                    notifyCallbacks(StartupCallback.Status.STATUS_INITIALISED)
                }
            } else {
                notifyCallbacks(StartupCallback.Status.ALREADY_INITIALISED)
            }
        } else {

            // Web debugging is set up before core initialisation, so it is in place on any path
            // that reaches onCoreLoaded.
            enableWebDebugging(BuildInfoProvider.getBuildInfo(appInstance.getApplication()), appInstance.getApplication())

            // Core reports through this listener. ALREADY_INITIALISED and STATUS_INITIALISED both
            // continue into onCoreLoaded; any other status ends startup with
            // STATUS_UNEXPECTED_ERROR.
            core.initialise(appInstance.getCoreConfig(), object : StatusListener {

                override fun onStatusChanged(status: StatusListener.Status) {
                    when (status) {

                        StatusListener.Status.ALREADY_INITIALISED -> {
                            Logger.info(this, "Core was already initialised")
                            onCoreLoaded(appInstance, core.getCore())
                        }

                        StatusListener.Status.STATUS_INITIALISED -> {
                            Logger.info(this, "Core initialisation completed successfully")
                            // Only a fresh initialisation hands the player service to the
                            // provider. On ALREADY_INITIALISED the provider keeps whatever service
                            // it held.
                            player.setPlayerService(appInstance.getPlayerService())
                            onCoreLoaded(appInstance, core.getCore())
                        }

                        else -> {
                            Logger.warn(this, "There was a problem initialising Core")
                            notifyCallbacks(StartupCallback.Status.STATUS_UNEXPECTED_ERROR)
                        }

                    }
                }

            })
        }

    }

    /// ---------------------------------------------------------------
    /// Function - onCoreLoaded
    /// ---------------------------------------------------------------

    private fun onCoreLoaded(appInstance: AppInstance, core: Core?) {

        // CORE //

        if (core != null) {

            // Grab ADID and configure the core
            appInstance.getApplication().fetchAdvertisingId { googleAdvertisingId ->

                Logger.debug(this, "googleAdvertisingId :- $googleAdvertisingId")

                // AppContentManager must be configured before anything below reads from it. The
                // rest of startup therefore runs inside the advertising id callback, after the id
                // is known.
                AppContentManager.setupWith(
                    core,
                    appInstance.getAppName(),
                    "demo",
                    "YOUR_API_KEY",
                    appInstance.getAppId(),
                    contentListener = appInstance.getContentListener(),
                    advertisingId = googleAdvertisingId,
                    cmpRepo = cmpRepo,
                    settingsId = appInstance.getAppSettingsConfig().getSettingsId()
                )

                AdvertsSetup.setup()

                /// LOAD ASSET FEEDS
                /// ----------------------------------------------------------
                /// languages, styles and startup

                val loadAssetDate = TimeSetup.getLastUpdateTime(appInstance.getApplication())
                val lastAssetDate = AppContentManager.getAppVersionCode()

                var forceDownload = false

                // The stored value from getAppVersionCode is compared with the last update time.
                // With an update time of 200 against a stored 150, forceDownload becomes true and
                // content is force refreshed; setAppVersionCode later saves 200, so the next
                // launch compares against it.
                if (loadAssetDate > lastAssetDate) {
                    forceDownload = true
                }

                Logger.info(this, "Loading template app core feeds...")

                // A new main-thread scope is created for the feed run. The three core feeds start
                // together in it and the outcome arrives through onResult.
                CoroutineScope(Dispatchers.Main).launch {

                    val thisRun =
                        startFeedsAsync(
                            coroutineScope = this,
                            feeds = arrayListOf(
                                LanguagesFeedRepo.getFeed(),
                                StylesFeedRepo.getFeed(),
                                StartupFeedRepo.getFeed()
                            )
                        )

                    thisRun.onResult {

                        // Work happens only once the run reports finished; onResult calls before
                        // that do nothing.
                        if (thisRun.isFinished()) {

                            // If an app instance is already marked ready, this run's result is
                            // dropped. No setup happens and no callback is notified from this
                            // path, and the run is not disposed.
                            val alreadyAGlobalInstance =
                                (AppInstanceManager.current()?.isReady() ?: false)

                            if (!alreadyAGlobalInstance) {

                                Logger.info(thisRun, "Template app core Feeds finished loading")

                                // The run is disposed before its results are used, so it raises no
                                // further onResult calls.
                                thisRun.dispose()

                                // These strings are read once and reused for CoreStrings, the
                                // player error messages and LocationManager2.
                                val appLanguageStrings = LanguagesFeedRepo.getStrings()

                                // setup coreStrings
                                CoreStrings.setStrings(appLanguageStrings, appInstance.getApplication())

                                // setup content
                                ContentSetup.init(
                                    appInstance.getApplication(),
                                    AppContentManager.getContentConfig(),
                                    AppContentManager.getContentSettings()
                                )

                                // forceRefresh is issued before ContentSetup.start, so the refresh
                                // applies to the content that starts below.
                                if (forceDownload) {

                                    ContentSetup.forceRefresh()
                                }

                                // The update time is saved even when some feeds failed, so a
                                // partial load does not force a refresh on the next launch.
                                AppContentManager.setAppVersionCode(loadAssetDate)

                                // Content starts whether or not the core feeds all loaded.
                                ContentSetup.start()

                                // If some core feeds fail, content is still set up, but startup
                                // reports STATUS_UNEXPECTED_ERROR and stops before cast, location,
                                // tracking and login are set up.
                                if (!thisRun.isSuccessful()) {
                                    Logger.info(
                                        thisRun,
                                        "Not all template app core feeds were able to load"
                                    )
                                    // failed to load/update asset feeds
                                    notifyCallbacks(StartupCallback.Status.STATUS_UNEXPECTED_ERROR)
                                } else {
                                    Logger.info(
                                        thisRun,
                                        "All template app core feeds loaded successfully"
                                    )
                                    // set player strings
                                    val playerService = appInstance.getPlayerService()
                                    // The error state is built from the current global instance's
                                    // application, not from appInstance, and the player service
                                    // then carries it.
                                    val nf = PlayerErrorState(AppInstanceManager.current()?.getApplication())
                                    // Missing strings become empty messages rather than null.
                                    nf.setNoConnectionMessage(appLanguageStrings.misc_no_connection ?: "")
                                    nf.setErrorMessage(appLanguageStrings.error ?: "")
                                    playerService.setErrorState(nf)

                                    // cast provider setup //
                                    initCastProvider()

                                    // LocationManager2 gets its strings here, before
                                    // configureAfterLogin may request a location.
                                    LocationManager2.init(appLanguageStrings)

                                    AppSettingsHolder.init(appInstance)

                                    val contentListener = appInstance.getContentListener()
                                    // The content listener is updated with the tracking config
                                    // only after the startup feed has loaded it.
                                    contentListener.update(AppContentManager.getTrackingConfig())

                                    // track metrics
                                    EventTracker.init(core, "demo", "YOUR_API_KEY", appInstance.getApplication())

                                    // the rating prompt, as the startup feed's rating config sets it
                                    AppRateSetup.setup(appInstance.getApplication(), AppContentManager.getContextualRatingConfig())

                                    // Routes to the start screen only when there is a current
                                    // activity; otherwise the lambda does nothing.
                                    val forwardToHomeUsingApp: () -> Unit = {

                                        val thisApp = AppLifecycleManager.getCurrentActivity()

                                        if (thisApp != null) {
                                            StartupNavigator.routeStartup(thisApp)
                                        }

                                    }

                                    // Gives the login flow the class to open as home. It looks at
                                    // the home feature from AppContentManager.
                                    val returnTheHomeActivityClass: () -> Class<*> =
                                        {

                                            var homeClass: Class<*> =
                                                HomeActivity::class.java

                                            val home: Startup.Station.Feature? = AppContentManager.getHomeFeature()
                                            if (home != null) {

                                                // Both branches of the when yield HomeActivity, so
                                                // the provider returns that class whatever the home
                                                // feature's type is.
                                                homeClass =
                                                    when (home.type) {
                                                        Startup.FeatureType.HOME -> HomeActivity::class.java
                                                        else -> HomeActivity::class.java
                                                    }
                                            }

                                            homeClass
                                        }

                                    // setup login configs //
                                    LoginFlow.setup(

                                        loginConfig = AppContentManager.getLoginFlowConfig(),

                                        homeActivityClassProvider = returnTheHomeActivityClass,

                                        loginCompleteLaunchHomeProvider = forwardToHomeUsingApp,

                                        appSettingsConfig = appInstance.getAppSettingsConfig(),

                                        finishCallback = {

                                            /// CONTINUE EXECUTION
                                            /// ----------------------------------------------------------
                                            /// Moving on to startup completion

                                            configureAfterLogin(
                                                appInstance,
                                                forwardToHomeUsingApp,
                                                thisRun,
                                                it
                                            )

                                        }

                                    )

                                }
                            }
                        }
                    }
                }
            }

        } else {

            // A null core cannot be configured, so startup ends here with STATUS_UNEXPECTED_ERROR.
            notifyCallbacks(StartupCallback.Status.STATUS_UNEXPECTED_ERROR)
        }
    }

    /// ---------------------------------------------------------------
    /// Function - configureAfterLogin
    /// ---------------------------------------------------------------

    private fun configureAfterLogin(
        appInstance: AppInstance,
        loginCompleteLaunchHomeProvider: () -> Unit,
        thisRun: FeedJob,
        it: Boolean
    ) {

        // Login is configured before the SSO check. The check below then reads config that
        // AppContentManager already holds.
        LoginConfigurator.configure(
            loginConfig = AppContentManager.getLoginConfig(),
            appId = appInstance.getAppId(),
            loginCompleteLaunchHomeProvider = loginCompleteLaunchHomeProvider
        )

        // For SSO login, LoginConfigurator becomes the source of the logged-in user id used by
        // content requests.
        if (AppContentManager.usesSsoLogin()) {

            Logger.info(
                thisRun,
                "App uses Northwind's SSO login, configure core so that user id is taken from northwind user record"
            )

            AppContentManager.setLoggedInUserIdProvider(LoginConfigurator)
        }

        // A location is needed when stream URLs hold latitude and longitude placeholders or when
        // station selection goes by location. With neither, startup continues at once.
        val stationStreamsRequireLatLonParameters =
            AppContentManager.hasHqStreamPlaceholders()
        val stationSelectionUsesLocation =
            AppContentManager.usesLocationForSelection()

        if (!stationStreamsRequireLatLonParameters && !stationSelectionUsesLocation) {

            startWithStation(appInstance)

        } else {

            Logger.info(
                thisRun, "Location is required at startup " + "(stationStreamsRequireLatLonParameters = "
                        + stationStreamsRequireLatLonParameters + ", stationSelectionUsesLocation = "
                        + stationSelectionUsesLocation + ")"
            )

            // Without a current activity no location can be requested, so startup continues
            // without it, as it does when the request fails
            val currentActivity = AppLifecycleManager.getCurrentActivity()
            // Without an activity, no permission or location request can be made, so startup goes
            // on without a location.
            if (currentActivity == null) {
                startWithStation(appInstance)
                return
            }

            // Continue with the station once a location is known or the request failed
            LocationManager2.addListener(object : LocationListener {

                // The listener removes itself on the first UPDATED or REQUEST_FAILED event, so
                // startWithStation runs once per request; other event types are ignored.
                override fun onEvent(evt: LocationEvent) {
                    when (evt.type) {
                        LocationEvent.Type.UPDATED, LocationEvent.Type.REQUEST_FAILED -> {
                            LocationManager2.removeListener(this)
                            startWithStation(appInstance)
                        }

                        else -> {}
                    }
                }
            })

            // The request is made after the listener is added, so an event raised at once is still
            // received.
            LocationManager2.requestLocation(currentActivity)
        }
    }

    /// ---------------------------------------------------------------
    /// Function - loadContentFeeds
    /// ---------------------------------------------------------------

    private fun loadContentFeeds(stationId: String, appInstance: AppInstance) {

        Logger.info(this, "Template app core feeds loaded successfully")

        // getStartupFeeds returns a pair. first holds the feeds that startup waits for; second
        // holds the deferred feeds, which finishStartup starts.
        val contentFeeds = AppContentManager.getStartupFeeds(stationId).first

        // With no content feeds, startup finishes at once and does not wait for cmpRepo.onReady.
        if (contentFeeds.isEmpty()) {
            Logger.info(this, "No template app content feeds to load, initialisation complete")

            finishStartup(appInstance, stationId)

        } else {

            Logger.info(this, "Loading template app content feeds...")

            CoroutineScope(Dispatchers.Main).launch {

                val thisRun =
                    startFeedsAsync(
                        coroutineScope = this,
                        feeds = contentFeeds
                    )

                thisRun.onResult {

                    if (thisRun.isFinished()) {

                        // Unlike the core feed run, this checks appInstance itself. If that
                        // instance is already ready, the result is dropped and finishStartup does
                        // not run again.
                        val alreadyAGlobalInstance = appInstance.isReady()

                        if (!alreadyAGlobalInstance) {

                            thisRun.dispose()

                            Logger.info(thisRun, "Template app content Feeds finished loading")

                            // A failed content feed is only logged; startup still finishes.
                            if (!thisRun.isSuccessful()) {
                                Logger.info(
                                    thisRun,
                                    "Not all template app content feeds were able to load"
                                )

                            } else {
                                Logger.info(
                                    thisRun,
                                    "Template app content feeds loaded successfully"
                                )
                            }

                            // Finishing waits until the CMP repo reports ready.
                            cmpRepo.onReady {
                                finishStartup(appInstance, stationId)
                            }
                        }
                    }
                }
            }
        }
    }

    /// ---------------------------------------------------------------
    /// Function - finishStartup
    /// ---------------------------------------------------------------

    private fun finishStartup(appInstance: AppInstance, stationId: String) {

        // The scheduler, playlist, metadata, hero slides and search are set up before the instance
        // is marked ready, so they are in place when callbacks run.
        SchedulerProvider.setup(stationId)

        PlaylistPresenter.attachPlayer(PlayerHolder)

        MetaDataRepo
            .attach(PlayerHolder)

        HeroSlidesManager.initialize()

        SearchRepo.initialize(stationId)

        // The instance is marked ready before notifying. Callbacks see a ready instance, and later
        // initialise calls take the short path.
        appInstance.setReady(true)

        notifyCallbacks(StartupCallback.Status.STATUS_INITIALISED)

        // Deferred feeds start only after callbacks are notified, so they never delay startup.
        loadDeferredFeeds(
            AppContentManager
                .getStartupFeeds(stationId)
                .second
        )
    }

    /// ---------------------------------------------------------------
    /// Function - determineStationId
    /// ---------------------------------------------------------------

    /**
     * Decides which station id should be used for the current session.
     *
     * @return the stationId of the station that should be selected for the current session
     */
    private fun determineStationId(): String {

        Logger.info(this, "determineCurrentStationId")

        // The priority order is: a valid deep link, then the primary-station rule (the user's
        // default, else the app default), then the stored current station, then the nearest
        // station by location, and last the app default. The result is then checked against known
        // stations.
        var stationId: String?

        // 1. Check if there is a valid deep linked stationId
        val deepLinkStationId: String? = DeepLinkHolder.getStationId()

        // Default station of the app
        val defaultStationId: String = StartupFeedRepo.getDefaultStationId()

        // isDeepLinkEllaRex already requires the id to be known and different from the
        // current station.
        if (deepLinkStationId != null && isDeepLinkEllaRex()) {
            Logger.info(this, "Current stationId will be take from deep link")
            stationId = deepLinkStationId
        } else if (AppContentManager.shouldLaunchOnPrimaryStation()) {
            Logger.info(this, "App should launch on primary station")

            // 2. App should always launch on primary station
            val systemDefaultStationId: String? = AppSettingsHolder.getDefaultStationId()

            // 3. Use default station id for app
            if (systemDefaultStationId == null) {
                Logger.info(
                    this,
                    "No default station set by user, using app default $defaultStationId"
                )
                stationId = defaultStationId
            } else {
                stationId = systemDefaultStationId
            }
        } else {
            // 4. Get the current station id
            stationId = StartupFeedRepo.getCurrentStationId()

            // 5. Station id NOT found check if stationSelection is available
            if (stationId == null) {
                if (AppContentManager.usesLocationForSelection()) {
                    Logger.info(this, "No current station id, select closest station for location")
                    // 6. Station using location for selection, choose the closest station
                    stationId =
                        AppContentManager.findNearestStationId(LocationManager2.locationData.value)
                    if (stationId == null) {
                        // 7. Failed to select a station, default to app default station
                        Logger.info(
                            this,
                            "Could not determine closest station, using app default $defaultStationId"
                        )
                        stationId = defaultStationId
                    }
                } else {
                    // 8. Station has no selection, default to app default
                    Logger.info(this, "No current station id, using app default $defaultStationId")
                    stationId = defaultStationId
                }
            }
        }

        // The chosen id is checked against known stations. With no deep link and no
        // primary-station rule, a stored id "x" that getStationById no longer knows is replaced by
        // defaultStationId.
        if (AppContentManager.getStationById(stationId) == null) {

            // 9. we have determined a station, but it isn't valid, default to app default
            Logger.info(
                this,
                "Current station id $stationId is invalid, using app default $defaultStationId"
            )
            stationId = defaultStationId
        }

        // The default station id is returned without being checked against getStationById itself.
        return stationId
    }

    /// ---------------------------------------------------------------
    /// Function - startWithStation
    /// ---------------------------------------------------------------

    private fun startWithStation(appInstance: AppInstance) {

        val stationId = determineStationId()

        // The station is stored first, because getCurrentStation and the content calls below read
        // the current station.
        StartupFeedRepo.setCurrentStationId(stationId, appInstance.getAppSettings())

        val station = AppContentManager.getCurrentStation()

        if (station != null) {
            Logger.info(this, "Current station is $station")
        }

        /***
         * Kick off the actual Content object call that does content stuff.
         */
        AppContentManager.startContent()

        /**
         * Request the user favourites, if the feature is present.
         */
        if (AppContentManager.getFeaturesByType(Startup.FeatureType.FAVOURITES).firstOrNull() != null) {
            // Favourites are refreshed only when the startup feed has a FAVOURITES feature.
            FavouritesRepo.refresh()
        }

        /// setup player util repo //
        PlayerUtilRepo.setStrings(LanguagesFeedRepo.getStrings())

        // Gets the first FREQUENCIES feature, or null when there is none.
        EventRepo.setFrequenciesFeature(
            AppContentManager.getFeaturesByType(
                Startup.FeatureType.FREQUENCIES
            ).firstOrNull()
        )

        // Push topics are set from the current area and features, which are known only once the
        // station is set.
        PushTopicManager.setupTopics(AppContentManager.getCurrentArea(), AppContentManager.getFeatures())

        // The CMP config must be set before isEnabled is read below.
        cmpRepo.setConfig(AppContentManager.getCmp())

        if (!cmpRepo.isEnabled()) {

            // Position providers are initialised here only when CMP is disabled.
            PositionProviderRegistry.initialise()

        }

        /// WEAR CONNECTION ----------------------------------------------

        WearableManager.setMessageHandler(WearSyncHandler)

        // Content feeds for the chosen station load last, after all station-dependent setup.
        loadContentFeeds(stationId, appInstance)
    }

    /// ---------------------------------------------------------------
    /// Function - initCastProvider
    /// ---------------------------------------------------------------

    private fun initCastProvider() {

        Logger.info(this, "initCastProvider")

        // A null cast id means no cast controller. The id "default" uses CastConfig's own
        // defaults; any other id becomes the receiver application id.
        val castAppId = StartupFeedRepo.getCastApplicationId()
        Logger.debug(this, "Cast ID = $castAppId")

        if (castAppId != null) {

            val ac = AppInstanceManager.current()

            // Without a current global instance, the cast controller is not set and nothing is
            // logged.
            if (ac != null) {
                ac.setCastController(
                    CastController(
                        when (castAppId == "default") {
                            true -> CastConfig()
                            else -> CastConfig(
                                receiverApplicationId = castAppId
                            )
                        }
                    )
                )
            }
        } else {

            Logger.info(this, "No cast ID set")
        }
    }

    /// ---------------------------------------------------------------
    /// Function - changeStationFromDeepLink
    /// ---------------------------------------------------------------

    private fun changeStationFromDeepLink(onComplete: () -> Unit) {

        val deepLinkStationId: String? = DeepLinkHolder.getStationId()

        // With no deep link id, onComplete still runs, so the caller's status is always sent.
        if (deepLinkStationId == null) {

            Logger.warn(this, "Could not change station from deep link stationId == null")
            onComplete()

        } else {

            Logger.info(this, "Changing station as a result of a deep link...")

            // onComplete runs whether the change succeeded or not; a failure is only logged.
            AppContentManager.changeStation(deepLinkStationId) { success: Boolean ->
                if (!success) {
                    Logger.warn(this, "Failed to change station using deeplink")
                }
                onComplete()
            }
        }
    }

    /// ---------------------------------------------------------------
    /// Function - notifyCallbacks
    /// ---------------------------------------------------------------

    private fun notifyCallbacks(status: StartupCallback.Status) {

        // Every callback registered so far gets the same status, in the order it was registered.
        for (i in 0 until callbacks.size) {
            callbacks[i].onStatus(status)
        }

        // Clearing the list after delivery means a later status never reaches a callback that has
        // already been told.
        callbacks.clear()
    }

    /// ---------------------------------------------------------------
    /// Function - isDeepLinkEllaRex
    /// ---------------------------------------------------------------

    /**
     * @return true if a deep link has been set and the deep link stationId is different to the current station
     */
    private fun isDeepLinkEllaRex(): Boolean {

        val deepLinkStationId: String? = DeepLinkHolder.getStationId()

        var safeBool = false

        // Returns true only for a deep link id that names a known station and differs from the
        // current one. With a current station "a", a link to "b" gives true, a link to "a" gives
        // false, and an unknown id gives false. When there is no current station, any known id
        // gives true.
        if (deepLinkStationId != null) {

            if (AppContentManager.getStationById(deepLinkStationId) == null) {

                Logger.warn(deepLinkStationId, "Deep Link stationId $deepLinkStationId is invalid")

            } else if (deepLinkStationId != AppContentManager.getCurrentStation()?.stationId) {

                safeBool = true

            }
        }

        return safeBool
    }

    /// ---------------------------------------------------------------
    /// Function - loadDeferredFeeds
    /// ---------------------------------------------------------------

    private fun loadDeferredFeeds(
        deferredContentFeeds: ArrayList<FeedController<*>>
    ) {

        // An empty list is only logged.
        if (deferredContentFeeds.isEmpty()) {
            Logger.info(this, "No template app deferred content feeds to load")
        } else {

            Logger.info(this, "Loading deferred content feeds")

            // Deferred feeds run in their own main-thread scope, with no ready check and no
            // callback.
            CoroutineScope(Dispatchers.Main).launch {

                val thisRun =
                    startFeedsAsync(
                        coroutineScope = this,
                        feeds = deferredContentFeeds
                    )

                thisRun.onResult {

                    if (thisRun.isFinished()) {

                        thisRun.dispose()

                        // The list passed in is emptied once the run finishes.
                        deferredContentFeeds.clear()

                        if (!thisRun.isSuccessful()) {
                            Logger.info(
                                thisRun,
                                "Not all template app deferred content feeds were able to load"
                            )
                        } else {
                            Logger.info(
                                thisRun,
                                "Template app deferred content feeds loaded successfully"
                            )
                        }

                    }
                }
            }
        }
    }

    /// ---------------------------------------------------------------
    /// Function - enableWebDebugging
    /// ---------------------------------------------------------------

    private fun enableWebDebugging(buildInfo: BuildInfo, context: android.content.Context) {

        // Web debugging and the debug tools start only outside tests and for build types other
        // than "release".
        if (!AppContextHolder.isTesting().get() && buildInfo.getBuildType() != "release") {

            // Enables Chrome remote debugging for every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(true)
            // The dumpapp plugins (bscinfo) of the debug tools.
            bsc.BscManager.start(context)

        }
    }

}
