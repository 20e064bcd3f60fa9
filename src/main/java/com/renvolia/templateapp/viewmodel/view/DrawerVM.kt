/*
 * Drives the navigation drawer: setup reads the current style, layout type and app content to fill
 * in colours, icons, menu items and the station switcher, and it registers for alarm events. The
 * menu is built from the features, and an alarm feature becomes an item whose enabled LiveData is
 * kept through alarmMenuItem. onAlarmAdded and onAlarmUpdated then refresh both that item and
 * alarmEnabled. Menu taps and the alarm and settings actions go through the PageIndexer given to
 * setup, and station picks from the switcher are passed on to the view. style and strings must be
 * assigned before setup, and release or onCleared unregisters the alarm listener.
 */
package com.renvolia.templateapp.viewmodel.view

import alarm.Alarm
import alarm.AlarmListener
import alarm2.AlarmStore
import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import app.ui.binding.DrawerCallbacks
import app.framework.extensions.ColorParser
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.content.LazyViewModel
import app.disposable.Disposable
import events.AlarmNotifier
import icons.AlarmDisabledIcon
import icons.AlarmEnabledIcon
import icons.FeatureIcon
import icons.SettingsIcon
import icons.StationIcon
import menu.MenuItem
import navigation.PageIndexer
import app.transitions.PlayerSource

