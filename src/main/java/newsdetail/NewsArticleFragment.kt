/*
 * Shows one news article inside the detail pager. It reads its feature, feed and news ids from its
 * arguments and hands them, with the screen width and the host's navigator, to
 * NewsDetailFragmentVM. It then acts as that view model's view: share and dial requests go to the
 * play bar host, and links open from here. It only records whether the video player is showing.
 */
package newsdetail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import actions.DialAction
import actions.ShareTask
import app.base.BaseFragment
import app.binding2.NewsDetailFragmentBinding
import app.content.AppContentManager
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailFragmentVM
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import theme.ThemeColor
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * One article of the news detail pager: its title, date, image and body, and by its type the
 * video, the gallery, the audio play button or the YouTube player.
 */
class NewsArticleFragment : BaseFragment(R.layout.fragment_news_detail), NewsDetailFragmentVM.NewsDetailView {

    companion object {
        private const val KEY_FEATURE_ID = "featureId"
        private const val KEY_FEED_ID = "feedId"
        private const val KEY_NEWS_ID = "newsId"

        /**
         * The ids travel in the arguments bundle, so they survive recreation, and any of them may
         * be null.
         */
        fun newInstance(featureId: String?, feedId: String?, newsId: String?) = NewsArticleFragment().apply {
            arguments = bundleOf(KEY_FEATURE_ID to featureId, KEY_FEED_ID to feedId, KEY_NEWS_ID to newsId)
        }
    }

    private val viewModel by viewModels<NewsDetailFragmentVM>()
    private val binding by FragmentViewBindingProperty<NewsDetailFragmentBinding>()
    private var videoShowing = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val style = AppContentManager.style
        viewModel.style = style
        viewModel.strings = LanguagesFeedRepo.strings
        // Falls back to black when the style has no primary background colour.
        viewModel.primaryColor = ThemeColor(style.primaryBackgroundColor ?: "#000000")
        viewModel.appLifecyleManeger = AppLifecycleManager
        viewModel.setView(this)
        // The width goes in density-independent pixels; for example, 1080 px at density 2.625
        // gives 411.
        viewModel.initialize(
            arguments?.getString(KEY_FEATURE_ID),
            arguments?.getString(KEY_FEED_ID),
            arguments?.getString(KEY_NEWS_ID),
            (resources.displayMetrics.widthPixels / resources.displayMetrics.density).toInt(),
            (activity as? NewsHost)?.getNavigator(),
            getString(R.string.you_tube_api_key)
        )
        // Called last, once the view model has its view and ids.
        viewModel.loadActions()
    }

    /**
     * Tied to onDestroy rather than the view's teardown, so the view model stays set up across
     * view recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroy()
    }

    /**
     * The binding follows the view's lifecycle, so its observers stop when the view goes even if
     * the fragment stays.
     */
    override fun bindViewModel(vm: NewsDetailFragmentVM) {
        binding.setFragment(this)
        binding.setFragmentHost(childFragmentManager)
        binding.setViewModel(vm)
        binding.lifecycleOwner = viewLifecycleOwner
    }

    /**
     * Does nothing when the activity is not a PlayBarHost; the same holds for openDialer.
     */
    override fun share(shareTask: ShareTask) {
        (activity as? PhoneAndTabletPlayBarVM.PlayBarHost)?.shareContent(shareTask)
    }

    // The article's share and open-link actions live in the detail's own menu; nothing more shows here.
    override fun showNewsItem(item: BeltItem, actions: List<BeltAction>?) {}

    override fun setPlaying(playing: Boolean) {}

    /**
     * Hands the url to whichever app resolves ACTION_VIEW, outside this app.
     */
    override fun openExternalBrowser(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    override fun openDialer(dialAction: DialAction) {
        (activity as? PhoneAndTabletPlayBarVM.PlayBarHost)?.dial(dialAction)
    }

    override fun openInAppBrowser(url: String, title: String?) =
        startActivity(com.renvolia.templateapp.view.activity.webview.WebViewActivity.intent(requireContext(), url, title))

    /**
     * This flag is the only video state here; showVideoPlayer and hideVideoPlayer set it without
     * changing any view.
     */
    override fun isVideoShowing(): Boolean = videoShowing

    override fun showVideoPlayer() {
        videoShowing = true
    }

    override fun hideVideoPlayer() {
        videoShowing = false
    }

    override fun isFullScreen(): Boolean = false
}
