/*
 * Shows a grid of stations from a list fixed at construction. onCreateViewHolder inflates one
 * station_item_grid_cell per holder. onBindViewHolder binds the station at the position, writes
 * its name and sets a click listener. That listener passes the station, with a null player source,
 * to the callback.
 */
package stationslist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.recycler.BaseRecyclerView
import app.transitions.PlayerSource
import app.ui.binding.BannerCallbacks
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup

/**
 * The station list: one station_item_grid_cell per station, showing its name. A tapped cell passes its station to
 * the callback.
 */
class StationsListAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val stations: List<Startup.Station>,
    private val callback: BannerCallbacks?
) : BaseRecyclerView.Adapter<StationsListAdapter.Holder>() {

    interface Callback {
        fun onStationSelected(station: Startup.Station, source: PlayerSource?)
    }

    class Holder(parent: ViewGroup) : BaseRecyclerView.ViewHolder<Startup.Station>(
        LayoutInflater.from(parent.context).inflate(R.layout.station_item_grid_cell, parent, false)
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val station = stations[position]
        holder.bind(station)
        /**
         * Written after holder.bind, so this name replaces any text bind put in station_name.
         */
        holder.itemView.findViewById<TextView>(R.id.station_name).text = station.name
        /**
         * The listener is replaced on each bind, so a recycled cell reports the station it shows
         * now. With a null callback, a tap does nothing.
         */
        holder.itemView.setOnClickListener { callback?.onStationSelected(station, null) }
    }

    override fun getItemCount() = stations.size
}
