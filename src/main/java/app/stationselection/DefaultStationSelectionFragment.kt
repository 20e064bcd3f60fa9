/*
 * Shows the default station selection screen. Once its view exists, it attaches itself to its view
 * model and asks it to load stations, passing an onBoarding flag kept in the fragment arguments.
 * The view model calls back through the DefaultStationSelectionView methods. Those callbacks bind
 * the layout, forward the loading state to a StationSelectionListener, route startup again on
 * return, or finish the host activity. The listener is looked up in onAttach, first on the parent
 * fragment and then on the host context.
 */
package app.stationselection

import app.base.BaseFragment as ViewBindingFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import logging.log
import app.startup.StartupNavigator
import app.viewmodels.ownerOf
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.binding2.FragmentDefaultStationSelectionBinding
import com.renvolia.templateapp.viewmodel.fragment.defaultstationselection.DefaultStationSelectionFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DefaultStationSelectionFragment :
    ViewBindingFragment(R.layout.fragment_default_station_selection),
    DefaultStationSelectionFragmentVM.DefaultStationSelectionView {

    companion object {
        /**
         * Storing the flag puts it into the arguments bundle, so it is restored along with the
         * arguments when the fragment is recreated.
         */
        fun newInstance(onBoarding: Boolean): DefaultStationSelectionFragment {
            val instance = DefaultStationSelectionFragment()
            instance.onBoarding = onBoarding
            return instance
        }
    }

    // View model scoped to this fragment's own store
    private val viewModel: DefaultStationSelectionFragmentVM by run {
        // The store owner is this fragment, so the view model lives in the fragment's own store.
        // The factory and creation extras come from the fragment's defaults, and empty extras are
        // used only when no default is available.
        val ownerProducer: () -> Fragment = { this }
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() as ViewModelStoreOwner }
        val extrasProducer: (() -> CreationExtras)? = null
        FragmentAIMViewModelLazy(
            this,
            DefaultStationSelectionFragmentVM::class,
            { ownerOf(owner).viewModelStore },
            {
                (ownerOf(owner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            },
            {
                extrasProducer?.invoke()
                    ?: (ownerOf(owner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        )
    }

    private val binding by FragmentViewBindingProperty<FragmentDefaultStationSelectionBinding>()

    // Kept in the fragment arguments under the property's name
    private var onBoarding: Boolean by object : ReadWriteProperty<Fragment, Boolean> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Boolean {
            // An empty bundle is created first, so requireArguments does not throw when no
            // arguments were set.
            if (arguments == null) {
                arguments = Bundle()
            }
            val bundle = requireArguments()
            // The key must already hold a Boolean. That is the case when the fragment was built
            // through newInstance.
            return bundle.get(property.name) as Boolean
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Boolean) {
            if (arguments == null) {
                arguments = Bundle()
            }
            val bundle = requireArguments()
            // This writes a single entry whose key is the property name, "onBoarding".
            bundle.putAll(bundleOf(property.name to value))
        }
    }

    override fun bindViewModel(vm: DefaultStationSelectionFragmentVM) {
        binding.setViewModel(vm)
        // Using the view lifecycle owner ties LiveData updates in the layout to the view, not to
        // the fragment.
        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun returnToPrevious() {
        activity?.let {
            // When the fragment is detached, activity is null and no routing happens.
            StartupNavigator.routeStartup(it)
        }
    }

    private var listener : StationSelectionListener? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the parent fragment is not a listener, the context is tried instead. If the context
        // is not one either, the outer catch logs the problem and listener stays null.
        try {
            parentFragment?.let { parent ->
                listener = try {
                    parent as StationSelectionListener
                } catch (e: ClassCastException) {
                    context as StationSelectionListener
                }
            } ?: run {
                listener = context as StationSelectionListener
            }
        } catch (e: ClassCastException) {
            log(this, "${context.javaClass.simpleName} must implement ${StationSelectionListener::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before loading starts, so the view model already has its view when
        // loadStations runs.
        viewModel.attachView(this)
        viewModel.loadStations(onBoarding)
    }

    override fun showLoading(show: Boolean) {
        // The show flag goes through unchanged as the listener's finished argument. With no
        // listener, the call is skipped.
        listener?.onSelectionChanged(show)

    }

    override fun finish() {
        activity?.finish()
    }
}
