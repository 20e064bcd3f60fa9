/*
 * Shows the favourite tracks through FavouriteTracksFragmentVM and passes the view model's share
 * and metadata requests to a Home2Listener. The listener is looked up on attach, in the parent
 * fragment first and then in the activity. Without one, the lack is only logged and both kinds of
 * request are dropped. onViewCreated registers this view, hands the view model the language
 * strings and loads for the listener's playback target.
 */
package app.favourites

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.BR
import app.binding2.FragmentFavouriteTracksBinding
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.viewmodel.fragment.favouritetracks.FavouriteTracksFragmentVM
import actions.ShareTask
import logging.Logger
import ui.home2.Home2Listener
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * The FAVOURITES feature page: the tracks the user saved. Menus and shares go to the parent
 * fragment, or else the host activity.
 */
class FavouritesFragment : BaseFragment(R.layout.fragment_favourite_tracks),
    FavouriteTracksFragmentVM.FavouriteTracksView {

    private val viewModel by viewModels<FavouriteTracksFragmentVM>()
    private val binding by FragmentViewBindingProperty<FragmentFavouriteTracksBinding>()
    private var listener: Home2Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When both the parent fragment and the activity implement Home2Listener, the parent
        // fragment wins.
        listener = parentFragment as? Home2Listener ?: context as? Home2Listener
        if (listener == null) Logger.d(this, "${context.javaClass.simpleName} must implement ${Home2Listener::class.java.simpleName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view and the strings are given before load, so both are in place once loading
        // starts.
        viewModel.setViewCallbacks(this)
        viewModel.strings = LanguagesFeedRepo.strings
        viewModel.load(listener?.playbackTarget)
    }

    /**
     * The binding is tied to the view's lifecycle, not the fragment's, so its observers end with
     * the view.
     */
    override fun bindViewModel(vm: FavouriteTracksFragmentVM) {
        binding.setVariable(BR.viewModel, vm)
        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun showShareTask(shareTask: ShareTask) {
        listener?.onShareTrack(shareTask)
    }

    override fun showMetadata(metadata: BeltItem, actions: List<BeltAction>) {
        // The chosen track's metadata and the actions offered for it are passed on unchanged.
        listener?.showTrackMetadata(metadata, actions)
    }
}
