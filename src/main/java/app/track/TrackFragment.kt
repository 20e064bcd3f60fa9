/*
 * Loads the track list through TracksFragmentVM and forwards each view callback to a
 * Home2Listener. onAttach finds that listener, and onViewCreated then registers the fragment as
 * the view model's view and starts the load with the listener's playback target. If no listener is
 * found, only a debug line is logged: the load gets a null target and each forwarding callback
 * does nothing. The overrides pass straight through, apart from renaming dial to callNumber and
 * text to sendSms.
 */
package app.track

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.content.AppContentManager
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import actions.DialAction
import actions.Email
import actions.ShareTask
import app.BR
import app.binding2.FragmentTracksBinding
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.fragment.tracks.TracksFragmentVM
import logging.Logger
import ui.home2.Home2Listener
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * The TRACK feature page: the recently played tracks (or track search results). Every action is
 * passed to the parent fragment, or else the host activity.
 */
internal class TrackFragment : BaseFragment(R.layout.fragment_tracks), TracksFragmentVM.View {

    private val viewModel by viewModels<TracksFragmentVM> {
        // The initializer runs only when the fragment's store has no TracksFragmentVM yet, so
        // style and strings are read once per view model instance and not again after a
        // configuration change.
        viewModelFactory { initializer { TracksFragmentVM().apply { style = AppContentManager.style; strings = LanguagesFeedRepo.strings } } }
    }
    private val binding by FragmentViewBindingProperty<FragmentTracksBinding>()
    /**
     * Stays null when neither the parent fragment nor the context implements Home2Listener; every
     * use below is null-safe.
     */
    private var listener: Home2Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, so a Home2Listener parent wins over an activity
        // that also implements it.
        listener = parentFragment as? Home2Listener ?: context as? Home2Listener
        if (listener == null) Logger.d(this, "${context.javaClass.simpleName} must implement ${Home2Listener::class.java.simpleName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before loadTracks so that callbacks raised by the load find this fragment.
        viewModel.setViewCallbacks(this)
        viewModel.loadTracks(listener?.playbackTarget)
    }

    override fun bindViewModel(vm: TracksFragmentVM) {
        binding.setVariable(BR.viewModel, vm)
        // The view's lifecycle, not the fragment's, so bound observers stop when the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun showMetadata(itemMetaData: BeltItem, actions: List<BeltAction>) {
        listener?.showTrackMetadata(itemMetaData, actions)
    }

    override fun showShare(shareTask: ShareTask) {
        listener?.onShareTrack(shareTask)
    }

    override fun openUrl(url: String) {
        listener?.openUrl(url)
    }

    override fun dial(telephone: DialAction) {
        listener?.callNumber(telephone)
    }

    override fun sendEmail(email: Email) {
        listener?.sendEmail(email)
    }

    /**
     * Despite the shared DialAction type, this sends an SMS through the listener rather than
     * placing a call.
     */
    override fun text(telephone: DialAction) {
        listener?.sendSms(telephone)
    }
}
