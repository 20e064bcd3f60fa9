/*
 * Shows the on-demand channels of one feature. The feature id is kept in the fragment arguments.
 * When attached, it looks for a ChannelSource first on the parent fragment and then on the host
 * context. Once the view exists, it registers itself as the view model's callbacks and asks the
 * view model to load that feature with the source's playback target. The view model is created
 * lazily and scoped to this fragment. When the view model is ready, it is wired into the data
 * binding.
 */
package app.ondemand.channels

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import logging.Logger
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.binding2.FragmentOnDemandChannelsBinding
import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandchannels.OnDemandChannelsFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class OnDemandChannelsFragment : BaseFragment(R.layout.fragment_on_demand_channels), OnDemandChannelsFragmentVM.Callbacks {

    private var channelSource: ChannelSource? = null

    companion object Factory {
        /**
         * Writing featureId stores it in the arguments Bundle, so the id travels with the
         * fragment's arguments.
         */
        fun newInstance(featureId: String?) = OnDemandChannelsFragment().apply {
            this.featureId = featureId
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the parent fragment does not implement ChannelSource, the inner catch falls back
            // to the context. If that cast also fails, the outer catch only logs, and
            // channelSource stays null.
            channelSource = if (parentFragment != null) {
                try {
                    parentFragment as ChannelSource
                } catch (e: ClassCastException) {
                    context as ChannelSource
                }
            } else {
                context as ChannelSource
            }

        } catch (e: ClassCastException) {
            Logger.d(this, "${context.javaClass.simpleName} must implement ${ChannelSource::class.java.simpleName}")
        }
    }

    /**
     * Setting viewLifecycleOwner lets LiveData-backed bindings follow the view's lifecycle rather
     * than the fragment's.
     */
    override fun onViewModelReady(vm: OnDemandChannelsFragmentVM) {
        binding.vm = vm
        binding.lifecycleOwner = viewLifecycleOwner
    }

    /**
     * The owner producer returns this fragment, so the store, factory and extras all come from it.
     * Because extrasProducer is null, the fragment's default creation extras are used, or
     * CreationExtras.Empty if they are missing.
     */
    private val viewModel : OnDemandChannelsFragmentVM by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        val extrasProducer: (() -> CreationExtras)? = null
        FragmentAIMViewModelLazy(
            this,
            OnDemandChannelsFragmentVM::class,
            { owner.value.viewModelStore },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            },
            {
                extrasProducer?.invoke()
                    ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        )
    }
    private val binding by FragmentViewBindingProperty<FragmentOnDemandChannelsBinding>()

    // Stored in the fragment arguments under the property name
    private var featureId: String? by object : ReadWriteProperty<Fragment, String?> {
        // Creates an empty Bundle when there are no arguments, so reading before any write returns
        // null instead of making requireArguments throw.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (arguments == null) {
                arguments = Bundle()
            }
            val bundle = requireArguments()
            return bundle.get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (arguments == null) {
                arguments = Bundle()
            }
            val bundle = requireArguments()
            // The key is the property name, "featureId". A null value is stored as a null entry.
            bundle.putAll(bundleOf(property.name to value))
        }
    }

    /**
     * This runs after onAttach, so channelSource is already resolved. If no source was found, load
     * receives a null playback target.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setCallbacks(this)
        viewModel.load(featureId, channelSource?.playbackTarget)
    }


}
