/*
 * Shows a news feed through NewsFeedFragmentVM, bound to a generated view binding. create keeps
 * the feature and feed ids in the fragment's argument bundle, and onViewCreated reads them back
 * from there. On attach the host context is cast to NewsFeedHost; if it is not one, a debug
 * message is logged and the listener stays null. onViewCreated registers the fragment as the view
 * model's view, then asks it to load the feed with both ids and the host's current selection.
 * bindViewModel hands the view model and the view lifecycle to the binding and enables or disables
 * the list by news source.
 */
package app.news.feed

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.renvolia.templateapp.R.layout as LayoutIds
import logging.Logger
import app.news.NewsRepo
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.binding2.FragmentNewsFeedBinding
import com.renvolia.templateapp.viewmodel.fragment.news.newsfeed.NewsFeedFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NewsFeedFragment : BaseFragment(LayoutIds.fragment_news_feed),
    NewsFeedFragmentVM.NewsFeedView {

    // Companion
    // =========
    companion object {

        /**
         * Writes both ids through the delegated properties, so they end up as argument entries; a
         * null id is stored as a null entry under its key.
         */
        fun create(
            featureId: String?,

            feedId: String?
        ): NewsFeedFragment {

            val fragment = NewsFeedFragment()
            fragment.featureId = featureId
            fragment.feedId = feedId
            return fragment
        }
    }

    // Fields
    // ======
    private var listener: NewsFeedHost? = null

    // Resolves the view model lazily against this fragment's own store.
    private val viewModel: NewsFeedFragmentVM by run {
        // The fragment itself is the store owner, so the view model is scoped to this fragment
        // rather than to its activity.
        val ownerProducer: () -> Fragment = { this }
        // NONE skips locking; the owner is produced on first access only.
        val owner by lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) { ownerProducer() }
        val extrasProducer: (() -> CreationExtras)? = null
        FragmentAIMViewModelLazy(
            this,
            NewsFeedFragmentVM::class,
            { owner.viewModelStore },
            {
                (owner as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            },
            {
                // Extras resolve in order: explicit extras (none here), then the owner's default
                // creation extras, then CreationExtras.Empty.
                extrasProducer?.invoke()
                    ?: (owner as? HasDefaultViewModelProviderFactory)
                        ?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        )
    }

    private val binding: FragmentNewsFeedBinding by FragmentViewBindingProperty()

    // Stored in the fragment arguments under the property name.
    private var featureId: String? by object : ReadWriteProperty<Fragment, String?> {

        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            // Creating an empty Bundle first lets requireArguments succeed on a fragment built
            // without arguments; a key never set reads back as null.
            if (arguments == null) {
                arguments = Bundle()
            }
            return requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (arguments == null) {
                arguments = Bundle()
            }
            // putAll with a one-entry bundle adds or replaces only this key, leaving the other
            // argument untouched.
            requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    // Stored in the fragment arguments under the property name.
    private var feedId: String? by object : ReadWriteProperty<Fragment, String?> {

        // Same storage scheme as featureId, keyed here by "feedId".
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

    // Method Overrides
    // ================
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A context that is not a NewsFeedHost throws ClassCastException here; it is caught,
            // so attaching goes on with a null listener.
            listener = context as NewsFeedHost
        } catch (e: ClassCastException) {
            Logger.d(
                this,
                context.javaClass.simpleName
                        + " must implement "
                        + NewsFeedHost::class.java.simpleName
            )
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        viewModel.attachView(this)
        // With no host listener, the selection passed is null.
        viewModel.loadFeed(featureId, feedId, listener?.getFeedSelection())
    }

    override fun bindViewModel(vm: NewsFeedFragmentVM) {
        binding.vm = vm
        binding.lifecycleOwner = viewLifecycleOwner
        // The list is disabled when the news source is RSS and enabled for any other source.
        binding.rv.isEnabled = NewsRepo.getSource() != NewsRepo.Source.RSS
    }
}
