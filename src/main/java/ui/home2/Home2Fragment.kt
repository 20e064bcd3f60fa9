/*
 * Hosts the home screen. It obtains a Home2FragmentVM, gives it the content style, strings, player
 * and the parent's playback target once the view exists, and binds it to the generated layout
 * binding. The view model calls back through the HomeView methods, and each one passes its request
 * unchanged to a Home2Listener found in onAttach. onAttach has to run before onViewCreated so the
 * playback target can be read; if no listener was found, every callback is dropped and setUp
 * receives null.
 */
package ui.home2

import app.base.BaseFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import app.content.AppContentManager
import app.content.getStore
import actions.DialAction
import actions.Email
import actions.ShareTask
import actions.TextMessage
import veltario.model.BeltAction
import veltario.model.BeltItem
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.resources.LayoutIds
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import logging.Logger
import player.PlayerHolder
import theme.ThemeColor
import app.binding2.FragmentHome2Binding
import downloadcore.DownloadRequest
import com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM

class Home2Fragment: BaseFragment(LayoutIds.FRAGMENT_HOME2), Home2FragmentVM.HomeView {

    // region Properties
    private var listener: Home2Listener? = null
    // endregion

    // region View model
    private val ownerLazy: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) {
        // The owner is this fragment itself; the lambdas below pass it through getStore to pick
        // the store, the factory and the creation extras.
        this
    }
    private val viewModel: Home2FragmentVM by FragmentAIMViewModelLazy(
        this,
        Home2FragmentVM::class,
        { ownerLazy.getStore().viewModelStore },
        { (ownerLazy.getStore() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory },
        {
            (ownerLazy.getStore() as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
    )
    // endregion

    // region Data binding
    private val binding: FragmentHome2Binding by FragmentViewBindingProperty()
    // endregion

    // region Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {

            // A parent fragment is preferred; if it doesn't implement Home2Listener, the host
            // context is tried, and with no parent only the context is checked.
            listener = if (parentFragment != null) try {
                parentFragment as Home2Listener
            } catch (e: ClassCastException) {
                context as Home2Listener
            } else context as Home2Listener
        } catch (e: ClassCastException) {
            // When neither matches, the failure is only logged and listener keeps its previous
            // value, so the forwarding calls do nothing while it is null.
            Logger.d(this, "${context.javaClass.simpleName} must implement ${Home2Listener::class.java.simpleName}")
        }
    }
    // endregion

    // region Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val style = AppContentManager.style
        viewModel.strings = LanguagesFeedRepo.strings
        viewModel.style = style
        // A style without primaryBackgroundColor gives ThemeColor("#000000").
        viewModel.primaryColor = ThemeColor(style.primaryBackgroundColor ?: "#000000")
        viewModel.heroVM.style = style
        viewModel.heroVM.player = PlayerHolder
        // Every field is assigned before setViewCallbacks and setUp, so each is already set when
        // those calls run; playbackTarget is null if no listener was attached.
        viewModel.setViewCallbacks(this)
        viewModel.setUp(
            AppContentManager.homeLayout,
            listener?.playbackTarget
        )
    }
    // endregion

    // region View bindings
    override fun bindViewModel(vm: Home2FragmentVM) {
        binding.viewModel = vm
        // Using viewLifecycleOwner ties binding observation to the view, which is destroyed before
        // the fragment itself when it sits on the back stack.
        binding.lifecycleOwner = viewLifecycleOwner
    }

    override fun showMessage(
        stationID: String?,
        title: String?,
        message: String?,
        showStop: Boolean
    ) {
        // Like every HomeView callback below, this passes its arguments straight to the listener
        // and does nothing when listener is null.
        listener?.showPlaybackInfo(stationID, title, message, showStop)
    }

    override fun openLink(link: String, title: String?) {
        listener?.openLink(link, title)
    }

    override fun showMetadata(metadata: BeltItem, actions: List<BeltAction>) {
        listener?.showTrackMetadata(metadata, actions)
    }

    override fun shareContent(shareTask: ShareTask) {
        listener?.onShareTrack(shareTask)
    }

    override fun openUrl(url: String) {
        listener?.openUrl(url)
    }

    override fun dialPhone(telephone: DialAction) {
        listener?.callNumber(telephone)
    }

    override fun startDownload(downloadRequest: DownloadRequest) {
        listener?.onDownloadRequest(downloadRequest)
    }

    override fun showEmail(email: Email) {
        listener?.sendEmail(email)
    }

    override fun sendSms(telephone: DialAction) {
        listener?.sendSms(telephone)
    }

    override fun sendEmail(email: Email) {
        listener?.composeEmail(email)
    }

    override fun callTelephone(telephone: DialAction) {
        listener?.copyNumber(telephone)
    }

    override fun composeEmailTo(emailAddresses: Array<String>) {
        listener?.sendEmailToAddresses(emailAddresses)
    }

    override fun shareText(whatsApp: TextMessage) {
        listener?.shareToWhatsApp(whatsApp)
    }

    override fun sendSmsMessage(telephone: DialAction, message: String) {
        listener?.sendSmsWithText(telephone, message)
    }
    // endregion
}
