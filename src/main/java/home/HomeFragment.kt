/*
 * Shows the home layout through HomeFragmentVM and forwards every view callback to a Home2Listener
 * that it finds when attached. onAttach picks the listener, and onViewCreated then gives the view
 * model the station style, strings, primary colour and the hero's style and player. It next
 * registers itself as the view callbacks and loads the layout with the listener's playback target.
 * Each callback below is a one-line hand-off to the listener, and it does nothing while no
 * listener was found.
 */
package home

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.BR
import app.binding2.FragmentHomeBinding
import app.content.AppContentManager
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM
import downloadcore.DownloadRequest
import actions.DialAction
import actions.Email
import actions.ShareTask
import actions.TextMessage
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import logging.Logger
import player.PlayerHolder
import theme.ThemeColor
import ui.home2.Home2Listener
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * The HOME feature (theme one): the hero carousel and the content belts in the station's home
 * layout. Every action goes to the parent fragment, or else the host activity, as Home2Fragment's
 * do.
 */
class HomeFragment : BaseFragment(R.layout.fragment_home), HomeFragmentVM.HomeView {

    /**
     * Scoped to this fragment, so the view model's layout and state outlive a view rebuild.
     */
    private val viewModel by viewModels<HomeFragmentVM>()
    private val binding by FragmentViewBindingProperty<FragmentHomeBinding>()
    /**
     * Set only in onAttach. It stays null when neither the parent fragment nor the host implements
     * Home2Listener.
     */
    private var listener: Home2Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment wins over the host context. A missing listener is only logged at
        // debug level and does not throw, so the fragment still shows, with inert actions.
        listener = parentFragment as? Home2Listener ?: context as? Home2Listener
        if (listener == null) Logger.d(this, "${context.javaClass.simpleName} must implement ${Home2Listener::class.java.simpleName}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The station's style, strings and colour, and the player, which the view models read.
        val style = AppContentManager.style
        viewModel.strings = LanguagesFeedRepo.strings
        viewModel.style = style
        // Falls back to black, "#000000", when the style gives no primary background colour.
        viewModel.primaryColor = ThemeColor(style.primaryBackgroundColor ?: "#000000")
        viewModel.heroVm.style = style
        viewModel.heroVm.player = PlayerHolder
        // Registered before loadLayout below, so the view model already holds this fragment as its
        // callbacks when the layout loads.
        viewModel.setViewCallbacks(this)
        // loadLayout needs a navigator; without a host the page stays empty.
        listener?.playbackTarget?.let { viewModel.loadLayout(AppContentManager.getHomeLayout(), it) }
    }

    override fun bindViewModel(vm: HomeFragmentVM) {
        binding.setVariable(BR.viewModel, vm)
        // The view lifecycle, not the fragment's, so LiveData bindings stop observing when the
        // view is destroyed and the fragment is kept.
        binding.lifecycleOwner = viewLifecycleOwner
    }

    /**
     * Goes to the listener's playback-info dialog, passing all four arguments through unchanged.
     */
    override fun showDialog(title: String?, message: String?, action: String?, cancellable: Boolean) {
        listener?.showPlaybackInfo(title, message, action, cancellable)
    }

    override fun openLink(link: String, title: String?) {
        listener?.openLink(link, title)
    }

    override fun showMetadata(metadata: BeltItem, actions: List<BeltAction>) {
        listener?.showTrackMetadata(metadata, actions)
    }

    override fun showShareTask(shareTask: ShareTask) {
        listener?.onShareTrack(shareTask)
    }

    override fun openUrl(url: String) {
        listener?.openUrl(url)
    }

    /**
     * Same target as openPhoneDialer: both end in the listener's callNumber.
     */
    override fun callPhone(telephone: DialAction) {
        listener?.callNumber(telephone)
    }

    override fun download(downloadRequest: DownloadRequest) {
        listener?.onDownloadRequest(downloadRequest)
    }

    override fun composeEmail(email: Email) {
        listener?.composeEmail(email)
    }

    /**
     * Goes to the listener's sendSms. messagePhoneWithText is the variant that carries a body.
     */
    override fun messagePhone(telephone: DialAction) {
        listener?.sendSms(telephone)
    }

    override fun sendEmail(email: Email) {
        listener?.sendEmail(email)
    }

    override fun openPhoneDialer(telephone: DialAction) {
        listener?.callNumber(telephone)
    }

    /**
     * A null array sends nothing. The spread copies the Array<out String> into a new Array<String>
     * for the listener.
     */
    override fun emailTo(emailAddresses: Array<out String>?) {
        emailAddresses?.let { listener?.sendEmailToAddresses(arrayOf(*it)) }
    }

    /**
     * A text message shown as a link is handed to the listener's shareToWhatsApp.
     */
    override fun showLink(textMessage: TextMessage) {
        listener?.shareToWhatsApp(textMessage)
    }

    override fun messagePhoneWithText(telephone: DialAction, text: String) {
        listener?.sendSmsWithText(telephone, text)
    }
}
