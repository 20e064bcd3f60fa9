/*
 * Shows up to maxSize stations, each in a grid cell with its name, and sends the tapped station to
 * the listener with no player source. updateList swaps the list and redraws all of it. release
 * drops the context, lifecycle owner and listener after the base release, so the adapter holds
 * none of them afterwards.
 */
package app.stations

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.list.adapter.ListAdapterBase
import app.recycler.BaseRecyclerView
import app.transitions.PlayerSource
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup

/**
 * The group's stations, one station_item_grid_cell each showing its name, at most maxSize of them; a tapped
 * station goes to the listener.
 */
class StationsAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    private var stations: List<Startup.Station>,
    private var listener: StationActionListener?,
    private val maxSize: Int = 5
) : ListAdapterBase<StationsAdapter.Holder>() {

    interface StationActionListener {
        fun onStationClick(station: Startup.Station, playerSource: PlayerSource?)
    }

    class Holder(parent: ViewGroup) : BaseRecyclerView.ViewHolder<Startup.Station>(
        LayoutInflater.from(parent.context).inflate(R.layout.station_item_grid_cell, parent, false)
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val station = stations[position]
        /**
         * Stores the station as the holder's bound value; the name and click listener are then set
         * directly on the cell's view.
         */
        holder.bind(station)
        holder.itemView.findViewById<TextView>(R.id.station_name).text = station.name
        /**
         * The player source is always null from this list.
         */
        holder.itemView.setOnClickListener { listener?.onStationClick(station, null) }
    }

    /**
     * For example, 12 stations with the default maxSize show five. Positions stay below the list
     * size, so stations[position] stays in range.
     */
    override fun getItemCount() = minOf(stations.size, maxSize)

    fun updateList(newStations: List<Startup.Station>) {
        stations = newStations
        notifyDataSetChanged()
    }

    override fun release() {
        super.release()
        context = null
        lifecycleOwner = null
        listener = null
    }
}
