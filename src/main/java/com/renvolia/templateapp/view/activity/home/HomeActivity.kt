/*
 * Hosts the home screen. It keeps a multi-stack fragment navigator in the binding's content frame,
 * a view model wired in onCreate with the current style, strings and player, and the host
 * interfaces that pages call back into. showPage turns a Navigator.Page into a new fragment,
 * records it with PageTrackerPrimary and analytics, then pushes it. The navigation getters return
 * PageTrackerPrimary, and share, dial, SMS, email and download actions are passed on to inherited
 * helpers.
 */
package com.renvolia.templateapp.view.activity.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import app.binding2.HomeActivityBinding
import app.content.AppContentManager
import app.share.Navigator
import app.share.Navigator.Page
import app.share.PageTrackerPrimary
import actionsheet.ActionBottomSheetFragment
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
import alarm.AlarmFragment
import app.contact.ContactFragment
import app.favourites.FavouritesFragment
import app.frequencies.FrequenciesFragment
import app.frequencies.FrequenciesHost
import app.home2pager.Home2PagerHost
import app.news.feed.NewsFeedFragment
import app.news.feed.NewsFeedHost
import app.ondemand.channels.OnDemandChannelsFragment
import app.ondemand2.OnDemandFragment
import app.otherapps.OtherAppsFragment
import app.recordaudio.RecordAudioFragment
import app.schedule.fragment.ScheduleFragment
import app.schedule.fragment.ScheduleHost
import app.sleeptimer.SleepTimerFragment
import app.social.SocialFragment
import app.stations.StationsFragment
import app.track.TrackFragment
import com.renvolia.framework.fragments.createMultiStackNavigator
import home.HomeFragment
import ondemand.OnDemandDownloadsFragment
import ondemand.OnDemandDownloadsHost
import settings.SettingsFragment
import ui.home2.Home2Fragment
import ui.youtube.YouTubeFragment
import ui.search.SearchFragment
import host.SearchFragmentHost
import app.youtube.feed.YouTubeFeedHost
import com.renvolia.templateapp.R.layout as LayoutIds

/**
 * The home screen's shell: toolbar, drawer, play bar and the content frame the pages show in.
 */
