/*
 * Backs a settings screen: bind stores the navigator, copies flags and titles from
 * AppContentManager, PushTopicManager, AnalyticsManager and CmpManager into LiveData for the view,
 * and starts watching StationManager so the default-station label stays current until onCleared
 * detaches it. User actions go the other way: setters write straight to those managers, open calls
 * ask the navigator for other screens, and reset, account deletion and sign-out end by asking the
 * view to exit through Callbacks. The strings and player fields must be set before bind or the
 * actions that read them. The view should observe isPlaying only after bind, because bind replaces
 * that LiveData object.
 */
package com.renvolia.templateapp.viewmodel.fragment.settings

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import account.AnalyticsManager
import login.LoginFlow as PremiumManager
import app.AppInstanceManager as AppContext
import app.core.viewmodel.BaseViewModel
import cache.CacheManager
import cmp.CmpManager
import com.renvolia.templateapp.core.cmp.TACMPRepo
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import consent.CmpProvider
import app.content.AppContentManager
import delegates.CmpRepoDelegate
import app.share.Navigator
import player.PlayerController
import app.push.PushTopicManager
import reset.AppReset
import station.StationManager
import theme.ThemeColor

// View Model class for use with SettingsFragment
class SettingsFragmentVM : BaseViewModel<SettingsFragmentVM.Callbacks>() {

    // Callbacks interface to be implemented by the View the View Model
    // is going to be used with / notify of any callbacks / events
    interface Callbacks : BaseViewModel.ViewCallbacks<SettingsFragmentVM> {
        /**
         * Called after resetAppData, after an SSO sign-out in togglePlayback, and from
         * stopPlayback when login is required.
         */
        fun onExit()
        fun showToast(msg: String)
        /**
         * The callback gets true only when the user confirms, and confirmDeleteAccount deletes the
         * account only in that case.
         */
        fun showConfirmDialog(title: String, message: String, okLabel: String, cancelLabel: String, callback: (Boolean) -> Unit)
    }

    // Styles, Languages.Strings and other data that will be needed from
    // teh View Model before allowing it to be bound to the View
    lateinit var style: Styles.Style
    /**
     * strings is read inside bind and by every label and dialog, so reading it before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor
    /**
     * player is used only by stopPlayback, and only when login is required.
     */
    lateinit var player: PlayerController

    /**
     * Set in bind; while it is null, every open and show call below does nothing.
     */
    private var router: Navigator? = null

    /**
     * Each of these is written once in bind; the setters further down change the managers but not
     * these values, so a toggle shows up here only when bind runs again.
     */
    val adsAllowed = MutableLiveData<Boolean>()
    val cmpRequired = MutableLiveData<Boolean>()
    val consentGiven = MutableLiveData<Boolean>()
    val consentRequired = MutableLiveData<Boolean>()
    val hasWebStreams = MutableLiveData<Boolean>()
    val pushTopicsEnabled = MutableLiveData<Boolean>()
    val hasSleepTimer = MutableLiveData<Boolean>()
    val hasStationSearch = MutableLiveData<Boolean>()
    val hasPremium = MutableLiveData<Boolean>()
    val hasPremiumAds = MutableLiveData<Boolean>()
    val isDemoAppPackage = MutableLiveData<Boolean>()
    val canDeleteAccount = MutableLiveData<Boolean>()
    val cmpReady = MutableLiveData<Boolean>()
    var categoriesEnabled = MutableLiveData<Boolean>()
    /**
     * bind replaces this whole object with a LiveData from PremiumManager or AnalyticsManager, so
     * observers attached to the first instance never see a value.
     */
    var isPlaying = MutableLiveData<Boolean>()
    val areaTitle = MutableLiveData<String>()
    val pushTopicsTitle = MutableLiveData<String>()
    val defaultStationTitle = MutableLiveData<String>()

