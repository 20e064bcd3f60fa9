/*
 * Drives the home screen by building and wiring its child view models. strings and style must be
 * assigned before start, because setupDrawer copies them and reading an unset lateinit throws.
 * start runs in this order: it stores the layout type and social handler, attaches the controller,
 * navigates home when a home feature exists, and starts tracking. It then sets up the toolbar,
 * play bar and drawer, builds the advert configs and binds the view. Last, it handles either an
 * explicit page or a pending push. Disposables collected through playBarListener are disposed in
 * onCleared.
 */
package com.renvolia.templateapp.viewmodel.activity.home

import adserver.AdServerProvider
import adswizz.AdsWizzProvider
import privizo.AdvertConfig
import privizo.AdvertEvent
import adview.AdvertAction
import adview.AdvertListener
import app.core.viewmodel.BaseViewModel
import com.renvolia.framework.adverts.google.admanager.AdManagerProvider
import com.renvolia.framework.adverts.google.admob.AdMobProvider
import com.renvolia.framework.adverts.triton.TritonProvider
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.DrawerVM
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import com.renvolia.templateapp.viewmodel.view.toolbar.hometoolbar.HomeToolbarViewVM
import app.content.AppContentManager
import app.content.LazyViewModel
import app.content.replaceAreaTokens
import controller.ControllerVM
import app.disposable.Disposable
import app.transitions.PlayerSource
import app.push.PushTopicManager
import share.NavigationManager
import app.share.Navigator
import app.share.SocialHandler
import station.StationView
import theme.ThemeColor
import app.analytics.Tracker

class HomeActivityVM : BaseViewModel<HomeActivityVM.View>() {

    // region View Handlers
    interface View : BaseViewModel.ViewCallbacks<HomeActivityVM>, StationView {
        fun onToolbarClick()
        fun onMenuClick()
        fun onBackPressed()
        fun onSleepTimer()
    }
    // endregion

    // region Properties
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ThemeColor
    /**
     * Kept only to pass into drawer.setup; null is passed through as is.
     */
    private var layoutType: Startup.LayoutType? = null
    // endregion

    // region Ad Configs
    var adManagerBanner: AdvertConfig? = null
        private set
    var admobBanner: AdvertConfig? = null
        private set
    var aimBanner: AdvertConfig? = null
        private set
    var liveAudioPreRoll: AdvertConfig? = null
        private set
    var tritonBanner: AdvertConfig? = null
        private set
    var adswizzCompanion: AdvertConfig? = null
        private set
    // endregion

    // region Child View Models
    val drawer: DrawerVM by LazyViewModel(this, DrawerVM::class)

    val toolbar: HomeToolbarViewVM by LazyViewModel(this, HomeToolbarViewVM::class)

    val playBar: PhoneAndTabletPlayBarVM by LazyViewModel(this, PhoneAndTabletPlayBarVM::class)
    // endregion

    // region Functional Properties
    private val disposables = mutableListOf<Disposable>()
    /**
     * Holds the handler given to start as fpi, so that onCleared can tell whether
     * NavigationManager still uses it.
     */
    private var playInfo: SocialHandler? = null

    val controller: ControllerVM by LazyViewModel(this, ControllerVM::class)
    // endregion

    // region Public Methods
    fun start(
        layoutType: Startup.LayoutType?,
        fpi: SocialHandler,
        playBarHostView: PhoneAndTabletPlayBarVM.PlayBarHost,
        expandPlayBar: Boolean,
        navigateTo: Navigator.Page?
    ) {
        this.layoutType = layoutType
        this.playInfo = fpi
        controller.attach(view)
        AppContentManager.getHomeFeature()?.let {
            NavigationManager.navigateHome(fpi, Navigator.Page.HOME, it)
        }
        initTracking()
        setupToolbar()
        setupPlayBar(playBarHostView, expandPlayBar)
        setupDrawer(NavigationManager)
        loadAdverts()
        // Binding after loadAdverts means the view sees the advert configs already built.
        view?.bind(this)
        // An explicit page wins over any pending push. For example, with SLEEP_TIMER the view's
        // onSleepTimer runs and the pending push data is not opened in this call.
        navigateTo?.let {
            handleNavigationEvent(it)
        } ?: run {
            handlePendingNavigation()
        }
    }

