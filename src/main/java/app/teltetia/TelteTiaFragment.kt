/*
 * The three ids given to newInstance are kept in the fragment's arguments and read back in
 * onViewCreated. There they go to the view model's setup together with the host's playback target
 * and an API key. The lifecycle drives the view model: it is paused in onPause and played in
 * onResume. Control and playback-state callbacks are passed on to the host.
 */
package app.teltetia

import app.base.BaseFragment
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.AnalyticsEventListener
import app.analytics.EventBuilder
import app.fullscreen.FullScreenListener
import logging.Logger
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.binding2.FragmentTelteTiaBinding
import com.renvolia.templateapp.viewmodel.fragment.youtube.teltetia.TelteTiaFragmentVM
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Video detail screen. Its ids travel in the fragment arguments, and host callbacks are forwarded
 * to a TelteTiaHost when one is attached.
 */
class TelteTiaFragment : BaseFragment(R.layout.fragment_you_tube_detail),
    TelteTiaFragmentVM.View, AnalyticsEventListener, FullScreenListener {

    companion object {
        /**
         * Storing the ids through the argument-backed delegates lets them come back when the
         * system recreates the fragment with its saved arguments.
         */
        fun newInstance(featureId: String?, feedId: String?, id: String?): TelteTiaFragment {
            val fragment = TelteTiaFragment()
            fragment.featureId = featureId
            fragment.feedId = feedId
            fragment.id = id
            return fragment
        }
    }

    private val binding by FragmentViewBindingProperty<FragmentTelteTiaBinding>()
    private val viewModel: TelteTiaFragmentVM by run {
        // The view model is scoped to this fragment's own store, factory and creation extras
        val owner = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) { this }
        FragmentAIMViewModelLazy(
            this,
            TelteTiaFragmentVM::class,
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
    private var listener: TelteTiaHost? = null

    // Each value is kept in the fragment's arguments under the property's name
    private var featureId: String? by object : ReadWriteProperty<Fragment, String?> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): String? {
            // Creating an empty bundle first keeps requireArguments from throwing; a key that was
            // never set reads back as null.
            if (arguments == null) {
                arguments = Bundle()
            }
            return requireArguments().get(property.name) as String?
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String?) {
            if (arguments == null) {
                arguments = Bundle()
            }
            // The one-entry bundle writes the value even when it is null, so setting null replaces
            // an earlier id instead of leaving it in place.
            requireArguments().putAll(bundleOf(property.name to value))
        }
    }
    private var feedId: String? by object : ReadWriteProperty<Fragment, String?> {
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
    private var id: String? by object : ReadWriteProperty<Fragment, String?> {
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

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // When the cast fails, the error is only logged and listener stays null, so host
            // callbacks are skipped and setup gets a null playback target.
            listener = context as TelteTiaHost
        } catch (e: ClassCastException) {
            Logger.d(this, "${context.javaClass.simpleName} must implement ${TelteTiaHost::class.java.simpleName}")
        }
    }

    override fun bindViewModel(vm: TelteTiaFragmentVM) {
        binding.viewModel = vm
    }

    /**
     * The result is false with no parent or with a parent that is not a ChildBackListener; a
     * parent that keeps the default allowBack gives true.
     */
    override fun isReadyToPlay(): Boolean = (parentFragment as? ChildBackListener)?.allowBack(this) ?: false

    override fun onPause() {
        super.onPause()
        viewModel.viewPaused()
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onViewCreated, so setup has already run the first time play is called.
        viewModel.play()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        viewModel.appLifecyleManeger = AppLifecycleManager
        viewModel.setup(featureId, feedId, id, listener?.playbackTarget, resources.getString(R.string.you_tube_api_key))
        // Fragments added through this manager belong to this fragment rather than to its parent.
        binding.fragmentManager = childFragmentManager
    }

    override fun hideControls() {
        listener?.hideControls()
    }

    override fun setPlaybackState(isPlaying: Boolean) {
        listener?.setPlaybackState(isPlaying)
    }

    override fun showControls() {
        listener?.showControls()
    }

    override fun onEvent(event: EventBuilder) {
        // Only the video-title placeholder is filled in, with the title the view model reports;
        // the rest of the event is left as it was built.
        event.placeholders[EventBuilder.PredefinedPlaceholder.YOUTUBE_VIDEO_TITLE] = viewModel.getTitle()
    }

    /**
     * Only passes the flag to the view model; isFullScreen below does not read it.
     */
    fun setFullscreen(fullscreen: Boolean) {
        viewModel.setFullScreen(fullscreen)
    }

    /**
     * Landscape gives true and portrait gives false, whatever was last passed to setFullscreen.
     */
    override val isFullScreen: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

}