    /**
     * Ignores the emitted station and rebuilds the label from StationManager.currentStation().
     */
    private val stationObserver: Observer<Startup.Station> = Observer {
        updateDefaultStationTitle()
    }

    private val cmpRepo: TACMPRepo by CmpRepoDelegate()

    fun bind(router: Navigator?) {
        this.router = router
        router?.setCurrentScreen(Navigator.Page.SETTINGS)

        // Also false when there is no current app instance, because a null package name never
        // equals the string.
        isDemoAppPackage.value = AppContext.current()?.getApplication()?.packageName == "com.example.demoapp"

        hasPremium.value = AppContentManager.hasSsoLogin() || AppContentManager.hasLogin()
        hasPremiumAds.value = AppContentManager.hasLogin() && AnalyticsManager.isSubscribed()
        hasWebStreams.value = AppContentManager.hasAreas()
        areaTitle.value = AppContentManager.getAreaConfig()?.title
        // Both checks use == true, so a missing config or a null topic list gives false rather
        // than throwing.
        pushTopicsEnabled.value = AppContentManager.getPushNotificationConfig()?.displayPushTopicsScreen == true &&
            PushTopicManager.getFeedTopics()?.isNotEmpty() == true
        pushTopicsTitle.value = AppContentManager.getPushNotificationConfig()?.pushTopicsScreenTitle

        // With SSO login the state comes from PremiumManager, otherwise from AnalyticsManager;
        // togglePlayback branches on the same hasSsoLogin check.
        isPlaying = if (AppContentManager.hasSsoLogin()) PremiumManager.getSignedInState() else AnalyticsManager.getEnabledState()
        categoriesEnabled.value = AppContentManager.isHqStreamSettingsEnabled()
        hasSleepTimer.value = AppContentManager.isUseHqStreamOnMobile()
        adsAllowed.value = AppContentManager.isAutoPlayOnStartup()
        consentRequired.value = PushTopicManager.hasMessagingService()
        consentGiven.value = PushTopicManager.isPushEnabled()
        canDeleteAccount.value = AppContentManager.canUserSelectDefaultStation() && AppContentManager.shouldLaunchOnPrimaryStation()

        updateDefaultStationTitle()
        // The label is filled first so the view has a value before any station change arrives;
        // onCleared removes this observer again.
        StationManager.addObserver(stationObserver)

        val cmp = AppContentManager.getCmp()
        // For example, a SOURCEPOINT CMP whose status is not yet INITIALISED gives false, and a
        // null CMP gives false because its null type matches neither constant.
        cmpReady.value = (cmp?.type == Startup.CMPType.DIDOMI || cmp?.type == Startup.CMPType.SOURCEPOINT) &&
            CmpManager.status() == CmpProvider.State.INITIALISED
        hasStationSearch.value = AppContentManager.hasPrivacyUrl()
        cmpRequired.value = AppContentManager.hasTermsUrl()

        // Sent last, after every LiveData above holds its first value.
        viewCallbacks()?.onBound(this)
    }

    /**
     * commit writes the cleared preferences synchronously, so they are stored before caches,
     * subscriptions and sign-in state are cleared and the view exits; the annotation silences the
     * lint check that prefers apply.
     */
    @SuppressLint("ApplySharedPref")
    fun resetAppData() {
        val editor = AppContext.current()?.getAppSettings()?.edit()
        editor?.clear()
        editor?.commit()
        CacheManager.clearCache()
        AppContentManager.clearCurrentStation()
        AppContentManager.clearCurrentArea()
        PushTopicManager.unsubscribeAllTopics()
        PushTopicManager.clearSavedSubscriptions()
        AppReset().reset()
        AnalyticsManager.reset()
        PremiumManager.clear()

        viewCallbacks()?.onExit()
    }