    /**
     * Records a HOME screen view only when a home feature exists; otherwise it does nothing.
     */
    fun trackHome() {
        AppContentManager.getHomeFeature()?.let { feature ->
            NavigationManager.trackScreen(Navigator.Page.HOME, feature)
        }
    }

    // endregion

    // region Init Methods
    private fun initTracking() {
        Tracker.Initializer.initialize()
    }
    // endregion

    // region BaseVm Methods
    override fun onCleared() {
        super.onCleared()
        // The handler is cleared only if it is still the one this view model stored, so one
        // installed by another screen is left alone.
        if (NavigationManager.currentHandler == playInfo) NavigationManager.clearHandler()
        playInfo = null
        disposables.forEach { it.dispose() }
    }
    // endregion

    // region Drawer Methods
    private fun setupDrawer(navigationManager: NavigationManager) {
        drawer.setListener(drawerListener)
        // DrawerVM.setup reads its strings and style.
        drawer.strings = strings
        drawer.style = style
        drawer.setup(layoutType, navigationManager)
    }
    // endregion

    // region Toolbar Methods
    private var toolbarListener = object: HomeToolbarViewVM.HomeToolbarListener {
        override fun onBackPressed() { view?.onBackPressed() }
        override fun onLiveIndicatorTap() { view?.onToolbarClick() }
        override fun onToolbarRefresh() { view?.onMenuClick() }
    }

    private fun setupToolbar() {
        toolbar.setListener(toolbarListener)
        toolbar.bind()
    }
    // endregion

    // region PlayBar Methods
    private fun setupPlayBar(host: PhoneAndTabletPlayBarVM.PlayBarHost, expandPlayBar: Boolean) {
        playBar.attach(host, expandPlayBar)
    }

    /**
     * Any disposer the play bar hands over is kept for onCleared. Advert events are ignored, and
     * advert actions are performed when they are not null.
     */
    val playBarListener: AdvertListener = object : AdvertListener {
        override fun onDisposerReady(disposer: Disposable) { disposables.add(disposer) }
        override fun onAdvertEvent(event: AdvertEvent) { }
        override fun onAdvertAction(action: AdvertAction?) { action?.perform() }
    }

    fun collapsePlayBar() {
        playBar.collapse()
    }
    // endregion

    // region Listeners
    private var drawerListener: DrawerVM.DrawerView = DrawerStationListener()
    /**
     * As a nested class rather than an inner one, it has no access to the view model or its view.
     * It only asks NavigationManager to switch station, using the station id and the player
     * source.
     */
    private class DrawerStationListener : DrawerVM.DrawerView {
        override fun onStationSelected(stationItem: Startup.Station, playerSource: PlayerSource?) {
            NavigationManager.navigateTo(
                Navigator.Page.STATION_CHANGE,
                data = stationItem.stationId,
                playerSource = playerSource
            )
        }
    }
    // endregion