class HomeActivity : HiltHomeActivity(), HomeActivityVM.View, SocialHandler, PhoneAndTabletPlayBarVM.PlayBarHost,
    Home2PagerHost, NewsFeedHost, ScheduleHost, FrequenciesHost, OnDemandDownloadsHost, SearchFragmentHost,
    YouTubeFeedHost {

    private val viewModel: HomeActivityVM by ActivityAIMViewModelLazy(this, HomeActivityVM::class, null) {
        defaultViewModelProviderFactory
    }

    // The phone's activity_home (HomeActivityBindingImpl) or the tablet's (HomeActivityBinding2, no drawer).
    private val binding: HomeActivityBinding by ActivityViewBindingProperty<HomeActivityBinding>(LayoutIds.activity_home)

    // The content frame (the layout's own id): the home feature's page at the root, the pages opened since above it.
    override val fragmentProvider by lazy {
        // The lambda builds the root page: Home2Fragment when the home feature's type is HOME2,
        // else HomeFragment, reported to analytics as the selected fragment.
        createMultiStackNavigator(binding.contentFrame.id, 1) {
            (if (AppContentManager.homeFeature?.type == Startup.FeatureType.HOME2) Home2Fragment() else HomeFragment())
                .also { analytics.PositionProviderRegistry.notifyFragmentSelected(it) }
        }.value
    }

    /** Shows the page's fragment over the one on show (back returns to it); pages shown elsewhere are left alone. */
    fun showPage(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?, content: Any? = null) {
        // A given feed wins. Otherwise a feature with exactly one feed uses that feed, and a
        // feature with none or several gives null.
        val channel = feed ?: feature?.feeds?.singleOrNull()
        val fragment = when (page) {
            Page.HOME -> HomeFragment()
            Page.HOME2 -> Home2Fragment()
            // News uses the given feed, or else the feature's first feed, so a feature with
            // several feeds still opens on one of them.
            Page.NEWS_FEEDS -> NewsFeedFragment.create(feature?.id, (feed ?: feature?.feeds?.firstOrNull())?.id)
            // With no channel and a non-empty feed list, as with three feeds and none chosen, the
            // channel list opens. Otherwise the on-demand page opens for the feature and the
            // channel, which may be null.
            Page.ON_DEMAND, Page.ON_DEMAND_CHANNELS ->
                if (channel == null && !feature?.feeds.isNullOrEmpty()) OnDemandChannelsFragment.newInstance(feature?.id)
                else OnDemandFragment.newInstance(feature?.id, channel?.id)
            Page.ON_DEMAND_DOWNLOADS -> OnDemandDownloadsFragment()
            // The on-demand search with its text; a general search's "show more": the feature's own page.
            Page.ON_DEMAND_SEARCH -> if (content is String) search.SearchFragment.newInstance(content)
                else return NavigationManager.openPage(feature, null)
            Page.SCHEDULE -> ScheduleFragment()
            Page.TRACKS -> TrackFragment()
            Page.FAVOURITE_TRACKS -> FavouritesFragment()
            Page.SETTINGS -> SettingsFragment()
            Page.SLEEP_TIMER -> SleepTimerFragment()
            Page.ALARM -> AlarmFragment()
            Page.SOCIAL -> SocialFragment()
            Page.CONTACTS -> ContactFragment()
            Page.RECORD_MESSAGE -> RecordAudioFragment()
            Page.OTHER_APPS -> OtherAppsFragment()
            Page.STATIONS -> StationsFragment()
            Page.FREQUENCIES -> FrequenciesFragment()
            Page.YOU_TUBE_FEEDS -> YouTubeFragment.newInstance(feature?.id)
            Page.SEARCH -> SearchFragment()
            Page.WEB -> app.web.WebViewFragment.newInstance(feature)
            // The settings' own pages: the onboarding choices, made again from the settings.
            Page.AREA_SETTINGS -> areas.AreasFragment.newInstance(false)
            Page.CATEGORY_SETTINGS -> app.categories.CategoriesFragment.newInstance(false)
            Page.DEFAULT_STATION_SETTINGS -> app.stationselection.DefaultStationSelectionFragment.newInstance(false)
            // This case, ON_DEMAND_SEARCH without text and any page not listed return before the
            // steps below, so the current page, analytics and the drawer stay unchanged.
            Page.CMP_PREFERENCES -> return consent.RepositoryImpl.showPreferences(this)
            else -> return
        }
        // Reached only when a fragment was built: the page is recorded with its feature and feed,
        // then the fragment is reported and pushed, and the drawer closes last.
        PageTrackerPrimary.setCurrentPage(page, feature, feed)
        analytics.PositionProviderRegistry.notifyFragmentSelected(fragment)
        fragmentProvider.push(fragment)
        binding.drawer?.closeDrawer(GravityCompat.START)
    }

    /**
     * Each value is set under both of its binding variable names.
     */
    override fun bindViewModel(vm: HomeActivityVM) {
        binding.setVm(vm)
        binding.setOwner(this)
        binding.setViewModel(vm)
        binding.setLifecycleOwnerField(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isRedirected is inherited; when it is set, nothing below runs, so the view model is
        // never given its style or started.
        if (isRedirected) return
        val style = AppContentManager.style
        val strings = LanguagesFeedRepo.strings
        // A style without primaryBackgroundColor gives black, and the play bar falls back from
        // secondaryBackgroundColor to this colour's hex.
        val primaryColor = ThemeColor(style.primaryBackgroundColor ?: "#000000")
        viewModel.strings = strings
        viewModel.style = style
        viewModel.primaryColor = primaryColor
        // The toolbar and play bar child view models get the same style, strings, colour and
        // PlayerHolder.controller as the parent.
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
        // open_play_bar defaults to false and navigate_to to -1, which Page.from receives as it
        // is. With no extras at all, the two values become false and null.
        viewModel.start(
            AppContentManager.homeLayout,
            this,
            this,
            intent?.extras?.getBoolean("open_play_bar") ?: false,
            intent?.extras?.getInt("navigate_to", -1)?.let { Navigator.Page.from(it) }
        )
    }

    /**
     * Tapping the toolbar collapses the play bar, as collapse() below does for the play bar host.
     */
    override fun onToolbarClick() = viewModel.collapsePlayBar()

    // The toolbar's refresh (the menu button opens the drawer through the toolbar binding).
    override fun onMenuClick() = invalidateOptionsMenu()

    /**
     * Opens the sleep timer with the first SLEEP_TIMER feature, or with null when there is none.
     */
    override fun onSleepTimer() = NavigationManager.navigateTo(
        Navigator.Page.SLEEP_TIMER,
        AppContentManager.getFeaturesByType(Startup.FeatureType.SLEEP_TIMER).firstOrNull()
    )

    override fun collapse() = viewModel.collapsePlayBar()

    /**
     * Shown as a bottom sheet in the support fragment manager; showTrackMetadata reuses this path.
     */
    override fun showOptions(item: BeltItem, options: List<BeltAction>) =
        ActionBottomSheetFragment.show(supportFragmentManager, item, options)

    // The pages' host: they move through the primary navigator and hand their actions here.
    override val playbackTarget: Navigator get() = PageTrackerPrimary

    /**
     * These getters and playbackTarget all return the same PageTrackerPrimary object, so each host
     * interface navigates through one tracker.
     */
    override fun getFeedSelection(): Navigator = PageTrackerPrimary

    override fun getNavigator(): Navigator = PageTrackerPrimary

    override fun getScheduleData(): Navigator = PageTrackerPrimary

    override fun getFrequencyFeed(): Navigator = PageTrackerPrimary

    override fun showPlaybackInfo(stationID: String?, title: String?, message: String?, showStop: Boolean) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message).show()
    }

    override fun openLink(link: String, title: String?) = openUrl(link)

    override fun openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    override fun showTrackMetadata(metadata: BeltItem, actions: List<BeltAction>) = showOptions(metadata, actions)

    override fun onShareTrack(shareTask: ShareTask) = shareContent(shareTask)

    /**
     * dial, downloadRequest, sendSmsMessage, sendEmail, sendEmailTo, shareContent and sendText are
     * inherited helpers; these overrides only forward to them.
     */
    override fun callNumber(telephone: DialAction) = dial(telephone)

    override fun onDownloadRequest(downloadRequest: DownloadRequest) = downloadRequest(downloadRequest)

    override fun sendSms(telephone: DialAction) = sendSmsMessage(telephone, "")

    override fun composeEmail(email: Email) = sendEmail(email)

    /**
     * Copies the number as plain text with a null label.
     */
    override fun copyNumber(telephone: DialAction) =
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, telephone.number))

    override fun sendEmailToAddresses(emailAddresses: Array<String>) = sendEmailTo(emailAddresses)

    override fun shareToWhatsApp(whatsApp: TextMessage) = sendText(whatsApp)

    override fun sendSmsWithText(telephone: DialAction, message: String) = sendSmsMessage(telephone, message)

    // The search screen's results: texting, sharing, and a result's actions to choose from.
    override fun sendText(telephone: DialAction) = sendSms(telephone)

    /**
     * Shares from search results go through the same shareContent path as onShareTrack.
     */
    override fun shareText(shareTask: ShareTask) = shareContent(shareTask)

    /**
     * Unlike showOptions, this shows a plain list dialog of the action titles. Choosing row which
     * runs that action's callback, if it has one, and the dialog closes.
     */
    override fun showActions(metadata: BeltItem, actions: List<BeltAction>) {
        AlertDialog.Builder(this).setTitle(metadata.title)
            .setItems(actions.map { it.title }.toTypedArray()) { _, which -> actions[which].callback?.invoke() }
            .show()
    }
}
