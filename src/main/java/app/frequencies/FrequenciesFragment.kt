/*
 * Shows the frequencies screen. When attached, it keeps the hosting context as a FrequenciesHost.
 * Once its view exists, it attaches itself to FrequenciesFragmentVM, loads the host's frequency
 * feed and gives the binding the child fragment manager. bindViewModel and showLocationRequest
 * implement the view model's view interface: the first binds the view model to the layout, and the
 * second forwards a request to the location controller.
 */
package app.frequencies

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.binding2.FragmentFrequenciesBinding as FrequenciesView
import com.renvolia.framework.location.LocationController as LocationService
import logging.Logger
import geolocation.FrequencyRequest
import com.renvolia.templateapp.R.layout as LayoutIds
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM

class FrequenciesFragment : BaseFrequenciesFragment(LayoutIds.fragment_frequencies),
    FrequenciesFragmentVM.FrequenciesView {

    // region - private properties

    // View model scoped to this fragment, falling back to the fragment's own factory
    private val viewModel: FrequenciesFragmentVM by run {
        // The owner resolves lazily, without locking, to this fragment. The store, factory and
        // creation extras therefore all come from this fragment, and the fallbacks apply only if
        // the owner does not implement HasDefaultViewModelProviderFactory.
        val ownerProducer: () -> Fragment = { this }
        val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        FragmentAIMViewModelLazy(
            this,
            FrequenciesFragmentVM::class,
            { owner.viewModelStore },
            {
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            },
            {
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        )
    }
    private val binding: FrequenciesView by FragmentViewBindingProperty()

    /**
     * Set in onAttach. It stays null when the context is not a FrequenciesHost.
     */
    private var host: FrequenciesHost? = null

    // endregion - private properties

    // region - lifecycle functions

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is only logged, not rethrown, so the fragment keeps running with no
            // host.
            host = context as FrequenciesHost
        } catch (e: ClassCastException) {
            Logger.log(
                this,
                "${context::class.java.simpleName} must implement ${FrequenciesHost::class.java.simpleName}"
            )
        }
    }

    /**
     * The view is attached before load runs. When onAttach found no host, load receives null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // VM attach view
        viewModel.attachView(this)

        // Run VM
        viewModel.load(host?.getFrequencyFeed())

        // Set fragment manager to binding
        binding.setFragmentManager(childFragmentManager)
    }

    // endregion - lifecycle functions

    override fun bindViewModel(vm: FrequenciesFragmentVM) {
        binding.bind(vm)
    }


    override fun showLocationRequest(request: FrequencyRequest) {
        // If the fragment has no activity at this moment, the request is dropped without notice.
        activity?.let { LocationService.requestLocation(request, it) }
    }

}
