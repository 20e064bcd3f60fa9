/*
 * Lists the given stations in a RecyclerView, with one data-bound station_switcher row for each; a
 * tap on a row passes that row's station to onChosen.
 */
package drawer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding2.StationSwitcherBinding
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup

/**
 * The drawer's station switcher: a row (station_switcher) per other station; a tap chooses it.
 */
class StationSwitcherAdapter(
    private val stations: List<Startup.Station>,
    private val onChosen: (Startup.Station) -> Unit
) : RecyclerView.Adapter<StationSwitcherAdapter.Row>() {

    class Row(val binding: StationSwitcherBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = stations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.station_switcher, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val station = stations[position]
        holder.binding.setStation(station)
        // Binds at once, so a recycled row shows its new station before it is drawn.
        holder.binding.executePendingBindings()
        // The station is captured on every bind, so a recycled row's listener is replaced and
        // reports the station it now shows.
        holder.binding.root.setOnClickListener { onChosen(station) }
    }
}
