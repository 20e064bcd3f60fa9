/*
 * Hosts the second home pager screen. The view model is created in this fragment's own scope, and
 * the layout binding receives both that view model and this fragment as its listener. Each
 * callback shown is passed unchanged to the attached activity when that activity implements
 * Home2PagerHost. onAttach runs before onViewCreated, so the host is already known when its
 * playback target is copied into the view model; without a host, every forward does nothing.
 */
package app.home2pager

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.contact.ContactActions
import downloadcore.DownloadRequest
import app.links.LinkActions
import logging.Logger
import app.media.MediaActions
import app.navigation.NavigationActions
import app.ondemand2.OnDemandListener
import app.ondemand.channels.ChannelSource
import app.playback.PlaybackActions
import app.playlist.PlaylistActions
import actions.DialAction
import actions.Email
import actions.ShareTask
import actions.TextMessage
import app.sleeptimer.SleepTimerHost
import app.track.TrackActions
import app.share.Navigator
import ui.youtube.YouTubeListener
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.binding2.FragmentHome2PagerBinding
import com.renvolia.templateapp.viewmodel.fragment.home2pager.Home2PagerFragmentVM
import veltario.model.BeltAction
import veltario.model.BeltItem
import ui.home2.Home2Listener

class Home2PagerFragment : BaseFragment(R.layout.fragment_home2_pager),
    Home2PagerFragmentVM.View2, ContactActions, TrackActions, PlaybackActions, OnDemandListener, NavigationActions,
    PlaylistActions, ChannelSource, LinkActions, MediaActions, Home2Listener, SleepTimerHost, YouTubeListener {

    private val binding by FragmentViewBindingProperty<FragmentHome2PagerBinding>()
    private val viewModel: Home2PagerFragmentVM by run {
        // The view model is scoped to this fragment's own store, factory and creation extras
        val owner = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) { this }
        FragmentAIMViewModelLazy(
            this,
            Home2PagerFragmentVM::class,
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
    /**
     * Set only in onAttach, and only when the context implements Home2PagerHost; otherwise it
     * stays null and every forwarding method below silently does nothing.
     */
    private var listener: Home2PagerHost? = null

    /**
     * Callers that ask this fragment for its playback target get the view model itself, not the
     * host's target.
     */
    override val playbackTarget: Navigator get() = this.viewModel

    override fun bindViewModel(vm: Home2PagerFragmentVM) {
        binding.viewModel = vm
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A failed cast is caught and only logged, so attaching to an activity that is not a
        // Home2PagerHost does not crash.
        try {
            listener = context as Home2PagerHost
        } catch (e: ClassCastException) {
            Logger.d(this, "${context.javaClass.simpleName} must implement ${Home2PagerHost::class.java.simpleName}")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        // Copies the host's playback target into the view model after the view is registered; when
        // no host was attached, the target is null.
        viewModel.playbackTarget = listener?.playbackTarget
        // The layout's event bindings call back into this fragment, which then forwards them to
        // the host.
        binding.listener = this
    }

    /**
     * This and each override below hand their arguments to the host as received; nothing is stored
     * or changed here, so the host decides what each action does.
     */
    override fun showTrackMetadata(metadata: BeltItem, actions: List<BeltAction>) {
        listener?.showTrackMetadata(metadata, actions)
    }

    override fun showPlaybackInfo(name: String?, artist: String?, artwork: String?, isOnNow: Boolean) {
        listener?.showPlaybackInfo(name, artist, artwork, isOnNow)
    }

    override fun openLink(webUrl: String, primaryColour: String?) {
        listener?.openLink(webUrl, primaryColour)
    }

    override fun onShareTrack(shareTask: ShareTask) {
        listener?.onShareTrack(shareTask)
    }

    override fun onDownloadRequest(downloadRequest: DownloadRequest) {
        listener?.onDownloadRequest(downloadRequest)
    }

    override fun openUrl(url: String) {
        listener?.openUrl(url)
    }

    override fun callNumber(telephone: DialAction) {
        listener?.callNumber(telephone)
    }

    override fun sendEmail(email: Email) {
        listener?.sendEmail(email)
    }

    override fun sendSms(telephone: DialAction) {
        listener?.sendSms(telephone)
    }

    override fun composeEmail(email: Email) {
        listener?.composeEmail(email)
    }

    override fun shareToWhatsApp(whatsApp: TextMessage) {
        listener?.shareToWhatsApp(whatsApp)
    }

    override fun copyNumber(telephone: DialAction) {
        listener?.copyNumber(telephone)
    }

    override fun sendEmailToAddresses(emailAddresses: Array<String>) {
        listener?.sendEmailToAddresses(emailAddresses)
    }

    override fun sendSmsWithText(telephone: DialAction, message: String) {
        listener?.sendSmsWithText(telephone, message)
    }

}
