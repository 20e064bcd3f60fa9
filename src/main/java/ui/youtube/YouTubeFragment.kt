/*
 * Shows the screen backed by YouTubeFragmentVM. newInstance stores a feature id in the fragment
 * arguments, and onAttach looks up a YouTubeListener in the parent fragment or the host context.
 * onViewCreated then hands the id, the style and the listener's playback target to the view
 * model's load. The view model is obtained the same way as on the home screen and is bound to the
 * layout through bindViewModel.
 */
package ui.youtube

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import app.content.getStore
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.resources.LayoutIds
import logging.Logger
import app.binding2.FragmentYouTubeBinding
import com.renvolia.templateapp.viewmodel.fragment.youtube.YouTubeFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class YouTubeFragment : BaseFragment(LayoutIds.FRAGMENT_YOU_TUBE), YouTubeFragmentVM.View {

    companion object {
        /**
         * Keeping the id in the arguments rather than in a plain field lets it survive fragment
         * recreation; here it is set before the fragment is added.
         */
        fun newInstance(featureId: String?) = YouTubeFragment().also {
            it.featureId = featureId
        }
    }

    // region Properties
    private var listener: YouTubeListener? = null

    // Stored in the fragment arguments under the property name
    private var featureId: String? by object : ReadWriteProperty<Fragment?, String?> {
        override fun getValue(thisRef: Fragment?, property: KProperty<*>): String? {
            if (arguments == null) arguments = Bundle()
            // Reads the key named after the property, "featureId"; a fragment with no arguments
            // gets an empty Bundle and a null id. For example, newInstance("42") followed by a
            // read yields "42".
            return requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment?, property: KProperty<*>, value: String?) {
            if (arguments == null) arguments = Bundle()
            // putAll merges a one-entry bundle, so other argument keys are kept and a null value
            // is stored as null.
            requireArguments().putAll(bundleOf(property.name to value))
        }
    }
    // endregion

    // region View model
    private val ownerLazy: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) {
        this
    }
    private val viewModel: YouTubeFragmentVM by FragmentAIMViewModelLazy(
        this,
        YouTubeFragmentVM::class,
        { ownerLazy.getStore().viewModelStore },
        { (ownerLazy.getStore() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
        {
            (ownerLazy.getStore() as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    )
    // endregion

    // region Data binding
    private val binding: FragmentYouTubeBinding by FragmentViewBindingProperty()
    // endregion

    // region View bindings
    override fun bindViewModel(vm: YouTubeFragmentVM) {
        binding.viewModel = vm
    }
    // endregion

    // region Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {

            // The parent fragment comes first, with the host context as fallback; on failure only
            // a log line is written and listener stays as it was.
            listener = if (parentFragment != null) try {
                parentFragment as YouTubeListener
            } catch (e: ClassCastException) {
                context as YouTubeListener
            } else context as YouTubeListener
        } catch (e: ClassCastException) {
            Logger.d(this, "${context.javaClass.simpleName} must implement ${YouTubeListener::class.java.simpleName}")
        }
    }
    // endregion

    // region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.setViewCallbacks(this)
        viewModel.style = app.content.AppContentManager.style
        // featureId and playbackTarget may both be null here, when no id was passed or no listener
        // was found.
        viewModel.load(
            featureId,
            listener?.playbackTarget
        )
        binding.lifecycleOwner = this
    }
    // endregion
}
