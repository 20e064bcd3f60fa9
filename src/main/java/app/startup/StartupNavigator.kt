/*
 * Drives onboarding by re-running routeStartup, which checks the flags in state against the
 * content flags in AppContentManager and performs the first unfinished step. The steps are the
 * unavailable dialog, the notification permission request, CMP consent, the privacy policy gate,
 * login, partner login, splash advert, default station, areas, categories and finally home. Most
 * steps set their flag before acting, so the next pass, either a direct recursive call or a later
 * call, moves past them. SDK and analytics setup in initializeStartup runs from the CMP branches,
 * and clearSession clears the flags.
 */
package app.startup

import alarm.AlarmFragment
import analytics.PositionProviderRegistry
import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AlertDialog
import app.startup2.StartupAreaManager
import areas.AreasFragment as AreaSelectFragment
import cmp.CmpRepository
import com.renvolia.framework.adverts.google.admob.AdMob
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.service.TAFirebaseMessagingService
import com.renvolia.templateapp.view.activity.areas.AreasActivity
import com.renvolia.templateapp.view.activity.categories.CategoriesActivity
import com.renvolia.templateapp.view.activity.defaultstationselection.DefaultStationSelectionActivity
import com.renvolia.templateapp.view.activity.splashad.SplashAdActivity
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.view.HomeDrawerLayout
import config.Configs
import app.contact.ContactFragment
import app.content.AppContentManager
import app.content.isServiceAvailable
import core.AppSetup
import com.renvolia.templateapp.R
import deeplinks.DeepLinkManager
import delegates.CmpDelegate
import delegates.StateDelegate
import app.frequencies.FrequenciesFragment
import home.HomeFragment
import ui.home2.Home2Fragment
import logging.Logger
import login.LoginFlow
import login.PartnerLogin
import app.ondemand.channels.OnDemandChannelsFragment
import ondemand.OnDemandDownloadsFragment
import app.ondemand2.OnDemandFragment as OnDemandEpisodesFragment
import app.otherapps.OtherAppsFragment
import app.stations.StationsFragment as OtherStationsFragment
import permissionrequest.PermissionCallback
import permissionrequest.PermissionRequest
import permissions.PermissionStrings
import permissions.PermissionManager
import playback.PlayerService
import app.recordaudio.RecordAudioFragment as RecordMessageFragment
import app.news.feed.NewsFeedFragment as RssFragment
import newsdetail.NewsDetailFragment as RssArticleFragment
import newsdetail.NewsDetailFragment as RssArticleViewFragment
import newssearch.NewsSearchFragment as RssSearchResultsFragment
import app.schedule.fragment.ScheduleFragment
import scheduledetails.ScheduleDetailsFragment
import settings.SettingsFragment
import app.sleeptimer.SleepTimerFragment
import app.social.SocialFragment
import stations.StationSelection
import app.push.PushTopicManager
import app.track.TrackFragment as TracksFragment
import ui.youtube.YouTubeFragment
import app.teltetia.TelteTiaFragment as YouTubePlayerFragment
import startup.Platform

/**
 * Centralized startup flow orchestration.
 * Routes the user through onboarding flows based on feature flags and user state.
 *
 * @property state The startup page flow state
 */
object StartupNavigator {
    
    /**
     * Backed by StateDelegate; routeStartup reads every step flag here and writes most of them as
     * the steps are passed.
     */
    var state: Platform by StateDelegate()
    /**
     * Backed by CmpDelegate; supplies isCmpShowing, onResult and load for the consent step.
     */
    var cmpRepo: CmpRepository by CmpDelegate()

