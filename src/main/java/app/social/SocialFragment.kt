/*
 * Shows the social feed through SocialFragmentVM and forwards its requests to a Home2Listener:
 * showFeed passes on track metadata with its actions, and showItem passes on a share. onAttach
 * finds the listener first. Then onViewCreated registers this fragment as the callbacks before
 * loading with the listener's playback target.
 */
package app.social

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.BR
import app.binding2.FragmentSocialBinding
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.fragment.social.SocialFragmentVM
import logging.Logger
import actions.ShareTask
import ui.home2.Home2Listener
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * The SOCIAL feature page: the station's social feed. Item menus and shares go to the parent
 * fragment, or else the host activity.
 */
class SocialFragment : BaseFragment(R.layout.fragment_social), SocialFragmentVM.SocialFragmentView {

    /**
     * Created with the default factory, so no fields are set on it here.
     */
    private val viewModel by viewModels<SocialFragmentVM>()
    private val binding by FragmentViewBindingProperty<FragmentSocialBinding>()
    private var listener: Home2Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is tried first, then the host activity. With neither, the listener
        // stays null, a debug line is logged, and the forwards below do nothing.
        listener = parentFragment as? Home2Listener ?: context as? Home2Listener
        if (listener == null) Logger.d(this, "${context.javaClass.simpleName} must implement ${Home2Listener::class.java.simpleName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setViewCallbacks(this)
        viewModel.load(listener?.playbackTarget)
    }

    override fun bindViewModel(vm: SocialFragmentVM) {
        binding.setVariable(BR.viewModel, vm)
        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun showFeed(metadata: BeltItem, actions: List<BeltAction>) {
        listener?.showTrackMetadata(metadata, actions)
    }

    override fun showItem(item: ShareTask?) {
        // A null item is ignored.
        item?.let { listener?.onShareTrack(it) }
    }
}
