/*
 * Backs the news activity: open resolves a feature and feed from their ids, attaches the session
 * view model to the view, records the page in the shared PageTrackerSecondary, attaches the play
 * bar, wires the toolbar presenter and finally hands itself to the view. Toolbar menu and back
 * actions reach the view through a private listener. Every step of open reads view, so the view
 * must be set before open runs, and onCleared resets the tracker that open filled.
 */
package com.renvolia.templateapp.viewmodel.activity.news

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM

import app.core.viewmodel.BaseViewModel
import app.content.AppContentManager
import app.content.LazyViewModel
import app.news.toolbar.NewsToolbarPresenter
import app.session.SessionVM
import app.share.Navigator.Page
import app.share.PageTrackerSecondary
import app.share.SocialHandler
import app.station.StationCallbacks
import theme.ThemeColor

class NewsActivityVM : BaseViewModel<NewsActivityVM.NewsView>() {

    interface NewsView : BaseViewModel.ViewCallbacks<NewsActivityVM>, StationCallbacks {
        fun showNewsList()
        fun onClose()
        fun onBackPressed()
    }

    val playBarVM: PhoneAndTabletPlayBarVM by LazyViewModel(this, PhoneAndTabletPlayBarVM::class)
    val newsVM: NewsToolbarPresenter by LazyViewModel(this, NewsToolbarPresenter::class)
    val sessionVM: SessionVM by LazyViewModel(this, SessionVM::class)

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor

    var isDetailShown = false

    // Forwards toolbar actions to the activity view
    private var listener: NewsToolbarPresenter.ToolbarHost = object : NewsToolbarPresenter.ToolbarHost {
        override fun onMenuClick() {
            // A menu click is reported to the view as a close, not as a back press.
            view?.onClose()
        }
        override fun onBackPressed() {
            view?.onBackPressed()
        }
    }

    private fun initNewsList() {
        newsVM.view = listener
        newsVM.attachPageIndexer()
    }

    fun open(socialHandler: SocialHandler?,
             featureId: String?,
             feedId: String?,
             page: Page,
             playBarHostView: PhoneAndTabletPlayBarVM.PlayBarHost) {

        // Each lookup is skipped on a null id, and the feed is searched only inside a found
        // feature, so a feedId with no matching feature yields a null feed.
        val feature = featureId?.let { AppContentManager.getFeatureById(featureId) }
        val feed = feedId?.let { feature?.getFeedById(it) }

        sessionVM.attach(view)

        PageTrackerSecondary.setState(socialHandler,
                page,
                feature,
                feed)

        attachPlayBar(playBarHostView)

        // On NEWS_ITEM_DETAIL the list is not shown; every other page shows it.
        if (page != Page.NEWS_ITEM_DETAIL) view?.showNewsList()

        initNewsList()

        // Called last, so the view gets this model with the play bar and toolbar already wired.
        view?.onViewModelReady(this)
    }

    override fun onCleared() {
        super.onCleared()
        PageTrackerSecondary.reset()
    }

    override fun onRefresh() {
        super.onRefresh()
    }

    private fun attachPlayBar(playBarHostView: PhoneAndTabletPlayBarVM.PlayBarHost) {
        playBarVM.attach(playBarHostView)
    }
}