    /**
     * Initializes third-party SDKs and analytics.
     */
    private fun initializeStartup(activity: Context) {
        // Initialize 3rd party SDKs
        if (AppContentManager.hasAdvertsWithSource(Startup.AdvertSource.ADMOB)) {
            // AdMob is initialised only when some advert uses the ADMOB source.
            AdMob.initialize()
        }

        // Initialize analytics & explicitly map screens to their page names
        val explicitMappings: Map<Class<*>, String> = mapOf(
            Home2Fragment::class.java to "homePage",
            HomeFragment::class.java to "homePage",
            AlarmFragment::class.java to "alarmPage",
            OnDemandDownloadsFragment::class.java to "ondemandDownloadsListPage",
            OnDemandChannelsFragment::class.java to "ondemandChannelListPage",
            OnDemandEpisodesFragment::class.java to "ondemandEpisodeListPage",
            FrequenciesFragment::class.java to "frequenciesPage",
            TracksFragment::class.java to "tracksPage",
            SocialFragment::class.java to "socialPage",
            SettingsFragment::class.java to "settingsPage",
            ScheduleFragment::class.java to "schedulePage",
            ScheduleDetailsFragment::class.java to "scheduleDetailsPage",
            YouTubeFragment::class.java to "youtubePage",
            YouTubePlayerFragment::class.java to "youtubePlayerPage",
            SleepTimerFragment::class.java to "sleepTimerPage",
            RssSearchResultsFragment::class.java to "rssSearchResultsPage",
            RssFragment::class.java to "rssPage",
            RssArticleFragment::class.java to "rssArticlePage",
            RssArticleViewFragment::class.java to "rssArticlePage",
            RecordMessageFragment::class.java to "recordMessagePage",
            OtherStationsFragment::class.java to "otherStationsPage",
            OtherAppsFragment::class.java to "otherAppsPage",
            HomeDrawerLayout::class.java to "menuPage",
            SplashAdActivity::class.java to "interstitialPage",
            AreaSelectFragment::class.java to "areaSelectPage",
            ContactFragment::class.java to "contactPage",
            LoginFlow.loginPageClass() to "firebaseLoginPage",
            LoginFlow.createUserPageClass() to "firebaseCreateUserPage",
            LoginFlow.enterPasswordPageClass() to "firebaseEnterPasswordPage",
            LoginFlow.resetPasswordPageClass() to "firebaseResetPasswordPage",
            LoginFlow.userDetailsPageClass() to "firebaseUserDetailsPage"
        )
        // The map puts Home2Fragment and HomeFragment under one page name. Both article aliases
        // import the same class, so that duplicate key collapses to a single entry. The login page
        // source for analytics is PartnerLogin when partner SSO is enabled, otherwise LoginFlow.
        PositionProviderRegistry.setup(
            AppSetup.instance?.analyticsConfig,
            AppContentManager.getAnalytics(),
            activity.getString(R.string.analytics_mapping_file_url),
            explicitMappings,
            if (AppContentManager.hasPartnerSsoLogin()) PartnerLogin else LoginFlow,
            Configs.DEFAULT
        )
    }