    fun confirmDeleteAccount() {
        // Missing strings fall back to empty text.
        viewCallbacks()?.showConfirmDialog(
            title = strings.account_delete_alert_title ?: "",
            message = strings.account_delete_alert_text ?: "",
            okLabel = strings.ok ?: "",
            cancelLabel = strings.cancel ?: "",
            callback = { confirmed ->
                if (confirmed) AnalyticsManager.deleteAccount {
                    // The failure detail is read but not used
                    if (!it.first) it.second
                    // A failed deletion only shows the error toast; a successful one shows the
                    // confirmation and then runs stopPlayback, which may stop the player and exit.
                    when {
                        !it.first -> viewCallbacks()?.showToast(strings.error_deleting_account ?: "")
                        else -> {
                            viewCallbacks()?.showToast(strings.account_deleted ?: "")
                            stopPlayback()
                        }
                    }
                }
            }
        )
    }

    fun openAreaSettings() {
        router?.showScreen(Navigator.Page.AREA_SETTINGS)
    }

    /**
     * setNotificationsEnabled writes the setting that bind reads into hasSleepTimer, and
     * setAutoPlay writes the one read into adsAllowed.
     */
    fun setAutoPlay(play: Boolean) = AppContentManager.setAutoPlayOnStartup(play)
    fun setNotificationsEnabled(enabled: Boolean) = AppContentManager.setUseHqStreamOnMobile(enabled)
    fun setConsentGiven(consent: Boolean) = PushTopicManager.setPushEnabled(consent)
    fun openCategorySettings() {
        router?.showScreen(Navigator.Page.CATEGORY_SETTINGS)
    }
    fun openDefaultStationSettings() {
        router?.showScreen(Navigator.Page.DEFAULT_STATION_SETTINGS)
    }
    fun openPrivacy() {
        // Opens the shared web screen with a feature tagged PRIVACY; openTerms differs only in its
        // type and title.
        router?.openWebPage(
            Navigator.Page.WEB,
            Startup.Station.Feature().apply {
                type = Startup.FeatureType.PRIVACY
                title = strings.settings_menu_option_privacy
            },
            webConfig = AppContentManager.getWebConfig()
        )
    }
    fun openTerms() {
        router?.openWebPage(
            Navigator.Page.WEB,
            Startup.Station.Feature().apply {
                type = Startup.FeatureType.TERMS
                title = strings.settings_menu_option_terms
            },
            webConfig = AppContentManager.getWebConfig()
        )
    }
    fun openCmpPreferences() {
        router?.showScreen(Navigator.Page.CMP_PREFERENCES)
    }

    fun togglePlayback() {
        // A null value counts as not playing, so before any value arrives this call disables
        // analytics.
        if (isPlaying.value == true) {
            if (AppContentManager.hasSsoLogin()) {
                // An SSO user is signed out and the screen closes; other users go on to
                // stopPlayback.
                PremiumManager.clear()
                viewCallbacks()?.onExit()
            }
            else stopPlayback()
        }
        else disableAnalytics()
    }

    public override fun onCleared() {
        super.onCleared()
        // Detaches the observer added in bind, whose lambda refers to this ViewModel, so
        // StationManager no longer calls it after it is cleared.
        StationManager.removeObserver(stationObserver)
    }

    private fun disableAnalytics() {
        AnalyticsManager.setEnabled(false)
    }

    private fun stopPlayback() {
        // AnalyticsManager.reset runs in both branches; the player is stopped and the view told to
        // exit only when login is required.
        if (AppContentManager.isLoginRequired()){
            AnalyticsManager.reset()
            player.stop()
            viewCallbacks()?.onExit()
        } else {
            AnalyticsManager.reset()
        }
    }

    private fun updateDefaultStationTitle() {
        // For example, a label "Change default station" and a current station "Radio One" give
        // "Change default station (Radio One)"; with no current station the parentheses are empty.
        defaultStationTitle.value = "${strings.settings_menu_change_default_station} (${StationManager.currentStation()?.name ?: ""})"
    }

    companion object
}
