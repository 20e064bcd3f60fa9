/*
 * Hosts a video screen whose inputs (video URL, title, image URL and autoplay flag) are stored in
 * the fragment's arguments Bundle, which Android keeps when it recreates the fragment. newInstance
 * writes the inputs through delegated properties, each keyed by its own property name.
 * onViewCreated attaches the fragment to VideoFragmentVM and passes the four values to load.
 * bindViewModel binds that view model to the layout binding.
 */
package app.video

import android.os.Bundle
import app.base.BaseFragment
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.binding2.FragmentVideoBinding as VideoView
import com.renvolia.templateapp.R.layout as LayoutIds
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.viewmodel.fragment.video.VideoFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class VideoFragment : BaseFragment(LayoutIds.fragment_video), VideoFragmentVM.View {

    // region - private properties

    // View model scoped to this fragment, falling back to the fragment's own factory
    private val viewModel: VideoFragmentVM by run {
        // The owner resolves lazily to this fragment, so the store, factory and creation extras
        // all come from it.
        val ownerProducer: () -> Fragment = { this }
        val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        FragmentAIMViewModelLazy(
            this,
            VideoFragmentVM::class,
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
    private val binding: VideoView by FragmentViewBindingProperty()

    // endregion - private properties

    // region - fragment arguments

    // Each value is stored in the fragment arguments under the property name
    var videoUrl: String? by object : ReadWriteProperty<Fragment, String?> {
        // Creates an empty Bundle on first access so that requireArguments does not throw. A key
        // that was never written reads back as null.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            if (arguments == null) {
                arguments = Bundle()
            }
            // If anything other than a String is stored under this key, this cast throws
            // ClassCastException.
            return requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (arguments == null) {
                arguments = Bundle()
            }
            // putAll merges a one-entry Bundle keyed by the property name (here "videoUrl"). Other
            // arguments are kept, and a null value is stored as an explicit null entry.
            requireArguments().putAll(bundleOf(property.name to value))
        }
    }
    /**
     * Same argument-backed delegate as videoUrl, keyed as "title".
     */
    var title: String? by object : ReadWriteProperty<Fragment, String?> {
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
    /**
     * Same argument-backed delegate, keyed as "imageUrl".
     */
    var imageUrl: String? by object : ReadWriteProperty<Fragment, String?> {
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
    /**
     * Boolean variant of the delegate. newInstance always writes a non-null value, but a
     * VideoFragment constructed directly reads null here.
     */
    var autoplay: Boolean? by object : ReadWriteProperty<Fragment, Boolean?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): Boolean? {
            if (arguments == null) {
                arguments = Bundle()
            }
            return requireArguments().get(property.name) as Boolean?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Boolean?) {
            if (arguments == null) {
                arguments = Bundle()
            }
            requireArguments().putAll(bundleOf(property.name to value))
        }
    }

    // endregion - fragment arguments

    // region - lifecycle functions

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After the base setup, the view is attached to the view model, and then load receives the
        // four argument values, any of which may be null.
        super.onViewCreated(view, savedInstanceState)

        // VM attach view
        viewModel.attachView(this)

        // Run VM
        viewModel.load(videoUrl, title, imageUrl, autoplay)
    }

    // endregion - lifecycle functions

    override fun bindViewModel(vm: VideoFragmentVM) {
        binding.bind(vm)
    }

    companion object {

        /**
         * Each assignment goes through the delegates. After this call the arguments Bundle holds
         * all four keys, with null entries included, for example when title is null.
         */
        fun newInstance(
            videoUrl: String?,
            title: String?,
            imageUrl: String?,
            autoplay: Boolean,
        ) = VideoFragment().apply {
            this.videoUrl = videoUrl
            this.title = title
            this.imageUrl = imageUrl
            this.autoplay = autoplay
        }
    }


}
