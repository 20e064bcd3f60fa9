/*
 * Shows the categories screen. The flag passed to newInstance is kept in the fragment's arguments
 * bundle and read again when the view is created. In onViewCreated the fragment registers itself
 * as the view model's view and then asks it to load categories for that flag. bindViewModel passes
 * the view model and the view's lifecycle owner to the generated binding. The view model comes
 * from this fragment's own store, and the host comes from the attaching context.
 */
package app.categories

import app.base.BaseFragment as ViewBindingFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import logging.Logger
import app.resources.LayoutIds
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.binding2.FragmentCategoriesBinding
import com.renvolia.templateapp.viewmodel.fragment.categories.CategoriesFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class CategoriesFragment : ViewBindingFragment(LayoutIds.FRAGMENT_CATEGORIES), CategoriesFragmentVM.CategoriesView {

    companion object {

        /**
         * Assigning through the delegate writes the flag into the arguments bundle under the key
         * "onBoarding", so the value is stored with the fragment's arguments rather than in a
         * plain field.
         */
        fun newInstance(
            onBoarding: Boolean
        ) = CategoriesFragment().apply {
                this.onBoarding = onBoarding
            }
    }

    // region VIEW CONTROLLER

    // region Layout
    private val binding: FragmentCategoriesBinding          by FragmentViewBindingProperty()


    /**
     * Passes the view model and the view's lifecycle owner to the binding's setters, so the
     * layout's expressions can read the view model.
     */
    override fun bindViewModel(viewModel: CategoriesFragmentVM) {
        binding.setVM(viewModel)
        binding.setViewLifecycleOwner(viewLifecycleOwner)
    }
    // endregion Layout


    // region Interface

    private var host: CategoriesHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the context does not implement CategoriesHost, the cast throws and the catch
            // block only logs it, so host stays null.
            host = context as CategoriesHost
        }
        catch (e: ClassCastException) {
            Logger.d(this, "${context::class.java.simpleName} must implement ${CategoriesHost::class.java.simpleName}")
        }
    }

    // endregion Interface

    // region Fragment Args

    // Backed by the fragment arguments bundle, keyed by the property name
    private var onBoarding: Boolean by object : ReadWriteProperty<Fragment, Boolean> {

        // Creates an empty bundle first so that requireArguments cannot throw, then reads the
        // entry keyed by the property name, for example "onBoarding".
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Boolean {
            if (arguments == null) {
                arguments = Bundle()
            }
            val args = requireArguments()
            return args.get(property.name) as Boolean
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Boolean) {
            if (arguments == null) {
                arguments = Bundle()
            }
            val args = requireArguments()
            // putAll merges the single entry into the existing bundle, so any other arguments
            // already stored are kept.
            args.putAll(bundleOf(property.name to value))
        }
    }

    // endregion Fragment Args
    // endregion VIEW CONTROLLER


    // region MVVM
    // View model scoped to this fragment's own store
    private val viewModel: CategoriesFragmentVM by run {
        // The owner is this fragment, so the store, factory and creation extras all come from it.
        // The fallbacks after the safe casts apply only if the owner lacks a default factory.
        val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { this@CategoriesFragment }
        FragmentAIMViewModelLazy(
            this,
            CategoriesFragmentVM::class,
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
    // endregion MVVM


    // region Screen Life Cycle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* ViewModel */
        viewModel.setView(this)
        // Runs after setView so the view model already has its view when loading starts.
        viewModel.loadCategories(onBoarding)
    }

    // endregion Screen Life Cycle
}
