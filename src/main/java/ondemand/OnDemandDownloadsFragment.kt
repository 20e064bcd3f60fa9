/*
 * Acts as the view for OnDemandDownloadsFragmentVM. Once its view exists, it registers itself as
 * the model's view callbacks and starts the model with the host's playback target. Track metadata
 * and share requests coming back from the model are forwarded to the hosting context, if that
 * context implements OnDemandDownloadsHost. onAttach has to run before onViewCreated so that the
 * host is known when start is called.
 */
package ondemand

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import app.binding2.FragmentOnDemandDownloadsBinding
import app.content.getStore

import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemanddownloads.OnDemandDownloadsFragmentVM

import veltario.model.BeltAction
import veltario.model.BeltItem

import app.resources.LayoutIds

import logging.Logger

import actions.ShareTask

class OnDemandDownloadsFragment : BaseFragment(LayoutIds.FRAGMENT_ON_DEMAND_DOWNLOADS), OnDemandDownloadsFragmentVM.OnDemandDownloadsViewContract {

    private val binding: FragmentOnDemandDownloadsBinding by FragmentViewBindingProperty()

    // View model owned by this fragment, with the owner's default factory and creation extras as fallback
    private val viewModel: OnDemandDownloadsFragmentVM by run {
        // The owner is the fragment itself, resolved lazily with no locking, so the store is
        // looked up only when the view model is first read.
        val ownerProducer: () -> Fragment = { this }
        val owner: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        val extrasProducer: (() -> CreationExtras)? = null
        FragmentAIMViewModelLazy(
            this,
            OnDemandDownloadsFragmentVM::class,
            { owner.getStore().viewModelStore },
            {
                (owner.getStore() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            },
            {
                // extrasProducer is always null here. Extras therefore come from the owner's
                // defaults when it has a default factory, and otherwise fall back to
                // CreationExtras.Empty.
                extrasProducer?.invoke()
                    ?: (owner.getStore() as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        )
    }

    /**
     * This stays null if the attaching context does not implement OnDemandDownloadsHost. The
     * forwarding calls below then do nothing, and start receives null.
     */
    private var host: OnDemandDownloadsHost? = null

    override fun bindViewModel(vm: OnDemandDownloadsFragmentVM) {
        binding.vm = vm
        // Tying the binding to the view's lifecycle, not the fragment's, stops observation once
        // the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun showMetadata(metadata: BeltItem, actions: List<BeltAction>) {
        host?.showTrackMetadata(metadata, actions)
    }

    override fun showShareText(shareTrack: ShareTask) {
        host?.onShareTrack(shareTrack)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is only logged, so attachment still completes without a host.
            host = context as OnDemandDownloadsHost
        } catch (e: ClassCastException) {
            Logger.error(
                this,
                "${context.javaClass.simpleName} must implement ${OnDemandDownloadsHost::class.java.simpleName}"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Callbacks are registered before start, so any view call the model makes while starting
        // already has a target.
        viewModel.setViewCallbacks(this)
        viewModel.start(host?.playbackTarget)
    }
}
