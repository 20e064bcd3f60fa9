/*
 * Feeds a themed belt of station items. The layout type picks one of three item layouts in
 * BeltAdapter and is also passed into each item's view model. Each viewModelAt call creates a view
 * model, registers this adapter as its listener and binds it with the theme and the station at
 * that position. A clicked station goes to the StationsListener until release() drops it.
 */
package stations

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.content.AppContentManager
import app.content.createViewModel
import app.list.adapter.BeltAdapter
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import theme.ThemeColor
import app.transitions.PlayerSource
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.station.VeltaRioStationItemVM

/**
 * The stations belt: the group's other stations. A tap on one goes to the listener, which switches to it.
 */
class StationsAdapter(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    private var stations: List<Startup.Station>,
    private var callback: StationsListener?,
    private val count: Int
) : BeltAdapter<VeltaRioStationItemVM>(
    lifecycleOwner, theme,
    R.layout.home_content_belt_stations_item_view_theme_one,
    R.layout.home_content_belt_stations_item_view_theme_two,
    R.layout.home_content_belt_stations_item_view_theme_three
), VeltaRioStationItemVM.StationListener {

    interface StationsListener {
        fun openStation(station: Startup.Station, playerSource: PlayerSource?)
    }

    override fun onStationClicked(station: Startup.Station) {
        // This belt always passes a null player source.
        callback?.openStation(station, null)
    }

    override fun getItemCount(): Int = stations.size

    override fun viewModelAt(position: Int): VeltaRioStationItemVM {
        val vm = createViewModel(this, VeltaRioStationItemVM::class)
        vm.setListener(this)
        // theme is kept as a field, unlike in the unthemed social belt, so that each item is bound
        // with it as well as the layout choice.
        vm.bind(theme, stations[position])
        return vm
    }

    override fun release() {
        super.release()
        callback = null
    }
}