class DrawerVM : BaseViewModel<DrawerVM.DrawerView>(), StationSwitcherVM.StationSwitcherListener,
    AlarmListener {

    interface DrawerView : BaseViewModel.ViewCallbacks<DrawerVM> {
        fun onStationSelected(stationItem: Startup.Station, playerSource: PlayerSource?)
    }

    /**
     * Handle handed over by the menu binding through setDisposer; it is disposed in both release
     * and onCleared.
     */
    private var disposable: Disposable? = null

    var pageIndexer: PageIndexer? = null
        private set

    /**
     * Both are lateinit and read by setup, so they must be assigned before it is called or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    val alarmEnabled: MutableLiveData<Boolean> = MutableLiveData()
    val noAlarms: MutableLiveData<Boolean> = MutableLiveData()

    var title: String? = null
        private set

    var backgroundColor: String? = null
        private set
    var surfaceColor: String? = null
        private set
    var headerText: String? = null
        private set
    var headerIcon: Int? = null
        private set
    private var menuIconColor: Int? = null
    var subtitle: String? = null
        private set
    var subtitleIcon: Int? = null
        private set
    private var alarmDisabledIcon: Int? = null
    var stationTitle: String? = null
        private set
    var stationIcon: Int? = null
        private set
    var gradientColors: IntArray? = null
        private set
    private var layoutType: Startup.LayoutType? = null

    private var loggedIn: Boolean = true

    private var stationSwitcherVisible: Boolean = true

    /**
     * buildMenuItems replaces the whole list each time setup runs.
     */
    val menuItems: MutableLiveData<ArrayList<MenuItem>> = MutableLiveData<ArrayList<MenuItem>>()

    val menuItemListener: DrawerCallbacks = object : DrawerCallbacks {
        override fun onMenuItemClicked(menuItem: MenuItem) {
            pageIndexer?.openPage(feature = menuItem.feature, item = null)
        }

        override fun setDisposer(disposer: Disposable) {
            disposable = disposer
        }
    }

    private val stationSwitcherLazy = LazyViewModel(this, StationSwitcherVM::class)
    val stationSwitcher: StationSwitcherVM
        get() = stationSwitcherLazy.value

    /**
     * Set while building the menu to the item made for an alarm feature; with several alarm
     * features it ends up holding the last one.
     */
    private var alarmMenuItem: MenuItem? = null

    private fun buildMenuItems() {
        val items =
            AppContentManager.getFeatures().toMutableList()
                .filter {
                    // Keeps only typed features marked for the menu, leaving out the stations
                    // feature, which feeds the station switcher instead, and MGS features.
                    it.type != null &&
                            it.showOnMenu &&
                            it.type != Startup.FeatureType.STATIONS &&
                            it.type != Startup.FeatureType.MGS
                }
                .mapNotNull {
                    val menuItem = if (it.type == Startup.FeatureType.ALARM) {
                        // The alarm item's enabled LiveData starts from the stored alarm's current
                        // state; the alarm listener methods keep it updated afterwards.
                        val currentAlarm = AlarmStore.alarm
                        MenuItem(
                            it.id,
                            it,
                            it.title,
                            it.menuAlarmDisabledIconUrl,
                            AlarmDisabledIcon().resolve(),
                            it.menuAlarmEnabledIconUrl,
                            AlarmEnabledIcon().resolve(),
                            MutableLiveData(currentAlarm.isEnabled)
                        ).also { alarmItem -> alarmMenuItem = alarmItem }
                    } else {
                        MenuItem(
                            it.id,
                            it,
                            it.title,
                            it.menuImageUrl,
                            it.id?.let { id -> FeatureIcon(id).resolve() }
                        )
                    }
                    // With login enabled, features not shown to logged-out users are left off the menu
                    if (AppContentManager.hasLogin() && !it.shouldShowForLoginState(false)) null
                    else menuItem
                }
                .toCollection(ArrayList())

        menuItems.setValue(items)
    }

    private fun updateStationSwitcher(
        strings: Languages.Language.Strings,
        style: Styles.Style
    ) {
        val stationsFeature = AppContentManager
            .getFeaturesByType(Startup.FeatureType.STATIONS)
            .let { sList ->
                if (sList.isNotEmpty()) sList.first()
                else null
            }

        // Visible only with more than one station and when there is no stations feature or it is
        // marked showOnMenu; for example, two stations with a stations feature whose showOnMenu is
        // false give false.
        stationSwitcherVisible =
            (stationsFeature == null || stationsFeature.showOnMenu) && AppContentManager.getStationCount() > 1

        // The switcher view model is only reached here when visible, so with a single station it
        // is never set up.
        if (AppContentManager.getStationCount() > 1 && stationSwitcherVisible) {
            stationSwitcher.setView(this)
            stationSwitcher.setupStations(
                strings,
                style,
                stationsFeature,
                AppContentManager.getStations()
            )
        }
    }

    val isLoggedIn: Boolean get() = loggedIn

    val isStationSwitcherVisible: Boolean get() = stationSwitcherVisible

    val menuIconColor2: Int? get() = menuIconColor

    val subtitleIconDisabled: Int? get() = alarmDisabledIcon

    fun setup(
        layoutType: Startup.LayoutType?,
        pageIndexer: PageIndexer
    ) {
        this.layoutType = layoutType
        this.pageIndexer = pageIndexer
        this.loggedIn =
            AppContentManager
                .shouldMaskMenuIcons()

        // Null when the style has no menu icon colour; otherwise this holds the parsed colour int.
        menuIconColor = style.menuIconColor?.let { ColorParser.parseColor(it) }

        subtitle = AppContentManager.getMenuSettingsIconUrl()
        headerIcon = SettingsIcon().resolve()

        title = AppContentManager.getMenuAlarmEnabledIconUrl()
        subtitleIcon = AlarmEnabledIcon().resolve()
        stationTitle = AppContentManager.getMenuAlarmDisabledIconUrl()
        alarmDisabledIcon = AlarmDisabledIcon().resolve()

        // Dark styles and THEME_ONE use the primary background; only a light style outside
        // THEME_ONE uses the secondary one.
        backgroundColor = if (style.type == Styles.StyleType.DARK || layoutType == Startup.LayoutType.THEME_ONE) {
            style.primaryBackgroundColor
        } else {
            style.secondaryBackgroundColor
        }
        // THEME_ONE gets no surface colour; otherwise the surface takes the background the drawer
        // did not use, e.g. secondary for a dark style whose background is primary.
        if (layoutType == Startup.LayoutType.THEME_ONE) {
            surfaceColor = null
        } else {
            surfaceColor = if (style.type == Styles.StyleType.DARK) {
                style.secondaryBackgroundColor
            } else {
                style.primaryBackgroundColor
            }
        }
        headerText = AppContentManager.getHeaderLogoUrl()
        // Null when there is no current station or it has no id.
        stationIcon = AppContentManager.getCurrentStation()
            ?.stationId
            ?.let {
                StationIcon(it).resolve()
            }

        // Fades from transparent to the opaque theme colour
        gradientColors = if (style.type == Styles.StyleType.DARK) {
            // Each mask keeps the colour bits and sets the alpha: Color.BLACK (0xFF000000) and
            // 0x45000000 gives black at alpha 0x45, rising through 0x90 to 0xFF. The light branch
            // does the same on white, from alpha 0x00 to 0xFF.
            intArrayOf(
                Color.TRANSPARENT,
                Color.BLACK and 0x45000000,
                Color.BLACK and 0x90000000.toInt(),
                Color.BLACK and 0xFF000000.toInt()
            )
        } else {
            intArrayOf(
                Color.WHITE and 0x00FFFFFF,
                Color.WHITE and 0x55FFFFFF,
                Color.WHITE and 0xAAFFFFFF.toInt(),
                Color.WHITE and 0xFFFFFFFF.toInt()
            )
        }

        alarmEnabled.setValue(AlarmStore.alarm.isEnabled)

        // True when AppContentManager lists no alarm feature at all.
        noAlarms.setValue(
            AppContentManager.getFeaturesByType(Startup.FeatureType.ALARM)
                .firstOrNull() == null
        )

        // Registered here and removed again in release and onCleared.
        AlarmNotifier.addListener(this)
        buildMenuItems()
        updateStationSwitcher(strings, style)
    }

    /**
     * Opens a new Feature whose only set field is the ALARM type, not an alarm feature taken from
     * the content; nothing happens until setup has supplied a PageIndexer.
     */
    fun onAlarmClicked() {
        pageIndexer?.let {
            it.openFeature(
                feature = Startup.Station.Feature().apply { type = Startup.FeatureType.ALARM })
        }
    }

    fun onSettingsClicked() {
        pageIndexer?.let {
            it.openFeature(
                feature = Startup.Station.Feature().apply { type = Startup.FeatureType.SETTINGS })
        }
    }

    /**
     * Called by the station switcher, which received this object as its view in
     * updateStationSwitcher; the pick is passed on to the drawer's own view.
     */
    override fun onStationSelected(
        stationItem: Startup.Station,
        playerSource: PlayerSource?
    ) {
        getView()?.onStationSelected(stationItem, playerSource)
    }

    /**
     * release and onCleared do the same cleanup, so the disposer and the alarm listener are
     * dropped whichever of them runs.
     */
    override fun release() {
        super.release()
        disposable?.dispose()
        disposable = null
        AlarmNotifier.removeListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
        AlarmNotifier.removeListener(this)
    }

    /**
     * Copies the alarm's enabled flag to alarmEnabled and, if an alarm menu item was built, to
     * that item too; onAlarmAdded does the same.
     */
    override fun onAlarmUpdated(canceledAlarm: Alarm) {
        alarmEnabled.setValue(canceledAlarm.isEnabled)
        if (alarmMenuItem != null)
            alarmMenuItem!!.enabled?.setValue(canceledAlarm.isEnabled)
    }

    override fun onAlarmAdded(alarm: Alarm) {
        alarmEnabled.setValue(alarm.isEnabled)
        if (alarmMenuItem != null)
            alarmMenuItem!!.enabled?.setValue(alarm.isEnabled)
    }
}
