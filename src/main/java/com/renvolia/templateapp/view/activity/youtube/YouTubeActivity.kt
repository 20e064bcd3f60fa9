package com.renvolia.templateapp.view.activity.youtube

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.binding2.ActivityYouTubeBinding
import app.content.AppContentManager
import app.share.Navigator
import app.share.Navigator.Page
import app.share.PageTrackerSecondary
import app.teltetia.TelteTiaHost
import app.youtube.detail.Host
import app.youtube.detail.TelteTiaPagerFragment
import app.youtube.feed.YouTubeFeedHost
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.createMultiStackNavigator
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.viewmodel.activity.youtube.YouTubeActivityVM
import mediaroute.RemoteIndicators
import player.PlayerHolder
import screen.ScreenActivity
import theme.ThemeColor
import ui.youtube.YouTubeFragment

/**
 * The YouTube feature's screen: the feature's video feeds, or the detail pager of a feed's videos
 * opened at one video, with its player.
 */
class YouTubeActivity : ScreenActivity(), YouTubeActivityVM.View2, YouTubeFeedHost, Host, TelteTiaHost,
    ui.youtube.YouTubeListener {

    private val viewModel: YouTubeActivityVM by ActivityAIMViewModelLazy(this, YouTubeActivityVM::class, null) {
        defaultViewModelProviderFactory
    }
    private val binding: ActivityYouTubeBinding by ActivityViewBindingProperty(R.layout.activity_you_tube)

    private val page: Page
        get() = intent.extras?.getInt(KEY_PAGE_ORDINAL, -1)?.let { Page.from(it) } ?: Page.YOU_TUBE_FEEDS

    override val fragmentProvider: MultiStackNavigator by createMultiStackNavigator(R.id.fragment_container, 1) {
        if (page == Page.YOU_TUBE_ITEM_DETAIL) TelteTiaPagerFragment.newInstance(
            intent.extras?.getString(KEY_FEATURE_ID),
            intent.extras?.getString(KEY_FEED_ID),
            intent.extras?.getInt(KEY_PAGER_START_IDX)
        ) else Fragment()
    }

    override val playbackTarget: Navigator get() = PageTrackerSecondary

    override fun getNavigator(): Navigator = PageTrackerSecondary

    override fun bindViewModel(vm: YouTubeActivityVM) {
        binding.viewModel = vm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRedirected) return
        viewModel.style = AppContentManager.style
        viewModel.strings = LanguagesFeedRepo.strings
        viewModel.primaryColor = ThemeColor(viewModel.style.primaryBackgroundColor ?: "#000000")
        setUpBars(viewModel.playBarViewModel, viewModel.feedViewModel.toolbarViewModel)
        viewModel.setView(this)
        viewModel.start(this, page, intent.extras?.getString(KEY_FEATURE_ID), intent.extras?.getString(KEY_FEED_ID), this)
    }

    override fun showFeedList() = fragmentProvider.show(YouTubeFragment.newInstance(intent.extras?.getString(KEY_FEATURE_ID)))

    // The toolbar's refresh: the Cast button is given its icon and the current Cast state.
    override fun onClose() {
        binding.toolbarActions.mediaRouterButton.setRemoteIndicatorDrawable(RemoteIndicators.getDrawable(this))
        PlayerHolder.attachMediaRouteButton(binding.toolbarActions.mediaRouterButton)
        PlayerHolder.connect()
    }

    override fun hideControls() {}

    override fun showControls() {}

    override fun setPlaybackState(isPlaying: Boolean) {}

    companion object {
        const val KEY_FEATURE_ID = "feature_id"
        const val KEY_FEED_ID = "feed_id"
        const val KEY_PAGER_START_IDX = "pager_start_idx"
        const val KEY_PAGE_ORDINAL = "page_ordinal"
    }
}
