package screen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.base.BaseActivity
import app.share.SocialHandler
import app.station.StationCallbacks
import actions.DialAction
import actions.Email
import actions.ShareTask
import actions.TextMessage
import app.content.AppContentManager
import app.transitions.PlayerSource
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import downloadcore.DownloadRequest
import veltario.model.BeltAction
import veltario.model.BeltItem
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM
import player.PlayerHolder
import theme.PlayBarBgColor
import theme.ThemeColor
import com.renvolia.framework.fragments.MultiStackNavigator
import app.share.Navigator
import app.share.PageTrackerPrimary

/**
 * Base of the app's screens. When the core is not up, BaseActivity restarts the app; the screen
 * then skips its own setup.
 */
abstract class ScreenActivity : BaseActivity(), SocialHandler, StationCallbacks, PhoneAndTabletPlayBarVM.PlayBarHost {
    val isRedirected: Boolean get() = isCoreNotInitialised()

    fun shouldSkipSetup(): Boolean = isCoreNotInitialised()

    /** The screen's fragment stacks, if it has any; they are set up once the screen has its views. */
    open val fragmentProvider: MultiStackNavigator? get() = null

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (!isRedirected) fragmentProvider
    }

    override fun openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** A screen opened on the station's content closes when the app has moved to another station. */
    override fun onStationChanged(stationId: String) = finish()

    /** Gives a feature screen's play bar and toolbar the station's style, texts and the player, before they start. */
    protected fun setUpBars(playBar: PhoneAndTabletPlayBarVM, toolbar: ToolbarViewVM) {
        val style = AppContentManager.style
        val strings = LanguagesFeedRepo.strings
        val primaryColor = ThemeColor(style.primaryBackgroundColor ?: "#000000")
        toolbar.style = style
        toolbar.strings = strings
        toolbar.primaryColor = primaryColor
        toolbar.player = PlayerHolder.controller
        playBar.player = PlayerHolder.controller
        playBar.strings = strings
        playBar.playBarBgColor = PlayBarBgColor(style.secondaryBackgroundColor ?: primaryColor.hex)
        playBar.appLifecyleManeger = AppLifecycleManager
        playBar.playBarVm.strings = strings
        playBar.playBarVm.style = style
        playBar.playBarVm.player = PlayerHolder.controller
        playBar.playBarVm.themeColor = primaryColor
    }

    // The play bar's actions (its host is the screen it shows in).
    override fun collapse() {}

    override fun showOptions(item: BeltItem, options: List<BeltAction>) {
        android.app.AlertDialog.Builder(this).setTitle(item.title)
            .setItems(options.map { it.title }.toTypedArray()) { _, index -> options[index].callback?.invoke() }
            .show()
    }

    override fun shareContent(task: ShareTask) {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, task.text), null))
        task.onShared?.invoke()
    }

    override fun playStation(stationId: String, fromUser: Boolean, transitionSource: PlayerSource?) {
        // Another station becomes the current one through the station change screen, which plays it.
        if (stationId != AppContentManager.getCurrentStation()?.stationId) {
            PageTrackerPrimary.onTransition(Navigator.Page.STATION_CHANGE, null, null, stationId, transitionSource)
        } else AppContentManager.getStationById(stationId)?.play()
    }

    override fun downloadRequest(downloadRequest: DownloadRequest) = app.download.DownloadManager.startDownload(downloadRequest, this)

    // An email with a file (a recorded message) goes out with its subject and the file attached.
    override fun sendEmail(email: Email) = if (email.attachments.isEmpty())
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, email.addresses)
            .putExtra(Intent.EXTRA_SUBJECT, email.subject)) else
        startActivity(Intent(Intent.ACTION_SEND).setType("audio/3gpp").putExtra(Intent.EXTRA_EMAIL, email.addresses)
            .putExtra(Intent.EXTRA_SUBJECT, email.subject).putExtra(Intent.EXTRA_STREAM, email.attachments.first())
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))

    override fun dial(dialAction: DialAction) = startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialAction.number)))

    override fun sendEmailTo(emailAddresses: Array<String>?) =
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, emailAddresses))

    override fun sendText(whatsApp: TextMessage) =
        startActivity(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, whatsApp.text))

    override fun sendSmsMessage(dial: DialAction, message: String) =
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + dial.number)).putExtra("sms_body", message))
}