    // region Adverts Methods
    private fun loadAdverts() {
        // Null entries, or entries whose source is null, are skipped through return@forEach. Each
        // known banner source fills its own field, and other sources are ignored.
        AppContentManager.getCurrentAdvertsByType(Startup.AdvertType.BANNER)
            .forEach { a ->
                when (a?.source ?: return@forEach) {
                    Startup.AdvertSource.DFP -> {
                        AdvertConfig(
                            provider = AdManagerProvider,
                            type = AdManagerProvider.AdType.BANNER,
                            sizes = listOf(
                                AdManagerProvider.AdSize.BANNER,
                                AdManagerProvider.AdSize.LARGE_BANNER
                            ),
                            configProperties = hashMapOf(
                                "ad_unit_id" to a.publisherId,
                                "ad_params" to a.customParameters.orEmpty().map { p ->
                                    AdManagerProvider.CustomParam(
                                        key = p.key ?: "",
                                        value = (p.value ?: "").replaceAreaTokens()
                                    )
                                }
                            )
                        ).also { adManagerBanner = it }
                    }
                    Startup.AdvertSource.ADMOB -> {
                        AdvertConfig(
                            provider = AdMobProvider,
                            type = AdMobProvider.AdType.BANNER,
                            sizes = listOf(
                                AdMobProvider.AdSize.BANNER
                            ),
                            configProperties = hashMapOf(
                                "ad_unit_id" to a.publisherId,
                                "ad_params" to a.customParameters.orEmpty().map { p ->
                                    AdMobProvider.CustomParam(
                                        key = p.key ?: "",
                                        value = (p.value ?: "").replaceAreaTokens()
                                    )
                                }
                            )
                        ).also { admobBanner = it }
                    }
                    Startup.AdvertSource.AIM_AD_SERVER -> {
                        AdvertConfig(
                            provider = AdServerProvider,
                            type = AdServerProvider.AdType.BANNER,
                            configProperties = hashMapOf("ad_server_host" to a.serverHost, "display_zone" to a.displayZone)
                        ).also { aimBanner = it }
                    }
                    Startup.AdvertSource.TRITON -> {
                        // A Triton banner is built only when the current station's Triton config
                        // has a banner size; otherwise tritonBanner keeps its previous value. For
                        // example, a 320 by 50 size sets x to 320 and y to 50.
                        AppContentManager.getCurrentStation()?.hqTritonSDKConfig?.bannerSize?.let { size ->
                            AdvertConfig(
                                provider = TritonProvider,
                                type = TritonProvider.AdType.BANNER,
                                sizes = listOf(
                                    TritonProvider.AdSize.BANNER.apply {
                                        x = size.width
                                        y = size.height
                                    }
                                )
                            ).also { tritonBanner = it }
                        }
                    }
                    else -> {}
                }
            }

        // For pre-roll adverts, only the AIM ad server source yields a config.
        AppContentManager.getCurrentAdvertsByType(Startup.AdvertType.AUDIO_PREROLL)
            .forEach { a ->
                when (a?.source ?: return@forEach) {
                    Startup.AdvertSource.AIM_AD_SERVER -> {
                        AdvertConfig(
                            provider = AdServerProvider,
                            type = AdServerProvider.AdType.LIVE_AUDIO_PRE_ROLL,
                            configProperties = hashMapOf("ad_server_host" to a.serverHost, "display_zone" to a.displayZone)
                        ).also { liveAudioPreRoll = it }
                    }
                    else -> {}
                }
            }

        // For the AdsWizz server-side type, only the ADSWIZZ_SDK source yields a companion config.
        AppContentManager.getCurrentAdvertsByType(Startup.AdvertType.ADSWIZZ_SERVER_SIDE)
            .forEach { a ->
                when (a?.source ?: return@forEach) {
                    Startup.AdvertSource.ADSWIZZ_SDK -> {
                        AdvertConfig(
                            provider = AdsWizzProvider,
                            type = AdsWizzProvider.AdType.AD_COMPANION,
                            configProperties = hashMapOf(
                                "ad_server_host" to a.serverHost,
                                "display_zone" to a.displayZone
                            )
                        ).also { adswizzCompanion = it }
                    }
                    else -> {}
                }
            }
    }
    // endregion

    // region NewsFeed Methods
    private fun handlePendingNavigation() {
        // Opens the content of a pending push notification, if there is one
        PushTopicManager.getPendingData()?.let { pushData ->
            when (pushData.type) {
                "rss" -> {
                    // A missing article id is looked up as an empty string. Navigation happens
                    // only when the feed repo returns an item.
                    val item = NewsFeedRepo.getNewsItemForId(
                        feedId = pushData.key,
                        articleId = pushData.articleId ?: ""
                    )
                    if (item != null) {
                        NavigationManager.navigateTo(
                            Navigator.Page.NEWS_ITEM_DETAIL,
                            feature = pushData.feature,
                            feed = pushData.feed,
                            data = item
                        )
                    }
                }
                "web" -> {
                    // A minimal WEB feature and a link carrying the push URL are built here, so
                    // that the web page can open without a configured feature.
                    val feature = Startup.Station.Feature().apply {
                        type = Startup.FeatureType.WEB
                    }
                    val link = Startup.Station.Link().apply {
                        url = pushData.url
                    }
                    NavigationManager.navigateTo(
                        Navigator.Page.WEB,
                        feature = feature,
                        data = link
                    )
                    // The pending push is dropped only if it still matches the one just opened, so
                    // newer pending data is kept.
                    PushTopicManager.clearPendingIfMatches(pushData)
                }
                else -> {}
            }
        }
    }

    private fun handleNavigationEvent(navigateTo: Navigator.Page) {
        // Only SLEEP_TIMER has an action; every other page is ignored here.
        when (navigateTo) {
            Navigator.Page.SLEEP_TIMER -> {
                view?.onSleepTimer()
            }
            else -> {}
        }
    }
    // endregion
}
