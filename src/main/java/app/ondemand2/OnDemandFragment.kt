/*
 * Shows an on-demand feed for one feature and hands user actions up to a host. newInstance stores
 * the feature and feed ids in the fragment arguments. onAttach finds the host listener.
 * onViewCreated gives the view model this fragment as callbacks, plus strings and style, then
 * opens the feed. Metadata, share and download requests from the view model are forwarded to that
 * listener.
 */
package app.ondemand2

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import downloadcore.DownloadRequest
import logging.Logger.error
import com.renvolia.templateapp.R.layout as LayoutIds
import actions.ShareTask
import app.content.AppContentManager
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.binding2.FragmentOnDemandBinding
import com.renvolia.templateapp.viewmodel.fragment.ondemand.OnDemandFragmentVM
import veltario.model.BeltAction
import veltario.model.BeltItem
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class OnDemandFragment : BaseFragment(LayoutIds.fragment_on_demand), OnDemandFragmentVM.Callbacks {
    /**
     * Stays null when neither the parent fragment nor the context implements OnDemandListener.
     */
    private var listener: OnDemandListener? = null

    /**
     * Created lazily through FragmentAIMViewModelLazy with this fragment as the store owner. The
     * owner's default factory and creation extras are used, falling back to the fragment's factory
     * and empty extras.
     */
    private val viewModel: OnDemandFragmentVM by run {
        val ownerProducer: () -> Fragment = { this }
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() as ViewModelStoreOwner }
        FragmentAIMViewModelLazy(
            this,
            OnDemandFragmentVM::class,
            { owner.value.viewModelStore },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        )
    }
    private val binding: FragmentOnDemandBinding by FragmentViewBindingProperty()

    // Kept in the fragment arguments, keyed by the property name
    private var featureId: String? by object : ReadWriteProperty<Fragment, String?> {
        // Creates an empty Bundle when none exists so requireArguments does not throw; a key never
        // set reads as null.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (arguments == null) {
                arguments = Bundle()
            }
            return requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (arguments == null) {
                arguments = Bundle()
            }
            // Writing a one-entry bundle overwrites any earlier value under the same key.
            requireArguments().putAll(bundleOf(property.name to value))
        }
    }
    /**
     * Same arguments-backed delegate as featureId, stored under the key feedId.
     */
    private var feedId: String? by object : ReadWriteProperty<Fragment, String?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (arguments == null) {
                arguments = Bundle()
            }
            return requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (arguments == null) {
                arguments = Bundle()
            }
            requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    /**
     * Gives the binding the view lifecycle owner so its LiveData observers stop with the view, not
     * the fragment.
     */
    override fun onViewModelReady(vm: OnDemandFragmentVM) {
        binding.viewModel = vm
        binding.lifecycleOwner = viewLifecycleOwner
    }

    /**
     * With no listener the call does nothing and returns Unit.
     */
    override fun showMetadata(metadata: BeltItem, actions: List<BeltAction>) =
        listener?.showTrackMetadata(metadata, actions) ?: Unit

    override fun shareItem(shareTrack: ShareTask) =
        listener?.onShareTrack(shareTrack) ?: Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A parent fragment is tried first, and the context if that cast fails. Without a
            // parent fragment only the context is tried.
            listener = if (parentFragment != null)
                try {
                    parentFragment as OnDemandListener
                } catch (e: ClassCastException) {
                    context as OnDemandListener
                }
            else context as OnDemandListener
        } catch (e: ClassCastException) {
            // Reached only when the context cast fails too; the error is logged and listener keeps
            // its previous value.
            error(this, "${context::class.java.simpleName} must implement ${OnDemandListener::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Callbacks, strings and style are assigned before open so they are in place when it runs.
        viewModel.callbacks = this
        viewModel.strings = LanguagesFeedRepo.strings
        viewModel.style = AppContentManager.style
        // The playback target is null when no listener was found.
        viewModel.open(featureId, feedId, listener?.playbackTarget)
    }

    override fun download(downloadRequest: DownloadRequest) =
        listener?.onDownloadRequest(downloadRequest) ?: Unit

    companion object Factory {
        /**
         * Ids go through the argument-backed delegates, so they stay in the arguments Bundle when
         * the fragment is recreated.
         */
        fun newInstance(featureId: String?, feedId: String?) = OnDemandFragment().apply {
            this.featureId = featureId
            this.feedId = feedId
        }
    }
}
