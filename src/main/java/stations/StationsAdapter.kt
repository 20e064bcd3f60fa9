package stations

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding2.BeltItemBinding
import app.content.AppContentManager
import app.content.createViewModel
import app.list.adapter.BindingViewHolder
import app.list.adapter.ListAdapterBase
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
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    private var stations: List<Startup.Station>,
    private var callback: StationsListener?,
    private val count: Int
) : ListAdapterBase<BindingViewHolder<VeltaRioStationItemVM>>(), VeltaRioStationItemVM.StationListener {

    interface StationsListener {
        fun openStation(station: Startup.Station, playerSource: PlayerSource?)
    }

    override fun onStationClicked(station: Startup.Station) {
        callback?.openStation(station, null)
    }

    override fun getItemCount(): Int = stations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VeltaRioStationItemVM> {
        val layout = when (theme) {
            Startup.LayoutType.THEME_THREE -> R.layout.home_content_belt_stations_item_view_theme_three
            Startup.LayoutType.THEME_TWO -> R.layout.home_content_belt_stations_item_view_theme_two
            else -> R.layout.home_content_belt_stations_item_view_theme_one
        }
        val binding = DataBindingUtil.inflate<BeltItemBinding<VeltaRioStationItemVM>>(LayoutInflater.from(parent.context), layout, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return BindingViewHolder(binding) { binding.setVm(it) }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<VeltaRioStationItemVM>, position: Int) {
        val vm = createViewModel(this, VeltaRioStationItemVM::class)

        vm.setListener(this)
        vm.bind(theme, stations[position])
        holder.bind(vm)
    }

    override fun release() {
        super.release()
        context = null
        lifecycleOwner = null
        callback = null
    }
}
