/*
 * Each test builds HomeActivity on test content from a local FeedServer and opens a drawer page
 * through open(). It then drives that page's controls and checks what they write to
 * AppContentManager, SleepTimer, AlarmStore, FavouritesRepo or the consent repository, or the
 * intents and URLs they produce. open() returns the view of whatever fragment is current after the
 * click, so each call replaces the page shown before. Some tests first call an init that the app's
 * start would run, because setup only starts the content. row() lays a RecyclerView out before
 * reading a position, and waitFor polls for work done off the main thread.
 */
package com.renvolia.templateapp.view.activity.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import alarm2.AlarmStore
import app.binding2.FragmentDefaultStationSelectionBinding
import app.binding2.HomeActivityBinding
import app.binding2.NewsDetailFragmentBinding
import app.content.AppContentManager
import app.core.AppManager
import app.player.SleepTimer
import app.web.WebViewFragment
import com.renvolia.framework.location.android.LocationAndroid
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.defaultstationselection.DefaultStationSelectionActivity
import com.renvolia.templateapp.view.activity.ellarex.EllaRexActivity
import com.renvolia.templateapp.view.activity.news.NewsActivity
import com.renvolia.templateapp.view.activity.webview.WebViewActivity
import favourites.FavouritesRepo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.FeedServer
import server.TestContent

/** The utility pages a drawer entry opens on the home screen: their controls show the feed's data and act. */
@RunWith(RobolectricTestRunner::class)
class UtilityPagesTest {

    private val server = FeedServer.start()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set in start(). The frequencies test replaces it with an activity built on station "beta".
     */
    private lateinit var activity: HomeActivity

    @Before
    fun start() {
        TestContent.start(server, "utility-pages-test")
        // Idling after setup lets the home page's queued transactions run.
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
    }

