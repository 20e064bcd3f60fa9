/*
 * Runs the search screen. setup registers with a PageIndexer, shows the SEARCH page, picks a
 * background color, attaches the view and binds results to SearchRepo's visible features. Typed
 * text goes through searchListener, which records whether the query is empty and launches
 * SearchRepo.search. Taps on results arrive through itemListener, which either closes search and
 * asks the PageIndexer to open a page, or hands share, link, call, email and text actions to the
 * view. onCleared empties SearchRepo and unregisters the listener, and onDestroy disposes the held
 * Disposable.
 */
package com.renvolia.templateapp.viewmodel.fragment.search

import actions.DialAction
import actions.Email
import actions.ShareTask
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LiveDataProvider
import veltario.model.BeltAction
import veltario.model.BeltItem
import app.ui.binding.ScheduleCallback
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM
import app.content.AppContentManager
import app.content.LazyViewModel
import app.disposable.Disposable
import kotlinx.coroutines.launch
import logging.Logger
import app.share.Navigator
import navigation.PageIndexer
import app.share.createTrackShare
import app.transitions.PlayerSource
import listeners.SearchQueryListener
import app.search.SearchRepo
import theme.ThemeColor

class SearchFragmentVM :
    BaseViewModel<SearchFragmentVM.View>(),
    Navigator.PageListener {

    /**
     * Must be assigned before setup, which reads it to choose backgroundColor; reading an
     * unassigned lateinit throws.
     */
    lateinit var style: Styles.Style
    /**
     * Read only by onShare for the share template, so it must be set before the first share tap.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor

    /**
     * Stays null until setup, so navigation requests from itemListener made before setup are
     * skipped by the safe calls.
     */
    private var pageIndexer: PageIndexer? = null
    private var layoutType: Startup.LayoutType? = null
    var backgroundColor: String? = null
        private set
    /**
     * Holds only the latest Disposable passed to setDisposable, and onDestroy disposes that one.
     */
    private var disposable: Disposable? = null
    val queryText = MutableLiveData<String>("")
    /**
     * Starts true to match the empty initial queryText, and is updated on each non-null text
     * change.
     */
    val emptyQuery = MutableLiveData<Boolean>(true)

    val toolbarViewModel: ToolbarViewVM by LazyViewModel(this, ToolbarViewVM::class)

    /**
     * Null until setup creates the provider.
     */
    var results: LiveDataProvider<List<SearchRepo.SearchFeature>>? = null
        private set

    /**
     * The SEARCH page is shown with the first SEARCH feature, or with null when the content has
     * none.
     */
    fun setup(layoutType: Startup.LayoutType?, pageIndexer: PageIndexer) {
        this.layoutType = layoutType
        val feature = AppContentManager.getFeaturesByType(Startup.FeatureType.SEARCH).firstOrNull()
        this.pageIndexer = pageIndexer
        pageIndexer.addListener(this)
        pageIndexer.showPage(page = Navigator.Page.SEARCH, feature = feature)

        // Light styles on the second and third layouts use the card background
        backgroundColor = if (style.type == Styles.StyleType.LIGHT &&
            (layoutType == Startup.LayoutType.THEME_TWO || layoutType == Startup.LayoutType.THEME_THREE)
        ) style.cardThemeBackgroundColor else style.primaryBackgroundColor

        // Attaching comes after backgroundColor is chosen, so the view already sees the final
        // color when it binds.
        view?.attach(this@SearchFragmentVM)

        // Follows the features SearchRepo shows, seeded with whatever it already holds; onCleared
        // empties the repo again.
        results = LiveDataProvider(SearchRepo.visibleFeatures)
        results?.value = SearchRepo.getSearchResults()
        // When there is no current station or no SEARCH feature, the chain yields null, which
        // replaces the initial empty string.
        queryText.setValue(
            AppContentManager.getCurrentStation()
                ?.getFeatureByType(Startup.FeatureType.SEARCH)
                ?.firstOrNull()
                ?.title
        )
    }

    /**
     * Every page selection resets the toolbar title, and a page without a feature clears it.
     */
    override fun onPageSelected(
        page: Navigator.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {
        toolbarViewModel.setTitle(feature?.title)
    }

    /**
     * Removing the listener stops the indexer from calling a cleared model.
     */
    override fun onCleared() {
        super.onCleared()
        SearchRepo.clearResults()
        pageIndexer?.removeListener(this)
    }

    /**
     * Nulling the field after dispose makes a repeated onDestroy do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        disposable = null
    }

    /**
     * Most navigation callbacks close the search UI before opening the target page, so the new
     * page is not left under the search overlay.
     */
    val itemListener = object : ScheduleCallback {
        override fun onNewsItem(item: NewsItem) {
            view?.closeSearch()
            pageIndexer?.let {
                it.openPage(
                    page = Navigator.Page.NEWS_ITEM_DETAIL,
                    feature = item.feature,
                    feed = item.feed,
                    extra = item
                )
            }
        }

        // A missing share template or store URL becomes an empty string, while a missing station
        // name is passed on as null.
        override fun onShare(track: TrackType) {
            val playStoreUrl = AppContentManager.getGooglePlayStoreUrl()
            view?.shareText(
                createTrackShare(
                    strings.share_track_text ?: "",
                    track.title,
                    track.artist,
                    AppContentManager.getCurrentStation()?.name,
                    AppContentManager.getTwitterHandle(),
                    playStoreUrl ?: ""
                )
            )
        }

        override fun onYouTubeItem(youTubeItem: YouTubeItem) {
            view?.closeSearch()
            pageIndexer?.let {
                it.openPage(
                    page = Navigator.Page.YOU_TUBE_ITEM_DETAIL,
                    feature = youTubeItem.feature,
                    feed = youTubeItem.feed,
                    extra = youTubeItem
                )
            }
        }

        override fun onFeatureSelected(feature: Startup.Station.Feature?) {
            view?.closeSearch()
            pageIndexer?.let {
                it.openFeaturePage(
                    page = Navigator.Page.ON_DEMAND_SEARCH,
                    feature = feature
                )
            }
        }

        // Feeds open through openFeedPage, which takes both the feature and the feed.
        override fun onFeedSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
            view?.closeSearch()
            pageIndexer?.openFeedPage(page = Navigator.Page.ON_DEMAND_SEARCH, feature = feature, feed = channel)
        }

        override fun showActions(metadata: BeltItem, actions: List<BeltAction>) {
            view?.showActions(metadata, actions)
        }

        override fun onOpenLink(url: String) {
            view?.openUrl(url)
        }

        override fun onDisposable(disposer: Disposable) {
            setDisposable(disposer)
        }

        override fun onCall(telephone: DialAction) {
            view?.callNumber(telephone)
        }

        override fun onEmail(email: Email) {
            view?.sendEmail(email)
        }

        override fun onText(telephone: DialAction) {
            view?.sendText(telephone)
        }

        // Only the station's id goes along as the extra, together with the optional player source.
        override fun onEllaRex(station: Startup.Station, source: PlayerSource?) {
            view?.closeSearch()
            pageIndexer?.let {
                it.openPage(
                    page = Navigator.Page.STATION_CHANGE,
                    extra = station.stationId,
                    source = source
                )
            }
        }

        override fun onClose() {
            view?.closeSearch()
        }

        override fun onShowMore() {
            view?.showMore()
        }
    }

    val searchListener = object : SearchQueryListener {
        // Submitting is not handled here because a search already runs on every text change.
        override fun onQueryTextSubmit(query: String?): Boolean = false
        // Null text is ignored and emptyQuery keeps its old value. Otherwise each change starts
        // its own coroutine without cancelling earlier ones; typing "a" then "ab" launches two
        // searches. Clearing the field sets emptyQuery to true and still searches the empty
        // string.
        override fun onQueryTextChange(newText: String?): Boolean {
            Logger.log(this, "Searching for $newText")
            newText?.let {
                emptyQuery.setValue(newText.isEmpty())
                viewModelScope.launch {
                    SearchRepo.search(it)
                }
            }
            return true
        }

    }

    /**
     * Replaces the held Disposable without disposing the previous one.
     */
    fun setDisposable(disposable: Disposable) {
        this.disposable = disposable
    }

    /**
     * Every call into this interface goes through the nullable view, so calls are dropped while no
     * view is attached.
     */
    interface View : BaseViewModel.ViewCallbacks<SearchFragmentVM> {

        fun showActions(metadata: BeltItem, actions: List<BeltAction>)
        fun shareText(share: ShareTask)
        fun openUrl(url: String)
        fun callNumber(telephone: DialAction)
        fun sendEmail(email: Email)
        fun sendText(telephone: DialAction)
        fun closeSearch()
        fun showMore()
    }
}
