package com.renvolia.templateapp.view.activity.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.view.GravityCompat
import app.binding2.HomeActivityBindingImpl
import app.content.AppContentManager
import app.share.Navigator
import share.NavigationManager
import com.renvolia.templateapp.core.startup.Startup
import app.share.SocialHandler
import app.transitions.PlayerSource
import actions.DialAction
import actions.Email
import actions.ShareTask
import actions.TextMessage
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.viewmodel.activity.home.HomeActivityVM
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import downloadcore.DownloadRequest
import player.PlayerHolder
import theme.PlayBarBgColor
import theme.ThemeColor
import veltario.model.BeltAction
import veltario.model.BeltItem
import com.renvolia.templateapp.R.layout as LayoutIds

/**
 * The home screen's shell: toolbar, drawer, play bar and the content frame the pages show in.
 */
class HomeActivity : HiltHomeActivity(), HomeActivityVM.View, SocialHandler, PhoneAndTabletPlayBarVM.PlayBarHost {

    private val viewModel: HomeActivityVM by ActivityAIMViewModelLazy(this, HomeActivityVM::class, null) {
        defaultViewModelProviderFactory
    }

    private val binding: HomeActivityBindingImpl by ActivityViewBindingProperty<HomeActivityBindingImpl>(LayoutIds.activity_home)

    override fun bindViewModel(vm: HomeActivityVM) {
        binding.setVm(vm)
        binding.setOwner(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRedirected) return
        val style = AppContentManager.style
        val strings = LanguagesFeedRepo.strings
        val primaryColor = ThemeColor(style.primaryBackgroundColor ?: "#000000")
        viewModel.strings = strings
        viewModel.style = style
        viewModel.primaryColor = primaryColor
        viewModel.toolbar.toolbarVM.style = style
        viewModel.toolbar.toolbarVM.strings = strings
        viewModel.toolbar.toolbarVM.primaryColor = primaryColor
        viewModel.toolbar.toolbarVM.player = PlayerHolder.controller
        viewModel.playBar.player = PlayerHolder.controller
        viewModel.playBar.strings = strings
        viewModel.playBar.playBarBgColor = PlayBarBgColor(style.secondaryBackgroundColor ?: primaryColor.hex)
        viewModel.playBar.appLifecyleManeger = AppLifecycleManager
        viewModel.playBar.playBarVm.strings = strings
        viewModel.playBar.playBarVm.style = style
        viewModel.playBar.playBarVm.player = PlayerHolder.controller
        viewModel.playBar.playBarVm.themeColor = primaryColor
        viewModel.registerViewInterface(this)
        viewModel.start(
            AppContentManager.homeLayout,
            this,
            this,
            intent?.extras?.getBoolean("open_play_bar") ?: false,
            intent?.extras?.getInt("navigate_to", -1)?.let { Navigator.Page.from(it) }
        )
    }

    override fun onToolbarClick() = viewModel.collapsePlayBar()

    override fun onMenuClick() = binding.drawer.openDrawer(GravityCompat.START)

    override fun onSleepTimer() = NavigationManager.navigateTo(
        Navigator.Page.SLEEP_TIMER,
        AppContentManager.getFeaturesByType(Startup.FeatureType.SLEEP_TIMER).firstOrNull()
    )

    override fun collapse() = viewModel.collapsePlayBar()

    override fun showOptions(item: BeltItem, options: List<BeltAction>) {}

    override fun shareContent(task: ShareTask) {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, task.text), null))
        task.onShared?.invoke()
    }

    override fun playStation(stationId: String, fromUser: Boolean, transitionSource: PlayerSource?) {
        AppContentManager.getStationById(stationId)?.play()
    }

    override fun downloadRequest(downloadRequest: DownloadRequest) {}

    override fun sendEmail(email: Email) = sendEmailTo(email.addresses)

    override fun dial(dialAction: DialAction) = startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialAction.number)))

    override fun sendEmailTo(emailAddresses: Array<String>?) =
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_EMAIL, emailAddresses))

    override fun sendText(whatsApp: TextMessage) =
        startActivity(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, whatsApp.text))

    override fun sendSmsMessage(dial: DialAction, message: String) =
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + dial.number)).putExtra("sms_body", message))
}
