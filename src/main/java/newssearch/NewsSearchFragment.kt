/*
 * Shows a news search screen whose query and feature id live in the fragment's arguments rather
 * than in fields. newInstance writes both through argument-backed delegates, and the same
 * delegates read them back later. On attach the hosting context is taken as a NewsSearchHost. Once
 * the view exists, the view model receives this fragment as its view callbacks and the current
 * language strings, then loadSearch is called with the query, the feature id and the host's search
 * state.
 */
package newssearch

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.binding2.FragmentNewsSearchBinding
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.viewmodel.fragment.news.newssearch.NewsSearchFragmentVM
import app.resources.LayoutIds
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import logging.logError

class NewsSearchFragment :
    BaseNewsSearchFragment(LayoutIds.FRAGMENT_NEWS_SEARCH),
    NewsSearchFragmentVM.NewsSearchView {

    // View model scoped to this fragment, falling back to the fragment's own factory and extras.
    private val viewModel: NewsSearchFragmentVM by run {
        // The owner is the fragment itself, resolved once and lazily, so the store, factory and
        // extras lambdas below all read from this fragment.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        // No explicit extras are given, so the extras lambda falls through to the owner's default
        // creation extras, and to CreationExtras.Empty only if the owner offers none.
        val extrasProducer: (() -> CreationExtras)? = null
        FragmentAIMViewModelLazy(
            this,
            NewsSearchFragmentVM::class,
            { owner.viewModelStore },
            {
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            },
            {
                extrasProducer?.invoke()
                    ?: (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        )
    }
    private val binding by FragmentViewBindingProperty<FragmentNewsSearchBinding>()
    /**
     * Stays null when the attaching context is not a NewsSearchHost.
     */
    private var listener: NewsSearchHost? = null

    // Stored in the fragment's arguments under the property name.
    private var featureId: String? by object : ReadWriteProperty<Fragment, String?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            // Creating an empty Bundle first means a read before any value was set returns null
            // instead of requireArguments throwing.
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

    // Stored in the fragment's arguments under the property name.
    private var query: String? by object : ReadWriteProperty<Fragment, String?> {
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

    companion object {
        /**
         * Writing through the delegates puts both values in the arguments Bundle, which the
         * framework restores when it re-creates the fragment.
         */
        fun newInstance(featureId: String?,
                        query: String?): NewsSearchFragment =
            NewsSearchFragment().apply {
                this.featureId = featureId
                this.query = query
            }
    }

    override fun bindViewModel(vm: NewsSearchFragmentVM) {
        binding.apply {
            this.vm = vm
            // viewLifecycleOwner is only available while the fragment has a view, so this must run
            // between view creation and destruction.
            lifecycleOwner = viewLifecycleOwner
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as NewsSearchHost
        } catch (ex: ClassCastException) {
            // A non-host context is only logged, so listener stays null and loadSearch later
            // receives a null search state.
            logError("${context.javaClass.simpleName} must implement ${NewsSearchHost::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.apply {
            setViewCallbacks(this@NewsSearchFragment)
            strings = LanguagesFeedRepo.strings
            // The qualified reference reads the fragment's argument-backed query, not a same-named
            // member of the view model receiver.
            loadSearch(this@NewsSearchFragment.query, featureId, listener?.getSearchState())
        }
    }
}
