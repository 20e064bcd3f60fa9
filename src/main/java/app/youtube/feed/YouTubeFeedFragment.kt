/*
 * Shows a YouTube feed whose view model is scoped to the fragment itself. newInstance stores the
 * feature and feed ids through the extras delegate, which keeps them in the arguments Bundle so
 * they survive recreation. onAttach picks up the host. onViewCreated then registers the view,
 * passes the ids and the host's navigator to setup, and ties data binding to the view lifecycle.
 */
package app.youtube.feed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.binding2.FragmentYouTubeFeedBinding
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubefeed.YouTubeFeedFragmentVM
import logging.Logger
import app.resources.LayoutIds
import app.search.SearchRepo
import ui.youtube.YouTubeListener
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class YouTubeFeedFragment : BaseFeedFragment(layoutId = LayoutIds.FRAGMENT_YOU_TUBE_FEED),
    YouTubeFeedFragmentVM.YouTubeFeedView {

    /**
     * The owner is the fragment itself, so the view model store, factory and creation extras all
     * come from this fragment.
     */
    private val owner: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { this }

    private val viewModel by FragmentAIMViewModelLazy(this,
        YouTubeFeedFragmentVM::class,
        { owner.value.viewModelStore },
        {
            (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: defaultViewModelProviderFactory
        },
        {
            (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        })

    override fun bindViewModel(vm: YouTubeFeedFragmentVM) {
        binding.viewModel = vm
        // The feed layout is disabled while the search repo's selected feature is YOUTUBE, and
        // enabled for any other choice.
        binding.feedLayout.isEnabled = SearchRepo.selectedFeature != SearchRepo.SearchFeature.YOUTUBE
    }

    private val binding: FragmentYouTubeFeedBinding by FragmentViewBindingProperty()

    // host
    private var host: YouTubeFeedHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement YouTubeFeedHost is only logged; host stays null, so
        // setup later receives a null navigator.
        try {
            host = context as YouTubeFeedHost
        } catch (e: ClassCastException) {
            Logger.d(this,
                "${context::class.java.simpleName} must implement ${YouTubeListener::class.java.simpleName}")
        }
    }

    // params
    private var featureId: String? by extras()
    /**
     * The property names featureId and feedId serve as the argument keys.
     */
    private var feedId: String? by extras()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view model first
        viewModel.setView(this)
        viewModel.setup(featureId, feedId, host?.getNavigator())
        // data bind with fragment lifecycle
        binding.lifecycleOwner = viewLifecycleOwner
    }

    companion object {
        /**
         * Setting the properties writes into a new arguments Bundle before the fragment is
         * attached.
         */
        fun newInstance(featureId: String?, feedId: String?) = YouTubeFeedFragment().apply {
            this.featureId = featureId
            this.feedId = feedId
        }
    }
}

// keeps the value in the fragment arguments under the property name
private inline fun <reified T> Fragment.extras(): ReadWriteProperty<Fragment, T> =
    object : ReadWriteProperty<Fragment, T> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            // Arguments are created on demand, so reads and writes both work on a fragment built
            // without them.
            if (this@extras.arguments == null) {
                this@extras.arguments = Bundle()
            }
            val bundle = this@extras.requireArguments()
            // An absent key gives null; because T is reified, a stored value of another type fails
            // the cast here.
            return bundle.get(property.name) as T
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            if (this@extras.arguments == null) {
                this@extras.arguments = Bundle()
            }
            val bundle = this@extras.requireArguments()
            // bundleOf wraps the single pair so putAll stores it by its runtime type; a null value
            // is stored as a null entry.
            bundle.putAll(bundleOf(property.name to value))
        }
    }
