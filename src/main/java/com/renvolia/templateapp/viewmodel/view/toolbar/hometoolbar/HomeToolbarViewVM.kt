/*
 * Runs the home screen's toolbar: it sets up a child ToolbarViewVM and changes its title, its
 * visibility and three visibility flags whenever the navigator reports a page change. bind must be
 * called first. It wires the child toolbar's callbacks, reads station data from AppContentManager
 * and registers with the HomePageIndexer, which later calls onPageChanged. Callbacks from the
 * child toolbar are passed on to this view model's HomeToolbarListener, and onCleared removes the
 * registration.
 */
package com.renvolia.templateapp.viewmodel.view.toolbar.hometoolbar

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM
import app.content.AppContentManager
import app.content.LazyViewModel as ChildViewModelLazy
import navigation.HomePageIndexer
import app.share.Navigator
import app.search.SearchRepo
import station.StationIdParser

class HomeToolbarViewVM : BaseViewModel<HomeToolbarViewVM.HomeToolbarListener>(),
        Navigator.PageListener {

    private var page: Navigator.Page? = null
    private var stationIdHash: Int? = null
    private var homePageIndexer: HomePageIndexer? = null

    val toolbarVM: ToolbarViewVM by ChildViewModelLazy(this, ToolbarViewVM::class)

    /**
     * Passes the child toolbar's callbacks on to this view model's view callbacks. The player
     * action triggers the bound indexer's social handler share instead.
     */
    private val toolbarListener = object : ToolbarViewVM.ToolbarListener {

        override fun onPlayerAction() {
            homePageIndexer?.socialHandler?.share()
        }

        override fun onLiveIndicatorTap() {
            getViewCallbacks()?.onLiveIndicatorTap()
        }

        override fun onToolbarRefresh() {
            getViewCallbacks()?.onToolbarRefresh()
        }

        override fun onBackPressed() {
            getViewCallbacks()?.onBackPressed()
        }
    }

    val homeVisibility: MutableLiveData<Boolean> = MutableLiveData()
    val nonHomeVisibility: MutableLiveData<Boolean> = MutableLiveData()
    val featureVisibility: MutableLiveData<Boolean> = MutableLiveData()

    var stationId: String? = null
        private set

    /**
     * The callbacks are set before initialize so that the onToolbarRefresh and onAttached calls
     * made during initialize reach toolbarListener. The child's player must already be assigned.
     */
    fun bind(homePageIndexer: HomePageIndexer = HomePageIndexer.instance) {
        // Setup Toolbar
        toolbarVM.setViewCallbacks(toolbarListener)
        toolbarVM.initialize(null)

        // stationId holds the header logo URL, and stationIdHash is the current station's id as
        // parsed by StationIdParser, or null when there is no station or id.
        stationId = AppContentManager.getHeaderLogoUrl()
        stationIdHash = AppContentManager.getCurrentStation()?.stationId?.let { StationIdParser(it).parse() }
        // The field is assigned just before registering, so the non-null assertion below holds and
        // onCleared can unregister the same indexer.
        this.homePageIndexer = homePageIndexer
        // Register listener to change header on page change
        this.homePageIndexer!!.register(this)
        // Send callback
        getViewCallbacks()?.onAttached(this)
    }

    // region Lifecycle

    override fun onCleared() {
        super.onCleared()
        homePageIndexer?.unregister(this)
    }

    // endregion Lifecycle

    // region PageListener implementation

    override fun onPageChanged(page: Navigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        // Assign new page
        this.page = page
        // Update page
        updatePage(page, feature, feed)
    }

    private fun updatePage(page: Navigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {

        // The feature flag is false only for NEWS_FEEDS, SCHEDULE and HOME2PAGER.
        featureVisibility.setValue(
                when (page) {
                    Navigator.Page.NEWS_FEEDS,
                    Navigator.Page.SCHEDULE,
                    Navigator.Page.HOME2PAGER -> false
                    else -> true
                }
        )

        // Handle visibility
        // home
        homeVisibility.setValue(page == Navigator.Page.HOME || page == Navigator.Page.HOME2 || page == Navigator.Page.HOME2PAGER)
        // another
        nonHomeVisibility.setValue(page != Navigator.Page.HOME && page != Navigator.Page.HOME2 && page != Navigator.Page.HOME2PAGER)
        // Sets the title per page. SETTINGS, ALARM, RECORD_MESSAGE and NEWS_FEEDS do not touch the
        // toolbar's visibility, so it keeps whatever the previous page set. For example, after a
        // page in the else branch hides it, it stays hidden.
        when (page) {
            Navigator.Page.NEWS_FEEDS -> {
                // While the RSS search feature is selected, the title is the fixed "News";
                // otherwise it is the feature title, which may be null.
                if (SearchRepo.selectedFeatureValue == SearchRepo.SearchFeature.RSS) {
                    toolbarVM.setTitle("News")
                }else {
                    toolbarVM.setTitle(feature?.title)
                }
            }
            Navigator.Page.SETTINGS -> {
                toolbarVM.setTitle(LanguagesFeedRepo.strings.settings_page_title)
            }
            Navigator.Page.ALARM -> {
                toolbarVM.setTitle(LanguagesFeedRepo.strings.alarm_page_title)
            }
            Navigator.Page.ON_DEMAND_CHANNELS -> {
                toolbarVM.setVisibility(true)
                // A null feature leaves the previous title in place.
                feature?.let { toolbarVM.setTitle(it.title) }
            }
            Navigator.Page.ON_DEMAND -> {
                toolbarVM.setVisibility(true)
                when (SearchRepo.selectedFeatureValue) {
                    SearchRepo.SearchFeature.ON_DEMAND_EPISODE -> {
                        toolbarVM.setTitle("Podcast Episodes")
                    }
                    else -> {
                        // The feed title is preferred: with a null feed and a feature titled "X",
                        // the title becomes "X"; with both null, it becomes null.
                        toolbarVM.setTitle(feed?.title ?: feature?.title)
                    }
                }
            }
            Navigator.Page.RECORD_MESSAGE -> toolbarVM.setTitle(LanguagesFeedRepo.strings.record_page_title)
            else -> {
                // Every other page keeps the previous title when there is no feature, and hides
                // the toolbar.
                feature?.let { toolbarVM.setTitle(it.title) }
                toolbarVM.setVisibility(false)
            }
        }
    }

    // endregion PageListener implementation

    interface HomeToolbarListener : BaseViewModel.ViewCallbacks<HomeToolbarViewVM> {
        fun onLiveIndicatorTap()
        fun onToolbarRefresh()
        fun onBackPressed()
        override fun onAttached(vm: HomeToolbarViewVM) {
        }
    }
}
