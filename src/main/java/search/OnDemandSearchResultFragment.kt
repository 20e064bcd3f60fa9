/*
 * Shows on-demand search results through OnDemandSearchResultFragmentVM and passes its menus,
 * shares and downloads to a host found at call time. onViewCreated gives the view model strings,
 * style and this fragment as its view, then starts it with the host's playback target; the view
 * model calls onViewModelReady when the binding can take it.
 */
package search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import actions.ShareTask
import app.base.BaseFragment
import app.binding2.FragmentOnDemandSearchResultBinding
import app.ondemand2.OnDemandListener
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import app.content.AppContentManager
import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearchresult.OnDemandSearchResultFragmentVM
import downloadcore.DownloadRequest
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * The episodes the last on-demand search found (SearchRepo's episodes), or the words saying none
 * match. Menus, shares and downloads go to the host's [OnDemandListener].
 */
class OnDemandSearchResultFragment : BaseFragment(R.layout.fragment_on_demand_search_result), OnDemandSearchResultFragmentVM.View {

    private val viewModel: OnDemandSearchResultFragmentVM by viewModels()
    private val binding: FragmentOnDemandSearchResultBinding by FragmentViewBindingProperty()

    /**
     * Looked up on every call: first the parent of the parent fragment (the one holding
     * SearchFragment), then the activity; null if neither is an OnDemandListener.
     */
    private val host: OnDemandListener?
        get() = (parentFragment?.parentFragment as? OnDemandListener) ?: activity as? OnDemandListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.strings = LanguagesFeedRepo.strings
        viewModel.style = AppContentManager.style
        // Set before init, so the view model can already call back while it starts.
        viewModel.setViewCallbacks(this)
        // With no host, init gets a null target.
        viewModel.init(host?.playbackTarget)
    }

    override fun onViewModelReady(vm: OnDemandSearchResultFragmentVM) {
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(vm)
    }

    /**
     * With no host the request is dropped; the elvis makes the result Unit.
     */
    override fun startDownload(downloadRequest: DownloadRequest) = host?.onDownloadRequest(downloadRequest) ?: Unit

    override fun showResults(metadata: BeltItem, actions: List<BeltAction>) = host?.showTrackMetadata(metadata, actions) ?: Unit

    override fun showShareIntent(task: ShareTask) = host?.onShareTrack(task) ?: Unit
}
