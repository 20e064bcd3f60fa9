/*
 * Drives a child toolbar view model from page changes reported by a page tracker. Calling
 * setYouTubePageIndexer installs the toolbar listener, initializes the toolbar, registers this
 * presenter with the tracker and tells the view. No page updates arrive until it is called. On
 * each page change the title comes from the feed, except on the YouTube item detail page. Toolbar
 * refresh and back actions are forwarded to the attached view, and the tracker registration is
 * removed when the presenter is cleared.
 */
package app.toolbar2

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import app.content.LazyViewModel
import app.share.Navigator
import app.share.PageTrackerSecondary
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM

class ToolbarPresenter : BaseViewModel<ToolbarPresenter.View>(), Navigator.PageListener {

    val toolbarViewModel by LazyViewModel(this, ToolbarViewVM::class)
    private val toolbarVisible = MutableLiveData<Boolean>()

    private var youTubePageIndexer: PageTrackerSecondary? = null

    interface View : BaseViewModel.ViewCallbacks<ToolbarPresenter> {

        override fun onViewModelAttached(vm: ToolbarPresenter) {}

        fun onCloseClicked()
        fun onBackPressed()
        fun onPageIndexerAttached(toolbarPresenter: ToolbarPresenter) {}

    }

    /**
     * A toolbar refresh is reported to the view as a close click, and player actions are ignored.
     * Both forwards do nothing while no view is attached.
     */
    private var listener: ToolbarViewVM.ToolbarListener = object : ToolbarViewVM.ToolbarListener {
        override fun onPlayerAction() {}

        override fun onToolbarRefresh() {
            view?.onCloseClicked()
        }

        override fun onBackPressed() {
            view?.onBackPressed()
        }
    }

    /**
     * The feed title is set first and is overwritten only on YOU_TUBE_ITEM_DETAIL. For example, a
     * feed titled "News" and a feature titled "Clip" show "Clip" on that page and "News" on any
     * other page.
     */
    private fun updateToolbar(page: Navigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        toolbarViewModel.setTitle(feed?.title)
        when (page) {
            Navigator.Page.YOU_TUBE_ITEM_DETAIL -> {
                toolbarViewModel.setTitle(feature?.title)
            }
            else -> {
            }
        }
    }

    override fun onPageChanged(page: Navigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        updateToolbar(page, feature, feed)
    }

    override fun onCleared() {
        super.onCleared()
        // The tracker is null here if setYouTubePageIndexer never ran.
        youTubePageIndexer?.removeListener(this)
    }

    /**
     * By default this registers with the PageTrackerSecondary object itself. The toolbar listener
     * and initialize run before addListener, so the toolbar is set up before the first page
     * callback can arrive.
     */
    fun setYouTubePageIndexer(youTubePageIndexer: PageTrackerSecondary = PageTrackerSecondary) {
        toolbarViewModel.setListener(listener)
        toolbarViewModel.initialize(null)
        this.youTubePageIndexer = youTubePageIndexer
        youTubePageIndexer.addListener(this)

        view?.onPageIndexerAttached(this)
    }


}