    /**
     * Routes to the next startup step based on the startup flags
     */
    fun routeStartup(activity: Activity) {
        // Fade in and out transition, passed to every startActivity call in this method and to
        // PartnerLogin.start.
        val options = ActivityOptions
            .makeCustomAnimation(
                activity,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            .toBundle()

        Logger.info(this, state.toString())

        // Check if app is live
        if (!AppContentManager.isAppLive()) {
            // Nothing else is routed in this call; the rest happens from the dialog's button.
            showUnavailableDialog(activity)
        }

        // Check if the notification permission step has been completed
        else if (!state.isCmpCompleted()) {
            // Request the notification permission on Android 13+
            if (activity.isServiceAvailable(TAFirebaseMessagingService::class.java) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Rationale, confirmation and retry texts come from the language feed, each
                // falling back to an empty string; #APP_NAME# in the rationale is replaced by the
                // app_name resource.
                val strings = LanguagesFeedRepo.getStrings()
                // Asked only on API 33 (TIRAMISU) and above, and only when the messaging service
                // is available; otherwise the step is marked done without asking.
                PermissionManager.request(
                    app = activity,
                    request = PermissionRequest(
                        appContext = AppLifecycleManager,
                        permissions = listOf(Manifest.permission.POST_NOTIFICATIONS),
                        strings = PermissionStrings(
                            rationale = (strings.notification_permission_rationale_text ?: "").replace("#APP_NAME#", activity.getString(R.string.app_name)),
                            confirmation = strings.android_permissions_confirmation ?: "",
                            retry = strings.android_permissions_retry ?: ""
                        ),
                        callback = object : PermissionCallback {
                            // The result is ignored: granted or denied, the step is marked done
                            // and routing continues, so a refusal never blocks startup.
                            override fun onPermissionsResult(permissionsGranted: Boolean) {
                                state.setCmpCompleted(true)
                                routeStartup(activity)
                            }
                        }
                    )
                )
            }
            // Permission not required
            else {
                // Each recursive call sets a flag first, so the recursion moves on to the next
                // branch instead of looping.
                state.setCmpCompleted(true)
                routeStartup(activity)
            }
        }

        // Check if CMP should be shown; sets the CMP shown flag once it completes
        else if (!state.isCmpShown() && cmpRepo.isCmpShowing) {
            // Reached only when the shown flag is unset and the repository reports isCmpShowing;
            // the result handler is registered before load() is called.
            Logger.debug(this, "CMP should be shown, waiting for it to complete...")
            cmpRepo.onResult { granted ->
                if (granted) {
                    state.setCmpShown(true)
                    initializeStartup(activity)
                    // Continues from whichever activity AppLifecycleManager reports as current;
                    // with none, routing stops here.
                    AppLifecycleManager.getCurrentActivity()?.let { routeStartup(it) }
                } else {
                    // Refusing consent finishes the current activity and those below it in the
                    // task with the same affinity, instead of continuing.
                    AppLifecycleManager.getCurrentActivity()?.finishAffinity()
                }
            }
            cmpRepo.load()
        }

        // CMP does not need to be launched: mark it as shown to prevent an infinite loop
        else if (!state.isCmpShown() && !cmpRepo.isCmpShowing) {
            // Runs the same setup as the granted path, then the recursive call lands in the final
            // else.
            state.setCmpShown(true)
            initializeStartup(activity)
            routeStartup(activity)
        }

        else {
            // The privacy policy gate, while the startup feed asks for an acceptance not yet given;
            // accepting routes on from the gate.
            if (AppContentManager.isPrivacyConsentPending()) {
                // No flag is set here, so every pass stops at this gate until
                // isPrivacyConsentPending turns false.
                val gate = Intent(activity, com.renvolia.templateapp.consent.view.activity.privacypolicy.PrivacyPolicyActivity::class.java)
                activity.startActivity(gate.putExtra("on_boarding", true), options)
                activity.finishAffinity()
                return
            }

            // Check if login needs to be shown
            if (!state.isLoginHandled() && AppContentManager.hasLogin()) {
                // The handled flag is set only when the flow launches; an already logged-in user
                // leaves it unset, so this check repeats on later passes.
                if (!LoginFlow.isLoggedIn()) {
                    Logger.debug(this, "Login is available and user is not logged in, launching login flow")
                    state.setLoginHandled(true)
                    LoginFlow.start(true)
                    // Removes this activity's task, unlike the finishAffinity used by the other
                    // launching branches.
                    activity.finishAndRemoveTask()
                    return
                }
            }

            // Check if partner SSO login needs to be shown
            if (AppContentManager.hasPartnerSsoLogin()) {
                // No flag guards this step: it is checked on every pass, and the current activity
                // is left open.
                if (!PartnerLogin.isLoggedIn()) {
                    Logger.debug(this, "Partner Login is available and user is not logged in, launching login flow")
                    PartnerLogin.start(activity, options)
                    return
                }
            }

            // Check if Splash is ready to be shown
            if (!state.isSplashShown() && AppContentManager.hasSplashScreenAdvert()) {
                // From here only one branch runs per call. Each launches its screen in a fresh
                // task (CLEAR_TASK with NEW_TASK) and finishes the current activities, setting its
                // flag first so the next routeStartup skips it.
                Logger.debug(this, "Splash has advert is available and has not been shown yet, launching splash advert")
                state.setSplashShown(true)
                Intent(activity, SplashAdActivity::class.java).let {
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(it, options)
                    activity.finishAffinity()
                }
            }

            // Check if requires to set a default station
            else if (!state.isDefaultStationSet() && StationSelection.needsDefault()) {
                Logger.debug(this, "User is required to set a default station")
                state.setDefaultStationSet(true)
                Intent(activity, DefaultStationSelectionActivity::class.java).let {
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The default station, areas and categories screens and the privacy gate all
                    // receive on_boarding set to true.
                    it.putExtra("on_boarding", true)
                    activity.startActivity(it, options)
                    activity.finishAffinity()
                }
            }

            // Check if Areas are to be shown
            else if (!state.isAreaSelected() && StartupAreaManager.hasAreaTopics()) {
                Logger.debug(this, "Areas are available and no specific one has been selected, launching area selector page")
                state.setAreaSelected(true)
                Intent(activity, AreasActivity::class.java).let {
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.putExtra("on_boarding", true)
                    activity.startActivity(it, options)
                    activity.finishAffinity()
                }
            }

            // Check if Categories are available & if should be shown during onboarding
            else if (!state.isCategorySelected() && PushTopicManager.shouldShowTopicScreen()) {
                Logger.debug(this, "Categories are available and have not been selected, launching category selector page")

                state.setCategorySelected(true)
                Intent(activity, CategoriesActivity::class.java).let {
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.putExtra("on_boarding", true)
                    activity.startActivity(it, options)
                    activity.finishAffinity()
                }
            }

            // All checks have passed, launch home
            else {
                // Home is reached on every pass that clears all gates; the pending deep link is
                // resolved first, and its callback does the launch.
                DeepLinkManager.handlePendingDeepLink { deepLinkHandled ->
                    if (!state.isHomeShown()) {
                        // Playback setup runs only on the first home launch and only when no deep
                        // link was handled.
                        if (!deepLinkHandled) {
                            Logger.debug(this, "No deeplink has been handled & home has not launched yet")
                            if (AppContentManager.isAutoPlayOnStartup()) {
                                Logger.debug(this, "App is configured to autoplay on startup, starting playback...")
                                // Autoplay starts the current station; otherwise the station is
                                // queued alone at index 0 without playing. With no current
                                // station, nothing happens.
                                AppContentManager.getCurrentStation()?.let { it.play() }
                            } else {
                                Logger.debug(this, "App is not configured to autoplay on startup, player is initialised with current station")
                                AppContentManager.getCurrentStation()?.let { PlayerService.setQueue(listOf(it), 0) }
                            }
                        }
                    }
                    // Set whether or not playback was touched, so later passes never repeat the
                    // playback setup.
                    state.setHomeShown(true)
                    // Resetting the login flag lets the login gate be evaluated again on a later
                    // pass.
                    if (state.isLoginHandled()) state.setLoginHandled(false)

                    Intent(activity, HomeActivity::class.java).let {
                        Logger.debug(it, "launching home...")
                        // CLEAR_TOP, NEW_TASK and CLEAR_TASK together start HomeActivity as the
                        // root of a new task.
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        activity.startActivity(it, options)
                        activity.finishAffinity()
                    }
                }
            }
        }
    }

    /**
     * Calls clear() on the Platform state whose flags routeStartup reads.
     */
    fun clearSession() {
        Logger.info(this, "clearDown")
        state.clear()
    }

    private fun showUnavailableDialog(activity: Activity) {
        // The message falls back to an empty string. setCancelable(false) stops dismissal by back
        // press or outside touch, leaving the button as the only exit.
        val strings: Languages.Language.Strings = LanguagesFeedRepo.getStrings()
        val builder = AlertDialog.Builder(activity)
        builder.run {
            setMessage(strings.aim_unavailable ?: "")
            setCancelable(false)
            setPositiveButton(strings.ok) { dialog: DialogInterface, _ ->
                onUnavailableConfirmed(activity, dialog)
            }
            show()
        }
    }

    private fun onUnavailableConfirmed(
        activity: Activity,
        dialog: DialogInterface
    ) {
        // Clears all entries of the app preferences; skipped when AppSetup.instance or its
        // preferences are null.
        AppSetup.instance?.preferences?.run {
            edit()?.run {
                clear()
                apply()
            }
        }

        // Dismisses the dialog, then finishes the activity and those below it in the task with the
        // same affinity.
        dialog.dismiss()
        activity.finishAffinity()
    }
}
