package newsdetail

import app.base.BaseFragment
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.BR
import app.binding2.FragmentNewsDetailPagerBinding
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailPagerFragmentVM

/**
 * The news article pager (NewsActivity): one page per item of the feed, opened at the start
 * index. Its binding hands this fragment to the pager's adapter, which makes the pages.
 */
class NewsDetailFragment : BaseFragment(R.layout.fragment_news_detail_pager),
    NewsDetailPagerFragmentVM.NewsDetailView {

    companion object {
        private const val KEY_FEATURE_ID = "featureId"
        private const val KEY_FEED_ID = "feedId"
        private const val KEY_START_INDEX = "startIndex"

        fun newInstance(featureId: String?, feedId: String?, startIndex: Int?) = NewsDetailFragment().apply {
            arguments = bundleOf(KEY_FEATURE_ID to featureId, KEY_FEED_ID to feedId, KEY_START_INDEX to startIndex)
        }
    }

    private val viewModel by viewModels<NewsDetailPagerFragmentVM>()
    private val binding by FragmentViewBindingProperty<FragmentNewsDetailPagerBinding>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setViewCallbacks(this)
        viewModel.loadFeed(
            arguments?.getString(KEY_FEATURE_ID),
            arguments?.getString(KEY_FEED_ID),
            arguments?.get(KEY_START_INDEX) as Int?
        )
    }

    override fun bindViewModel(vm: NewsDetailPagerFragmentVM) {
        binding.setVariable(BR.fragment, this)
        binding.setVariable(BR.viewModel, vm)
        binding.lifecycleOwner = viewLifecycleOwner
    }

    /** Closes a detail opened on top of the pages (the last entry of this fragment's own stack). */
    fun closeDetail(animate: Boolean) {
        if (childFragmentManager.backStackEntryCount == 0) return
        if (animate) childFragmentManager.popBackStack() else childFragmentManager.popBackStackImmediate()
    }
}
