/*
 * Shows the schedule screen and wires it to its host and view model. onAttach casts the context to
 * ScheduleHost, then onViewCreated registers the fragment as the view model's listener, passes on
 * the host's navigator and hands the fragment to the binding. The view model lives in this
 * fragment's own ViewModelStore.
 */
package app.schedule.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.binding2.FragmentScheduleBinding
import com.renvolia.templateapp.viewmodel.fragment.schedule.ScheduleFragmentVM
import logging.log
import com.renvolia.templateapp.R.layout as LayoutIds

class ScheduleFragment : BaseScheduleFragment(LayoutIds.fragment_schedule), ScheduleFragmentVM.Listener {

    // Host activity listener
    private var host: ScheduleHost? = null

    // View model owned by this fragment's own store, created on first access
    private val viewModel: ScheduleFragmentVM by run {
        val ownerProducer: () -> Fragment = { this }
        // The owner is the fragment itself, resolved once without locking. Its default factory and
        // creation extras are used when it implements HasDefaultViewModelProviderFactory;
        // otherwise the fragment's factory and empty extras are used.
        val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() as ViewModelStoreOwner }
        FragmentAIMViewModelLazy(
            this,
            ScheduleFragmentVM::class,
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

    private val binding: FragmentScheduleBinding by FragmentViewBindingProperty()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Get the host activity listener
        try {
            // A context that does not implement ScheduleHost throws here. The error is only
            // logged, host stays null, and the view model later receives a null navigator.
            host = context as ScheduleHost?
        } catch (ex: ClassCastException) {
            log(
                this,
                "${context::class.java.simpleName} must implement ${ScheduleHost::class.java.simpleName}"
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Set up the view model listener
        viewModel.setListener(this)

        // Pass the host's navigator to the view model
        viewModel.setNavigator(host?.getScheduleData())

        // Hand this fragment to the binding
        binding.setFragment(this)
    }

    /**
     * Puts the view model on the binding so the layout can read it.
     */
    override fun bindViewModel(vm: ScheduleFragmentVM) {
        // Bind the view model
        this.binding.setViewModel(vm)
    }

}
