/*
 * Backs the home screen: loadLayout stores the layout type and navigator host, points the hero
 * view model at this object and loads the home feature, picks the background colour, opens the
 * home destination, binds the sleep timer, attaches the view and publishes the filtered home belt
 * features. Taps from the feature belts arrive through HomeListener, and calls from the hero
 * arrive through the HeroView overrides. Each one either opens a page through the host or passes
 * the request on to HomeView. Host is null until loadLayout runs, so navigation requests made
 * earlier are dropped.
 */
package com.renvolia.templateapp.viewmodel.fragment.home

import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LiveDataProvider
import veltario.model.BeltAction
import veltario.model.BeltItem
import app.ui.binding.ExpandableListener
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.view.HomeHeroVM
import app.content.AppContentManager
import app.content.LazyViewModel
import app.disposable.Disposable
import downloadcore.DownloadRequest
import actions.DialAction
import actions.Email
import actions.ShareTask
import actions.TextMessage
import app.share.Navigator
import app.share.Navigator as NavigatorHost
import app.share.createTrackShare
import app.transitions.PlayerSource
import app.player.SleepTimer
import schedule.SchedulerProvider
import app.sleep.SleepTimerViewModel
import social.SocialProfile
import theme.ThemeColor
import app.home.features.FeatureFilter

class HomeFragmentVM : BaseViewModel<HomeFragmentVM.HomeView>(), HomeHeroVM.HeroView {

    interface HomeView : BaseViewModel.ViewCallbacks<HomeFragmentVM> {
        fun showDialog(title: String?, message: String?, action: String?, cancellable: Boolean)
        fun openLink(link: String, title: String?)
        fun showMetadata(metadata: BeltItem, actions: List<BeltAction>)
        fun showShareTask(shareTask: ShareTask)
        fun openUrl(url: String)
        fun callPhone(telephone: DialAction)
        fun download(downloadRequest: DownloadRequest)
        fun composeEmail(email: Email)
        fun messagePhone(telephone: DialAction)
        fun sendEmail(email: Email)
        fun openPhoneDialer(telephone: DialAction)
        fun emailTo(emailAddresses: Array<out String>?)
        fun showLink(textMessage: TextMessage)
        fun messagePhoneWithText(telephone: DialAction, text: String)
    }

    /**
     * Declared inner so it can reach the outer host, view, strings and setDisposable.
     */
    inner class HomeListener : ExpandableListener {
        override fun onDisposable(disposable: Disposable) {
            setDisposable(disposable)
        }

        override fun onEllaRex(station: Startup.Station, playerSource: PlayerSource?) {
            host?.openItem(
                    Navigator.Page.STATION_CHANGE,
                    item = station.stationId, playerSource = playerSource
            )
        }

        override fun onSocialProfile(socialProfile: SocialProfile) {
            val url = socialProfile.url
            host?.socialHandler?.openUrl(url)
        }

        override fun onEpisode(item: Episode) {
            // Unlike onSlideChanged, this uses first(), which throws when no SCHEDULE feature
            // exists.
            val scheduleFeature = AppContentManager.getFeaturesByType(Startup.FeatureType.SCHEDULE).first()
            val episodesForDay = ScheduleFeedRepo.getEpisodesForDay(item.dayOfTheYear)
            // The detail page gets the day of the year and the episode's position in that day's
            // list. For example, day 45 with the episode third in the list gives Pair(45, 2);
            // indexOf returns -1 when the episode is not found.
            host?.openItem(
                    Navigator.Page.SCHEDULE_DETAIL, scheduleFeature,
                    item = Pair(
                            item.dayOfTheYear,
                            episodesForDay.indexOf(item)
                    )
            )
        }

        override fun onMessagePhone(telephone: DialAction) {
            view?.messagePhone(telephone)
        }

        override fun onComposeEmail(email: Email) {
            view?.composeEmail(email)
        }

        override fun onCallPhone(telephone: DialAction) {
            view?.callPhone(telephone)
        }

        override fun onShareTrack(track: TrackType) {
            // Same share text as elsewhere: an empty string stands in for a missing store URL or
            // share text, and the station name may be null.
            val website = AppContentManager.getGooglePlayStoreUrl() ?: ""
            view?.showShareTask(
                    createTrackShare(
                            strings.share_track_text ?: "", track.title, track.artist, AppContentManager.getCurrentStation()?.name,
                            AppContentManager.twitterHandle, website
                    )
            )
        }

        override fun onLink(link: Startup.Station.Link, feature: Startup.Station.Feature) {
            host?.openItem(
                    Navigator.Page.WEB, feature, item = link
            )
        }

        override fun onMetadata(metadata: BeltItem, actions: List<BeltAction>) {
            view?.showMetadata(metadata, actions)
        }

        override fun onFeature(feature: Startup.Station.Feature) {
            host?.openFeature(feature = feature)
        }

        override fun onNewsItem(item: NewsItem) {
            host?.openItem(
                    Navigator.Page.NEWS_ITEM_DETAIL, item.feature, item.feed, item
            )
        }

        override fun onUrl(url: String) {
            view?.openUrl(url)
        }

        override fun onOnDemand(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
            host?.openChannel(Navigator.Page.ON_DEMAND, feature, channel)
        }

        override fun onYouTubeItem(youTubeItem: YouTubeItem) {
            host?.openItem(
                    Navigator.Page.YOU_TUBE_ITEM_DETAIL, youTubeItem.feature, youTubeItem.feed, youTubeItem
            )
        }

        override fun onSocialItem(socialItem: SocialItem, feature: Startup.Station.Feature) {
            // Social items open on the web page with no feed, only the feature and the item.
            host?.openItem(Navigator.Page.WEB, feature, null, socialItem)
        }

    }

