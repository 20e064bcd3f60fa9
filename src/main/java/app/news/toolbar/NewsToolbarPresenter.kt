/*
 * Drives a news toolbar: it owns a ToolbarViewVM, forwards its refresh and back events to the host
 * callbacks, and retitles it whenever the navigator reports a page change. Nothing is wired until
 * attachPageIndexer runs, which sets the toolbar listener, initializes the toolbar, registers with
 * the navigator and then notifies the host. onDestroy unregisters from that navigator.
 */
package app.news.toolbar

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import app.content.LazyViewModel
import app.share.Navigator
import app.share.PageTrackerSecondary
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM

class NewsToolbarPresenter : BaseViewModel<NewsToolbarPresenter.ToolbarHost>(),
    Navigator.PageChangeListener {

    // Callbacks
    // =========
    interface ToolbarHost :

        BaseViewModel.ViewCallbacks<NewsToolbarPresenter> {

        /* callbacks from the view model to its host */

        fun onMenuClick()

        fun onBackPressed()

        /**
         * Optional hook with an empty default, called at the end of attachPageIndexer.
         */
        fun onToolbarAttached(vm: NewsToolbarPresenter) {

            // NON-IMPLEMENTATION
        }
    }

    // Fields
    // ======
    val toolbarViewModel: ToolbarViewVM by LazyViewModel(this, ToolbarViewVM::class)

    private val toolbarVisible = MutableLiveData<Boolean>()

    private var pageIndexer: Navigator? = null

    private var toolbarListener =

        object : ToolbarViewVM.ToolbarListener {

            override fun onPlayerAction() {
            }

            // A toolbar refresh reaches the host as a menu click.
            override fun onToolbarRefresh() {
                viewCallbacks?.onMenuClick()
            }

            override fun onBackPressed() {
                viewCallbacks?.onBackPressed()
            }
        }

    // Method Overrides
    // ================
    override fun onDestroy() {
        super.onDestroy()

        // Unregisters from the navigator kept in attachPageIndexer; if attach never ran, this does
        // nothing.
        pageIndexer?.removeListener(this)
    }

    // Assistants
    // ==========
    fun attachPageIndexer(newsPageIndexer: Navigator = PageTrackerSecondary) {

        toolbarViewModel.setListener(toolbarListener)

        toolbarViewModel.initialize(null)

        // Kept so onDestroy can remove this presenter from the same navigator; with no argument it
        // is PageTrackerSecondary.
        pageIndexer = newsPageIndexer

        newsPageIndexer.addListener(this)

        viewCallbacks?.onToolbarAttached(this)
    }

    override fun onPageChanged(
        page: Navigator.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {
        updateTitles(page, feature, feed)
    }

    private fun updateTitles(
        page: Navigator.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {

        // The feed title is set first; on the three news pages below it is replaced by the feature
        // title, e.g. NEWS_SEARCH with feature "World" and feed "Sports" shows "World", while
        // other pages keep "Sports". A null feature on those pages sets a null title.
        toolbarViewModel.setTitle(feed?.title)

        when (page) {
            Navigator.Page.NEWS_FEEDS,

                Navigator.Page.NEWS_SEARCH,
            Navigator.Page.NEWS_ITEM_DETAIL -> toolbarViewModel.setTitle(
                feature?.title
            )
            else -> {}
        }
    }
}
