/*
 * Shows the sleep timer screen and wires it to its view model. onAttach finds a SleepTimerHost,
 * preferring the parent fragment and falling back to the context. In onViewCreated the fragment
 * registers itself as the view, gives the view model the current strings from LanguagesFeedRepo
 * and then initializes it with the host's playback target. The view model is scoped to this
 * fragment's own store.
 */
package app.sleeptimer

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import logging.Logger
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import app.resources.LayoutIds
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.binding2.FragmentSleepTimerBinding
import com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM

class SleepTimerFragment : SleepTimerBaseFragment(LayoutIds.FRAGMENT_SLEEP_TIMER), SleepTimerFragmentVM.SleepTimerFragmentView {


    // region VIEW CONTROLLER
    // region Layout

    // View model scoped to this fragment's own store
    private val viewModel: SleepTimerFragmentVM by run {
        val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { this@SleepTimerFragment }
        // The owner is this fragment itself, so the view model lives in its store. The factory and
        // extras come from the fragment unless the owner lacks defaults.
        FragmentAIMViewModelLazy(
            this,
            SleepTimerFragmentVM::class,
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
    private val binding: FragmentSleepTimerBinding by FragmentViewBindingProperty()


    /**
     * Gives the layout's binding the view model so its expressions can read it.
     */
    override fun bindViewModel(viewModel: SleepTimerFragmentVM) {
        binding.setVM(viewModel)
    }

    // endregion Layout


    // region Interface

    private var host: SleepTimerHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // With a parent that implements SleepTimerHost, the parent is used. With a parent that
            // does not, the context is cast instead. With no parent, the elvis casts the context.
            // If that context cast fails, the outer catch logs it and host stays null.
            host = parentFragment?.let { parent ->
                try {
                    parent as SleepTimerHost
                }
                catch (cce: ClassCastException) {
                    context as SleepTimerHost
                }
            }
            ?: context as SleepTimerHost
        }
        catch (e: ClassCastException) {
            Logger.d(this, "${context::class.java.simpleName} must implement ${SleepTimerHost::class.java.simpleName}")
        }
    }

    // endregion Interface
    // endregion VIEW CONTROLLER


    // region Screen Life Cycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        /* ViewModel */
        viewModel.setView(this)
        // The strings are assigned before initialize so they are already set when initialization
        // runs.
        viewModel.strings = LanguagesFeedRepo.strings

        // With no host this passes null, and so does a host whose playbackTarget is null.
        viewModel.initialize(host?.playbackTarget)
    }

    // endregion Screen Life Cycle
}