    /**
     * All three lateinit fields must be set before loadLayout, which reads style, and before a
     * track share, which reads strings.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ThemeColor
    val heroVm: HomeHeroVM by LazyViewModel(this, HomeHeroVM::class)
    val secondaryVm: SleepTimerViewModel by LazyViewModel(this, SleepTimerViewModel::class)
    val listener = HomeListener()
    var backgroundColor: String? = null
        private set
    private var host: NavigatorHost? = null
    private var layoutType: Startup.LayoutType? = null

    var features: LiveDataProvider<List<Startup.Station.Feature>>? = null
        private set
    private var disposable: Disposable? = null

    fun loadLayout(layoutType: Startup.LayoutType?, host: NavigatorHost) {
        this.layoutType = layoutType
        this.host = host

        // The hero reports back through the HeroView overrides below, so this object is made its
        // view before the feature loads.
        heroVm.setView(this)
        heroVm.loadFeature(Startup.FeatureType.HOME)

        // Light styles use the card background for theme two and three layouts
        backgroundColor = if (style.type == Styles.StyleType.LIGHT) {
            // For example, LIGHT with THEME_TWO gives cardThemeBackgroundColor, LIGHT with a null
            // layoutType gives primaryBackgroundColor, and any non-LIGHT style gives
            // primaryBackgroundColor whatever the layout.
            if (layoutType == Startup.LayoutType.THEME_TWO || layoutType == Startup.LayoutType.THEME_THREE) {
                style.cardThemeBackgroundColor
            } else {
                style.primaryBackgroundColor
            }
        } else {
            style.primaryBackgroundColor
        }
        host.openDestination(Navigator.Page.HOME, AppContentManager.getHomeFeature())

        secondaryVm.bindSleepTimer(SleepTimer)
        view?.attach(this)

        // A new provider is built on each call; it is bound to the IO scheduler and seeded at once
        // with the filtered belt features.
        features = LiveDataProvider<List<Startup.Station.Feature>>().also {
            it.bind(SchedulerProvider.ioScheduler())
            it.value = FeatureFilter.getHomeBeltFeatures()
        }
    }

    fun startSleepTimer() {
        // Copying the mutable property into a local lets the null check smart-cast it; the same
        // pattern recurs below.
        val host = host
        if (host == null) {
            return
        }

        host.openFeature(
                Navigator.Page.SLEEP_TIMER,
                AppContentManager.getFeaturesByType(Startup.FeatureType.SLEEP_TIMER).first()
        )
    }

    fun setDisposable(disposable: Disposable) {
        this.disposable = disposable
    }

    override fun onSlideChanged(index: Int, pageState: Int) {
        // firstOrNull means a missing schedule feature just ignores the slide change. Here the
        // pair carries the slide index and page state, not a day and list position.
        val scheduleFeature = AppContentManager.getFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()
        if (scheduleFeature != null) {
            val host = host
            if (host == null) {
                return
            }
            host.openItem(
                    Navigator.Page.SCHEDULE_DETAIL, scheduleFeature,
                    item = Pair(index, pageState)
            )
        }
    }

    override fun showMenu(metadata: BeltItem, actions: List<BeltAction>) {
        view?.showMetadata(metadata, actions)
    }

    override fun onCleared() {
        super.onCleared()

    }

    override fun onDestroy() {
        super.onDestroy()

        // Clearing the reference stops a repeated onDestroy from disposing the same object twice.
        disposable?.dispose()
        disposable = null
    }

    override fun openLink(link: String, title: String?) {
        view?.openLink(link, title)
    }

    override fun recordMessage() {
        // The record addresses may be null, and HomeView.emailTo accepts a nullable array.
        view?.emailTo(AppContentManager.getRecordAudioUrls())
    }

    override fun openWhatsApp() {
        // The block runs only when a WhatsApp value exists, and inside it this refers to that
        // value.
        AppContentManager.getWhatsApp()?.apply {
            view?.showLink(TextMessage(this))
        }
    }

    override fun openLinkWithTitle(title: String?, message: String?, action: String?, cancellable: Boolean) {
        view?.showDialog(title, message, action, cancellable)
    }

    override fun openOnDemand(odItem: ODItem) {
        val host = host
        if (host == null) {
            return
        }

        host.openItem(
                Navigator.Page.ON_DEMAND, odItem.feature, odItem.feed,
                odItem
        )
    }

    override fun openProgramme(shareTask: ShareTask) {
        view?.showShareTask(shareTask)
    }

    override fun openUrl(url: String) {
        view?.openUrl(url)
    }

    override fun dialNumber(telephone: DialAction) {
        // An empty string is passed when no SMS prefix is configured.
        view?.messagePhoneWithText(telephone, AppContentManager.getSmsPrefix() ?: "")
    }

    override fun textNumber(telephone: DialAction) {
        view?.openPhoneDialer(telephone)
    }

    override fun startDownload(downloadRequest: DownloadRequest) {
        view?.download(downloadRequest)
    }

    override fun sendEmail(email: Email) {
        view?.sendEmail(email)
    }
}
