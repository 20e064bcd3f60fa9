/*
 * Hosts a pager of detail pages, backed by a view model scoped to this fragment and fed a feature
 * id, feed id and start index that are kept in the fragment's arguments. The factory writes the
 * three values into the arguments. onViewCreated reads them back and passes them to load, after
 * the view model has been given the view. Child pages call allowBack to check whether they are the
 * page on screen, and setChildVisibility passes fullscreen changes only to that page.
 */
package app.youtube.detail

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
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.binding2.FragmentTelteTiaPagerBinding
import com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager.TelteTiaPagerFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import logging.Logger
import app.pager.PagerFragmentFinder
import app.teltetia.ChildBackListener
import app.teltetia.TelteTiaFragment

class TelteTiaPagerFragment : BaseFragment(R.layout.fragment_you_tube_detail_pager),
    TelteTiaPagerFragmentVM.PagerView, ChildBackListener {

    companion object FACTORY {
        /**
         * Each assignment goes through its delegate's setValue, so a null argument is still
         * stored, as a null entry under the property's name.
         */
        fun newInstance(
            featureId: String?,
            feedId: String?,
            startIndex: Int?
        ): TelteTiaPagerFragment =
            TelteTiaPagerFragment().apply {
                this.featureId = featureId
                this.feedId = feedId
                this.startIndex = startIndex
            }
    }

    // The view model is scoped to this fragment, which acts as its own store owner.
    private val viewModel: TelteTiaPagerFragmentVM by run {
        // The owner is resolved on first use and is this fragment, so the store, factory and
        // extras all come from it. Because a Fragment implements
        // HasDefaultViewModelProviderFactory, the fallbacks after ?: are not reached.
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        FragmentAIMViewModelLazy(
            this,
            TelteTiaPagerFragmentVM::class,
            { owner.value.viewModelStore },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            },
            {
                (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        )
    }

    private val binding by FragmentViewBindingProperty<FragmentTelteTiaPagerBinding>()

    private var featureId: String? by FeatureIdDelegate(this)

    private var feedId: String? by FeedIdDelegate(this)

    private var startIndex: Int? by StartIndexDelegate(this)

    private var host: Host? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the context does not implement Host, the cast failure is only logged and host stays
        // null.
        try {
            host = context as Host
        } catch (e: ClassCastException) {
            Logger.d(
                this,
                "${context::class.java.simpleName} must implement ${Host::class.java.simpleName}"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model receives the view before load is called.
        viewModel.setView(this)

        // The values come from the arguments, so any of them is null if the factory was not used
        // to set it.
        viewModel.load(featureId, feedId, startIndex)

        binding.setView(this)

    }

    override fun bindViewModel(vm: TelteTiaPagerFragmentVM) {
        binding.setViewModel(vm)
    }

    fun setChildVisibility(isVisible: Boolean) {
        val pager = binding.pgrTelteTia
        // Only a TelteTiaFragment page is told to change fullscreen; any other page, or none,
        // is left alone.
        val currentFragment = PagerFragmentFinder.findFragment(pager, childFragmentManager)
        if (currentFragment is TelteTiaFragment) {
            currentFragment.setFullscreen(isVisible)
        }
    }

    override fun allowBack(fragment: TelteTiaFragment): Boolean {
        val pager = binding.pgrTelteTia
        // If the finder returns null, or a page other than the caller, the result is false.
        val currentFragment = PagerFragmentFinder.findFragment(pager, childFragmentManager)
        return currentFragment == fragment
    }

    // Keeps the value in the fragment's arguments under the property's name.
    private class FeatureIdDelegate(fragment: Fragment) : ReadWriteProperty<Fragment, String?> {
        /**
         * The delegate reads and writes this stored fragment; the thisRef passed in is not used.
         */
        private val fragment: Fragment

        init {
            this.fragment = fragment
        }

        /**
         * Creating an empty Bundle first keeps requireArguments from throwing. A missing key
         * returns null, while a value of another type would fail the cast.
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? =
            fragment.apply {
                if (arguments == null) arguments = Bundle()
            }
                .requireArguments()
                .get(property.name) as String?

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            // putAll of a one-entry bundle replaces any earlier value. For example, featureId =
            // "a" stores "a" under the key "featureId".
            fragment.apply {
                if (arguments == null) arguments = Bundle()
            }.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    // Keeps the value in the fragment's arguments under the property's name.
    private class FeedIdDelegate(fragment: Fragment) : ReadWriteProperty<Fragment, String?> {
        private val fragment: Fragment

        init {
            this.fragment = fragment
        }

        /**
         * Same approach as FeatureIdDelegate: a missing key yields null, and the key is the
         * property name "feedId".
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? =
            fragment.apply {
                if (arguments == null) arguments = Bundle()
            }
                .requireArguments()
                .get(property.name) as String?

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            fragment.apply {
                if (arguments == null) arguments = Bundle()
            }.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    // Keeps the value in the fragment's arguments under the property's name.
    private class StartIndexDelegate(fragment: Fragment) : ReadWriteProperty<Fragment, Int?> {
        private val fragment: Fragment

        init {
            this.fragment = fragment
        }

        /**
         * A missing key yields null. A stored value that is not an Int fails the cast.
         */
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int? =
            fragment.apply {
                if (arguments == null) arguments = Bundle()
            }.requireArguments().get(property.name) as Int?

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int?) {
            // startIndex = 3 stores the Int 3 under "startIndex". Assigning null stores a null
            // entry rather than removing the key.
            fragment.apply {
                if (arguments == null) arguments = Bundle()
            }.requireArguments().putAll(bundleOf(property.name to value))
        }
    }

}