    @After
    fun stop() {
        // SleepTimer is stopped after every test so that a running timer does not carry into the
        // next test.
        SleepTimer.stop()
        TestContent.stop(server)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 10 seconds without failing, leaving the asserts that follow to report it.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(50)
        }
    }

    /** Taps the drawer entry and gives back the page it shows. */
    private fun open(title: String): View {
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val drawer = DataBindingUtil.getBinding<HomeActivityBinding>(root)!!.vm!!.drawer
        drawer.menuItemListener.onMenuItemClicked(drawer.menuItems.value!!.first { it.title == title })
        idle()
        // Returns the current fragment's view, which may not be the drawer page if that page
        // opened another fragment.
        return activity.fragmentProvider.currentFragment()!!.requireView()
    }

    private fun RecyclerView.row(position: Int): View {
        // Measures with EXACTLY specs of 1080 by 1920 and then lays out, so RecyclerView creates
        // holders for the rows that fit. A row outside that box gives null, and !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun settingsSavesItsSwitchesAndOpensThePrivacyPolicy() {
        val page = open("Settings")
        val autoPlay = page.findViewById<CompoundButton>(R.id.settingAutoPlay)
        assertEquals(View.VISIBLE, autoPlay.visibility)
        // A single click turns auto-play on, so the test relies on it starting off.
        autoPlay.performClick()
        assertTrue(AppContentManager.isAutoPlayOnStartup())
        // The area row replaces the settings page with AreasFragment.
        page.findViewById<View>(R.id.settingArea).performClick()
        idle()
        assertTrue(activity.fragmentProvider.currentFragment() is areas.AreasFragment)

        // Settings is opened again because the area row replaced it.
        val privacy = open("Settings").findViewById<TextView>(R.id.settingPrivacy)
        assertEquals("Privacy policy", privacy.text.toString())
        privacy.performClick()
        idle()
        val web = activity.fragmentProvider.currentFragment()
        assertTrue(web is WebViewFragment)
        assertEquals("${server.baseUrl.trimEnd('/')}/pages/privacy.html",
            shadowOf(web!!.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun thePrivacyPreferencesInTheSettingsKeepAPurposeTurnedOff() {
        AppManager.init(app)
        // AppManager and the consent config are set up before the Settings page is opened.
        consent.RepositoryImpl.setConfig(AppContentManager.getCmp()) // as the start does (StartupHelper)
        val row = open("Settings").findViewById<View>(R.id.settingCmp)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        idle()
        // The preferences dialog is the last dialog Robolectric recorded.
        val preferences = ShadowDialog.getLatestDialog()
        val purposes = preferences.findViewById<RecyclerView>(R.id.didomi_purposes_list)
        // Toggles the first purpose's switch. After saving, exactly that purpose, "advertising",
        // is in the disabled set.
        purposes.row(0).findViewById<View>(R.id.didomi_purpose_toggle).performClick()
        preferences.findViewById<View>(R.id.didomi_preferences_save).performClick()
        idle()
        assertEquals(setOf("advertising"), consent.RepositoryImpl.disabledPurposeIds())
    }

    @Test
    fun theFrequenciesPageShowsTheDevicesPositionElseTheFallbackWhenLocationIsRefused() {
        // Restarts the test content with station "beta" and builds a new HomeActivity on it,
        // replacing the one from start().
        TestContent.start(server, "utility-pages-test", "beta")
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        LocationAndroid.initialize(app) // as the start does (LocationAndroidInitializer)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The simulated fix of 51.5 and -0.12 shows to four decimals as "51.5000, -0.1200".
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5; longitude = -0.12 })
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        var page = open("Frequencies")
        assertEquals("Your position: 51.5000, -0.1200", page.findViewById<TextView>(R.id.frequenciesPosition).text.toString())
        // The empty view shows alongside the position.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.frequenciesEmpty).visibility)

        // With the permission denied, the page asks for it again. The test answers that recorded
        // request with PERMISSION_DENIED, and the page then shows "0.0000, 0.0000".
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        page = open("Frequencies")
        val asked = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals("Your position: 0.0000, 0.0000", page.findViewById<TextView>(R.id.frequenciesPosition).text.toString())
    }

    @Test
    fun aWebFeatureLoadsItsLinkInTheWebView() {
        val page = open("Competitions")
        assertEquals("${server.baseUrl.trimEnd('/')}/pages/competition.html",
            shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun contactsListTheStationsWaysInAndATapDials() {
        val grid = open("Contact us").findViewById<RecyclerView>(R.id.contacts)
        // Row 0 is itself the TextView.
        val call = grid.row(0) as TextView
        assertEquals("Call the studio", call.text.toString())
        call.performClick()
        // ACTION_DIAL opens the dialler with the number rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun aRecentlyPlayedTrackMadeAFavouriteShowsUnderFavouritesUntilRemoved() {
        // The deferred station feeds are started and FavouritesRepo is refreshed before the pages
        // open.
        TestContent.startStationFeeds(deferredOnly = true)
        FavouritesRepo.refresh(app) // as the start does (StartupHelper)
        val tracks = open("Recently played").findViewById<RecyclerView>(R.id.rv)
        // Waits until the recently played list has at least one row.
        waitFor { (tracks.adapter?.itemCount ?: 0) > 0 }
        tracks.row(0).findViewById<CompoundButton>(R.id.favourite).performClick()

        val favourites = open("Favourites")
        val list = favourites.findViewById<RecyclerView>(R.id.favourites)
        val row = list.row(0)
        assertEquals("Golden Hour", row.findViewById<TextView>(R.id.title).text.toString())
        // Clicking the favourite toggle on the Favourites row removes it, so the repo's list drops
        // to 0 and the empty view shows.
        row.findViewById<CompoundButton>(R.id.favourite).performClick()
        idle()
        assertEquals(0, FavouritesRepo.favourites().value!!.size)
        assertEquals(View.VISIBLE, favourites.findViewById<View>(R.id.favouritesEmpty).visibility)
    }

    @Test
    fun theSleepTimerRunsForTheChosenTimeAndCancels() {
        val page = open("Sleep timer")
        page.findViewById<View>(R.id.sleep15).performClick()
        idle()
        assertTrue(SleepTimer.isRunning())
        // 15 minutes is 15 * 60_000 = 900000 ms.
        assertEquals(15 * 60_000L, SleepTimer.durationMillis)
        page.findViewById<View>(R.id.sleepCancel).performClick()
        assertFalse(SleepTimer.isRunning())
    }

    @Test
    fun theAlarmIsSetForItsTimeAndDays() {
        AlarmStore.init(app) // as the start does
        val page = open("Alarm")
        page.findViewById<CompoundButton>(R.id.alarmEnabled).performClick()
        // Sets hour and minute on the picker after the switch is on; the store is then expected to
        // read 7 and 30.
        page.findViewById<android.widget.TimePicker>(R.id.alarmTime).apply { hour = 7; minute = 30 }
        page.findViewById<View>(R.id.alarmDayMon).performClick()
        val alarm = AlarmStore.alarm()
        assertTrue(alarm.isEnabled)
        assertEquals(7, alarm.hour)
        assertEquals(30, alarm.minute)
        // The Monday button sets index 1 of repeatDays().
        assertTrue(alarm.repeatDays()[1])
        // Turning the alarm on leaves an alarm scheduled with AlarmManager.
        assertTrue(shadowOf(app.getSystemService(android.app.AlarmManager::class.java)).nextScheduledAlarm != null)
    }

    @Test
    fun aRecordedMessageIsSentToTheStationsAddresses() {
        // RECORD_AUDIO is granted before the recorder is started.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val page = open("Send a message")
        page.findViewById<View>(R.id.recordStart).performClick()
        idle()
        page.findViewById<View>(R.id.recordStop).performClick()
        idle()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.recordPlay).visibility)
        page.findViewById<View>(R.id.recordSend).performClick()
        val mail = shadowOf(app).nextStartedActivity
        // The mail intent lists the station's two addresses in this order and attaches a file
        // whose name ends in "microphone_recording.3gp".
        assertEquals(listOf("messages@alpha.example", "studio@alpha.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertTrue(mail.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith("microphone_recording.3gp"))
    }

    @Test
    fun anotherStationTappedInTheDrawersSwitcherOrOnTheStationsPageIsSwitchedTo() {
        // Consumes the next started intent. It returns that intent's "station_id" extra only when
        // the intent targets EllaRexActivity, and null otherwise.
        fun switched(): String? = shadowOf(activity).nextStartedActivity
            .takeIf { it.component?.className == EllaRexActivity::class.java.name }?.getStringExtra("station_id")
        // Collects every RecyclerView in the view tree, depth first.
        fun lists(v: View): List<RecyclerView> =
            if (v is RecyclerView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } }.orEmpty()
        // The drawer's station switcher is found by its adapter type, and its row 0 asks for
        // "beta".
        lists(activity.window.decorView).first { it.adapter is drawer.StationSwitcherAdapter }.row(0).performClick()
        assertEquals("beta", switched())

        // Opens the STATIONS feature page directly through NavigationManager, with null data.
        share.NavigationManager.openPage(AppContentManager.getFeaturesByType(Startup.FeatureType.STATIONS).first(), null)
        idle()
        val cell = activity.fragmentProvider.currentFragment()!!.requireView().findViewById<RecyclerView>(R.id.stations).row(0)
        assertEquals("Beta Hits", cell.findViewById<TextView>(R.id.station_name).text.toString())
        cell.performClick()
        assertEquals("beta", switched())
    }

    @Test
    fun theOnboardingStationChoiceListsTheStationsAndSpinsWhileTheChosenOneLoads() {
        // Starts the station choice in onboarding mode through the on_boarding extra.
        val intent = Intent(app, DefaultStationSelectionActivity::class.java).putExtra("on_boarding", true)
        val choice = Robolectric.buildActivity(DefaultStationSelectionActivity::class.java, intent).setup().get()
        idle()
        val page = choice.fragmentProvider.currentFragment()!!.requireView()
        val list = DataBindingUtil.getBinding<FragmentDefaultStationSelectionBinding>(page)!!.stationsRecycler
        assertEquals(2, list.adapter!!.itemCount)
        val spinner = choice.findViewById<View>(R.id.stationSelectionBusy)
        // The spinner stays hidden until a station is tapped.
        assertEquals(View.GONE, spinner.visibility)
        // Row 1 is beta. The spinner shows while beta loads, and waitFor ends once beta is
        // current.
        list.row(1).performClick()
        idle()
        assertEquals(View.VISIBLE, spinner.visibility)
        waitFor { AppContentManager.getCurrentStation()?.stationId == "beta" }
    }

    @Test
    fun otherAppsListTheFeaturesAppsAndATapOpensItsStorePage() {
        val cell = open("Our apps").findViewById<RecyclerView>(R.id.otherApps).row(0) as TextView
        assertEquals("Beta Hits", cell.text.toString())
        cell.performClick()
        // The tap starts an intent whose data is the store page for the package id
        // com.example.beta.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.beta", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun aLinkInANewsArticleOpensInTheAppsWebViewActivity() {
        // Starts all the station feeds, not only the deferred ones, so the News list gets its
        // items.
        TestContent.startStationFeeds()
        val list = open("News").findViewById<RecyclerView>(R.id.rv)
        // Waits for more than one row, because row 1 is the one clicked.
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        list.row(1).performClick()
        val news = Robolectric.buildActivity(NewsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle()
        // The article shown is the first child fragment that has a view.
        val article = news.fragmentProvider.currentFragment()!!.childFragmentManager.fragments.first { it.view != null }
        val body = DataBindingUtil.getBinding<NewsDetailFragmentBinding>(article.requireView())!!.webView
        // The web view client is set after the article loads, so the test polls for it.
        waitFor { shadowOf(body).webViewClient != null }
        val page = "${server.baseUrl.trimEnd('/')}/pages/competition.html"
        @Suppress("DEPRECATION")
        assertTrue(shadowOf(body).webViewClient.shouldOverrideUrlLoading(body, page))
        val browser = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(news).nextStartedActivity).setup().get()
        idle()
        assertEquals(page, shadowOf(browser.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
