/*
 * Hosts a one-stack news screen that shows either a news-item detail or a news search page, chosen
 * by the page ordinal in the launch extras. onCreate stops early if the core is not initialised.
 * Otherwise it sets up the play bar and toolbar, attaches itself to NewsActivityVM and opens it
 * with the feature id, the feed id and the page type. The view model's isDetailShown flag is
 * written through setDetailShown and read on back press to decide between closing a detail and
 * leaving. onClose wires the toolbar media route button to PlayerHolder.
 */
package com.renvolia.templateapp.view.activity.news

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.createMultiStackNavigator
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import app.binding2.ActivityNewsBinding
import com.renvolia.templateapp.viewmodel.activity.news.NewsActivityVM
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import mediaroute.RemoteIndicators
import app.share.Navigator
import app.share.Navigator.Page
import app.share.PageTrackerSecondary
import newsdetail.NewsDetailFragment
import newsdetail.NewsHost
import newsdetail.NewsRouter
import newssearch.NewsSearchFragment
import newssearch.NewsSearchHost
import player.PlayerHolder

class NewsActivity : HiltNewsActivity(), NewsActivityVM.NewsView, NewsRouter, NewsSearchHost,
    NewsHost, PhoneAndTabletPlayBarVM.PlayBarHost {
    override fun getNavigator(): Navigator = PageTrackerSecondary

    private val viewModel: NewsActivityVM by ActivityAIMViewModelLazy(this, NewsActivityVM::class, null) {
        defaultViewModelProviderFactory
    }
    private val binding: ActivityNewsBinding by ActivityViewBindingProperty<ActivityNewsBinding>(R.layout.activity_news)

    // The single page shown here is picked from the page type passed in the intent
    override val fragmentProvider: MultiStackNavigator by createMultiStackNavigator(R.id.fragment_container, 1) { pos ->
        fun createFragment(): Fragment =
            when (pageType) {
                // The extras getters give null only when the extras are absent. A missing key
                // gives a null string, or 0 for the start index. Any other page type, including
                // NOT_DEFINED, yields an empty Fragment.
                Page.NEWS_ITEM_DETAIL -> NewsDetailFragment.newInstance(
                    intent.extras?.getString(KEY_FEATURE_ID),
                    intent.extras?.getString(KEY_FEED_ID),
                    intent.extras?.getInt(KEY_PAGER_START_IDX)
                )
                Page.NEWS_SEARCH -> NewsSearchFragment.newInstance(
                    intent.extras?.getString(KEY_FEATURE_ID),
                    intent.extras?.getString(KEY_SEARCH_QUERY)
                )
                else -> Fragment()
            }
        createFragment()
    }

    override fun bindViewModel(vm: NewsActivityVM) {
        binding.bind(vm)
    }

    // The stack's root, made from the page type, is the list this screen opens on.
    override fun showNewsList() {}

    override fun getSearchState(): Navigator = PageTrackerSecondary

    override fun lockLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    override fun lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    /**
     * Resolves the page type on every read. With no extras, or an ordinal that fromOrdinal
     * rejects, it is NOT_DEFINED. If the extras exist but lack the key, getInt gives 0, which is
     * passed on as ordinal 0.
     */
    private val pageType: Page
        get() {
            intent.extras?.getInt(KEY_PAGE_ORDINAL)?.let {
                Page.fromOrdinal(it)?.let { return it }
            }
            return Page.NOT_DEFINED
        }

    override fun onClose() {
        // The indicator drawable is set before the button is attached to the player.
        // jumpDrawablesToCurrentState then snaps it to its current state without animating.
        binding.toolbarActions.mediaRouterButton.setRemoteIndicatorDrawable(RemoteIndicators.getDrawable(this))
        PlayerHolder.attachMediaRouteButton(binding.toolbarActions.mediaRouterButton)
        PlayerHolder.connect()
        binding.toolbarActions.mediaRouterButton.jumpDrawablesToCurrentState()
    }

    /**
     * Pushes a fresh detail fragment built from these arguments onto the navigator, above whatever
     * is current.
     */
    override fun showDetail(featureId: String?, feedId: String?, startPagerIndex: Int) {
        fragmentProvider.show(
            NewsDetailFragment.newInstance(
                featureId,
                feedId,
                startPagerIndex
            )
        )
    }

    /**
     * Back goes to the default handling unless the current fragment is a detail with its detail
     * marked shown. In that case only the detail is closed, with false, and the activity stays.
     */
    override fun onBackPressed() {
        val frag = fragmentProvider.currentFragment()
        if (frag is NewsDetailFragment) {
            if (viewModel.isDetailShown)
                frag.closeDetail(false)
            else
                super.onBackPressed()
        }
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skips all view model setup when the core is not ready, leaving the activity without an
        // attached view.
        if (isCoreNotInitialised()) return

        setUpBars(viewModel.playBarVM, viewModel.newsVM.toolbarViewModel)
        viewModel.attachView(this@NewsActivity)
        viewModel.open(
            this@NewsActivity,
            intent.extras?.getString(KEY_FEATURE_ID),
            intent.extras?.getString(KEY_FEED_ID),
            pageType,
            this@NewsActivity
        )
    }

    override fun setDetailShown(shown: Boolean) {
        viewModel.isDetailShown = shown
    }

    /**
     * Extra keys shared by the code that builds this activity's intent and by the getters above.
     * The page ordinal must match the Page enum's ordinals.
     */
    companion object {
        const val KEY_FEATURE_ID = "feature_id"
        const val KEY_FEED_ID = "feed_id"
        const val KEY_PAGER_START_IDX = "pager_start_idx"
        const val KEY_SEARCH_QUERY = "search_query"
        const val KEY_PAGE_ORDINAL = "page_ordinal"
    }
}
