/*
 * Keeps a toolbar view model's title in step with the page a Navigator reports, and passes the
 * toolbar's refresh and back events to the attached view. attachPageIndexer must run first: it
 * wires the listener, initializes the view model and registers with the navigator, which onCleared
 * later unregisters.
 */
package app.toolbar

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM
import app.core.viewmodel.BaseViewModel
import app.share.Navigator
import app.share.PageTrackerPrimary
import app.content.LazyViewModel

class ToolbarPresenter : BaseViewModel<ToolbarPresenter.ToolbarView>(), Navigator.PageListener {

    /* vars */
    private var pageIndexer : Navigator? = null
    private val toolbarViewModelLazy = LazyViewModel(this, ToolbarViewVM::class)
    val toolbarViewModel: ToolbarViewVM
        get() = toolbarViewModelLazy.value
    private val visibility = MutableLiveData<Boolean>()

    /* event listeners */
    private var toolbarListener: ToolbarViewVM.ToolbarListener = object : ToolbarViewVM.ToolbarListener {
        override fun onPlayerAction() {}
        // A toolbar refresh is routed to the view's up navigation; with no view attached the event
        // is dropped.
        override fun onToolbarRefresh() {
            view?.onNavigateUp()
        }
        override fun onBackPressed() {
            view?.onBackPressed()
        }
    }

    /* PageListener */
    override fun onPageSelected(page: Navigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        updateToolbarTitle(page, feature, feed)
    }

    /* lifecycle */
    override fun onCleared() {
        // Unregistering does nothing if attachPageIndexer was never called, since pageIndexer is
        // then still null.
        super.onCleared()
        // clean up
        pageIndexer?.removeListener(this)
    }

    /* function */
    fun attachPageIndexer(alarmSettingsPageIndexer: Navigator = PageTrackerPrimary) {
        toolbarViewModel.setListener(toolbarListener)
        toolbarViewModel.initialize(null)
        // Kept so onCleared can remove this presenter from the same navigator; PageTrackerPrimary
        // is used when none is passed.
        this.pageIndexer = alarmSettingsPageIndexer
        alarmSettingsPageIndexer.addListener(this)
        view?.attachPresenter(this)
    }
    private fun updateToolbarTitle(page: Navigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        // The title comes from the feature alone, so a null feature sets a null title.
        toolbarViewModel.setTitle(feature?.title)
    }

    /* view */
    interface ToolbarView : BaseViewModel.ViewCallbacks<ToolbarPresenter> {
        fun attachPresenter(vm: ToolbarPresenter) {}
        fun onNavigateUp()
        fun onBackPressed()
    }


}
