/*
 * Home screen view model that sends user actions from a hero view model, an item click listener
 * and its own overrides either to the attached HomeView or to the Navigator. setUp must run first:
 * it opens the home destination, stores the navigator, points heroVM back at this object, picks
 * the background colour, attaches the view and builds the feature provider. Both view and
 * navigator are nullable, so every forwarded call does nothing while either is absent. A
 * disposable handed in through the listener is held here and released in cleanUp.
 */
package com.renvolia.templateapp.viewmodel.fragment.home2

import app.home.features.FeatureFilter
import actions.DialAction
import actions.Email
import actions.ShareTask
import actions.TextMessage
import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LiveDataProvider
import app.ui.binding.ExpandableListener
import collections.CollectionUtils2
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
import veltario.model.BeltAction
import veltario.model.BeltItem
import downloadcore.DownloadRequest
import app.share.Navigator
import app.share.createTrackShare
import app.transitions.PlayerSource
import app.disposable.Disposable as Disposable2
import schedule.SchedulerProvider
import app.sleep.SleepTimerViewModel
import social.SocialProfile
import theme.ThemeColor
import kotlin.Pair as IndexPair

/**
 * Home VM
 */
class Home2FragmentVM : BaseViewModel<Home2FragmentVM.HomeView>(),
    HomeHeroVM.HeroView {

    // =================================================================================================
    // Properties
    // =================================================================================================

    private var navigator: Navigator? = null

    // =================================================================================================
    // Callbacks
    // =================================================================================================

    interface HomeView : BaseViewModel.ViewCallbacks<Home2FragmentVM> {
        /**
         * Every method in this interface is called only through view?., so none of them runs while
         * no view is attached.
         */
        fun showEmail(email: Email)
        fun showMetadata(metadata: BeltItem, actions: List<BeltAction>)
        fun openUrl(url: String)
        fun openLink(link: String, type: String?)
        fun dialPhone(telephone: DialAction)
        fun startDownload(downloadCandidate: DownloadRequest)
        fun sendSms(telephone: DialAction)
        fun sendEmail(email: Email)
        fun composeEmailTo(emailAddresses: Array<String>)
        fun callTelephone(telephone: DialAction)
        fun shareContent(share: ShareTask)
        fun shareText(text: TextMessage)
        fun sendSmsMessage(text: DialAction, smsPrefix: String)
        fun showMessage(title: String?, description: String?, image: String?, isRectangle: Boolean)
    }

    /**
     * Part of HeroView; forwards the link and its optional type to the view unchanged.
     */
    override fun openLink(link: String, type: String?) {
        view?.openLink(link, type)
    }

    // =================================================================================================
    // Data
    // =================================================================================================

    lateinit var strings: Languages.Language.Strings
    /**
     * style must be assigned before setUp, which reads style.type; strings must be assigned before
     * a track click, which reads share_track_text.
     */
    lateinit var style: Styles.Style
    lateinit var primaryColor: ThemeColor
    /**
     * Null until setUp picks a colour; only this class can assign it.
     */
    var backgroundColor: String? = null
        private set

    /**
     * Only the last value passed to setDisposable is disposed in cleanUp.
     */
    private var disposable: Disposable2? = null
    /**
     * Null until setUp runs; each call to setUp replaces it with a new provider.
     */
    var featuresSubject: LiveDataProvider<List<Startup.Station.Feature>>? = null
        private set

    // =================================================================================================
    // MVVM
    // =================================================================================================

    val contentVM: SleepTimerViewModel by LazyViewModel<SleepTimerViewModel>(this, SleepTimerViewModel::class)
    /**
     * Both child view models come from LazyViewModel with this object as owner; setUp is the first
     * place in this class that uses heroVM.
     */
    val heroVM: HomeHeroVM by LazyViewModel<HomeHeroVM>(this, HomeHeroVM::class)

    // =================================================================================================
    // Setup
    // =================================================================================================

    fun setUp(type: Startup.LayoutType?, navigator: Navigator?) {
        // Uses the parameter directly, so the home destination opens before the field is updated.
        navigator?.openDestination(Navigator.Page.HOME2, AppContentManager.homeFeature)
        this.navigator = navigator

        // Makes this object the hero's HeroView, so hero actions return through the overrides
        // below.
        heroVM.setView(this)
        heroVM.loadFeature(Startup.FeatureType.HOME2)

        // Light style with THEME_TWO or THEME_THREE gives cardThemeBackgroundColor. Any other
        // case, including a dark style or a null layout type, gives primaryBackgroundColor.
        backgroundColor = if (style.type == Styles.StyleType.LIGHT) {
            if (type == Startup.LayoutType.THEME_TWO || type == Startup.LayoutType.THEME_THREE) {
                style.cardThemeBackgroundColor
            } else {
                style.primaryBackgroundColor
            }
        } else {
            style.primaryBackgroundColor
        }

        // Runs after backgroundColor is set but before featuresSubject is built, so that field is
        // still null or holds the previous provider here.
        view?.attach(this)

        // Subscribes on the IO scheduler and starts with the home belt features from
        // FeatureFilter.
        featuresSubject = LiveDataProvider<List<Startup.Station.Feature>>().also {
            it.subscribeOn(SchedulerProvider.io())
            it.value = FeatureFilter.getHomeBeltFeatures()
        }
    }

    override fun sendEmail(email: Email) {
        view?.sendEmail(email)
    }

    override fun textNumber(telephone: DialAction) {
        view?.callTelephone(telephone)
    }

    /**
     * Does nothing when AppContentManager.whatsApp is null; otherwise sends the value to the view
     * wrapped in a TextMessage.
     */
    override fun openWhatsApp() {
        AppContentManager.whatsApp?.let {
            view?.shareText(TextMessage(it))
        }
    }

    override fun showMenu(metadata: BeltItem, actions: List<BeltAction>) {
        view?.showMetadata(metadata, actions)
    }

    // =================================================================================================
    // Internal
    // =================================================================================================

    fun setDisposable(disposable: Disposable2) {
        this.disposable = disposable
    }

    /**
     * Opens the sleep timer page with the first feature of type SLEEP_TIMER.
     */
    fun openSleepTimer() {
        navigator?.openFeature(
            Navigator.Page.SLEEP_TIMER,
            CollectionUtils2.first(AppContentManager.getFeaturesByType(Startup.FeatureType.SLEEP_TIMER))
        )
    }

    // =================================================================================================
    // Lifecycle
    // =================================================================================================

    override fun cleanUp() {
        // Runs the base cleanup first, then disposes. Setting the field to null means a second
        // cleanUp does not dispose the same object again.
        super.cleanUp()
        disposable?.dispose()
        disposable = null
    }

    override fun recordMessage() {
        // Sends AppContentManager.recordAudioUrls to the view as the list of addresses to compose
        // an email to.
        view?.composeEmailTo(AppContentManager.recordAudioUrls)
    }

    // =================================================================================================
    // Listener
    // =================================================================================================

    inner class ItemClickHandler() : ExpandableListener {

        /**
         * Inner class, so each handler reads the view model's current navigator, view and strings
         * at click time.
         */
        override fun onChannelClick(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
            navigator?.openChannel(Navigator.Page.ON_DEMAND_CHANNELS, feature, channel)
        }

        override fun onEpisodeClick(item: Episode) {
            // Uses the first SCHEDULE feature to open the episode's detail page.
            val feature = CollectionUtils2.first(AppContentManager.getFeaturesByType(Startup.FeatureType.SCHEDULE))
            // The item sent is a pair: the episode's day of the year and its position in that
            // day's episode list.
            val slot = ScheduleFeedRepo.getEpisodesForDay(item.dayOfTheYear)
            navigator?.openItem(
                Navigator.Page.SCHEDULE_DETAIL,
                feature, item = IndexPair(item.dayOfTheYear, slot.indexOf(item))
            )
        }

        override fun onFeatureClick(feature: Startup.Station.Feature) {
            navigator?.openFeature(feature = feature)
        }

        override fun onNewsItemClick(item: NewsItem) {
            // Passes the news item's own feature and feed along with the item.
            navigator
                ?.openItem(Navigator.Page.NEWS_ITEM_DETAIL, item.feature, item.feed, item)
        }

        override fun dialPhone(telephone: DialAction) {
            view?.dialPhone(telephone)
        }

        override fun showMetadata(metadata: BeltItem, actions: List<BeltAction>) {
            view?.showMetadata(metadata, actions)
        }

        override fun onTrackClick(track: TrackType) {
            // A null share text or store URL becomes an empty string; station name and Twitter
            // handle are passed on as they are, possibly null.
            val googlePlayStoreUrl = AppContentManager.googlePlayStoreUrl
            view?.shareContent(
                createTrackShare(
                    strings.share_track_text ?: "",
                    track.title, track.artist,
                    AppContentManager.currentStation?.name,
                    AppContentManager.twitterHandle,
                    googlePlayStoreUrl ?: ""
                )
            )
        }

        override fun onYouTubeItemClick(youTubeItem: YouTubeItem) {
            navigator
                ?.openItem(Navigator.Page.YOU_TUBE_ITEM_DETAIL, youTubeItem.feature, youTubeItem.feed, youTubeItem)
        }

        override fun onSocialProfileClick(socialProfile: SocialProfile) {
            val url = socialProfile.url
            // Nothing opens when the navigator or its socialHandler is null.
            navigator?.socialHandler?.openProfile(url)
        }

        override fun onSocialItemClick(socialItem: SocialItem, feature: Startup.Station.Feature) {
            // Opens the web page with no feed, only the feature and the social item.
            navigator?.openItem(
                Navigator.Page.WEB, feature, null,
                socialItem
            )
        }

        override fun onLinkClick(link: Startup.Station.Link, feature: Startup.Station.Feature) {
            // Opens a web page with the link as the item and no feed.
            navigator?.openItem(Navigator.Page.WEB, feature, item = link)
        }

        override fun openUrl(url: String) {
            view?.openUrl(url)
        }

        override fun showEmail(email: Email) {
            view?.showEmail(email)
        }

        override fun sendSms(telephone: DialAction) {
            view?.sendSms(telephone)
        }

        override fun setDisposable(disposer: Disposable2) {
            // Stores the disposer on the outer view model so that its cleanUp disposes it.
            this@Home2FragmentVM.setDisposable(disposer)
        }

        override fun onEllaRex(station: Startup.Station, playerSource: PlayerSource?) {
            // Opens the STATION_CHANGE page with the station's id as the item, passing the player
            // source on as given.
            navigator
                ?.openItem(Navigator.Page.STATION_CHANGE, item = station.stationId, playerSource = playerSource)
        }
    }

    /**
     * The one handler instance the screen's lists share.
     */
    val listener = ItemClickHandler()

    override fun startDownload(downloadRequest: DownloadRequest) {
        view?.startDownload(downloadRequest)
    }

    override fun onSlideChanged(slideIndex: Int, itemIndex: Int) {
        // Unlike onEpisodeClick, this uses firstOrNull, so the page opens only when a SCHEDULE
        // feature exists. Slide 2 and item 5 become IndexPair(2, 5).
        val feature = CollectionUtils2.firstOrNull(AppContentManager.getFeaturesByType(Startup.FeatureType.SCHEDULE))
        feature?.let {
            navigator?.openItem(
                Navigator.Page.SCHEDULE_DETAIL,
                it,
                item = IndexPair(slideIndex, itemIndex)
            )
        }
    }

    override fun openOnDemand(odItem: ODItem) {
        // Opens the on-demand page with the item's own feature and feed.
        navigator?.openItem(Navigator.Page.ON_DEMAND, odItem.feature, odItem.feed, odItem)
    }

    override fun openLinkWithTitle(title: String?, subtitle: String?, url: String?, showTitle: Boolean) {
        // Arguments go across by position: subtitle to description, url to image and showTitle to
        // isRectangle.
        view?.showMessage(title, subtitle, url, showTitle)
    }

    override fun openProgramme(shareTask: ShareTask) {
        view?.shareContent(shareTask)
    }

    override fun openUrl(url: String) {
        view?.openUrl(url)
    }

    override fun dialNumber(telephone: DialAction) {
        // Passes AppContentManager.smsPrefix, or an empty string when it is null, together with
        // the telephone action.
        view?.sendSmsMessage(telephone, AppContentManager.smsPrefix ?: "")
    }
}
