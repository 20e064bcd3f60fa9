package app.web

import actions.DialAction
import actions.ShareTask
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.base.BaseFragment
import app.binding2.FragmentWebViewBinding
import app.content.AppContentManager
import app.resources.LayoutIds
import app.share.PageTrackerPrimary
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.fragment.webview.WebViewFragmentVM
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM

/**
 * The WEB page (and the PRIVACY and TERMS pages): the feature's page in the app's web view. A tel:
 * link dials, a share shares the page, through the host.
 */
internal class WebViewFragment : BaseFragment(LayoutIds.FRAGMENT_WEB_VIEW), WebViewFragmentVM.View {

    private val viewModel by viewModels<WebViewFragmentVM>()
    private val binding by FragmentViewBindingProperty<FragmentWebViewBinding>()
    private val host get() = activity as? PhoneAndTabletPlayBarVM.PlayBarHost

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        val args = requireArguments()
        viewModel.load(args.getString(URL), args.getString(FEATURE_ID), PageTrackerPrimary, args.getString(TITLE))
    }

    override fun bindViewModel(vm: WebViewFragmentVM) {
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(vm)
    }

    override fun showShare(shareTask: ShareTask) {
        host?.shareContent(shareTask)
    }

    override fun dial(telephone: DialAction) {
        host?.dial(telephone)
    }

    companion object {
        private const val URL = "url"
        private const val FEATURE_ID = "feature_id"
        private const val TITLE = "title"

        /** The feature's page: its own URL, else the startup feed's privacy or terms address for those types. */
        fun newInstance(feature: Startup.Station.Feature?) = WebViewFragment().apply {
            val url = feature?.url ?: when (feature?.type) {
                Startup.FeatureType.PRIVACY -> AppContentManager.privacyUrl
                Startup.FeatureType.TERMS -> AppContentManager.termsUrl
                else -> null
            }
            arguments = bundleOf(URL to url, FEATURE_ID to feature?.id, TITLE to feature?.title)
        }

        /** A page given by its address (a link opened in the app's browser). */
        fun newInstance(url: String?, title: String?) = WebViewFragment().apply {
            arguments = bundleOf(URL to url, TITLE to title)
        }
    }
}
