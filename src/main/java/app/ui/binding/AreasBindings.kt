/*
 * Binds a RecyclerView to a list of areas, setting a new vertical layout manager and a new adapter
 * on every call. Each row holder owns one AreaRowVM for its lifetime; a bind gives it the callback
 * and the area, sets the name text, and routes the row's click to that view model's selectArea.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM

/** The area list: one area_row per area with its name; a tapped row selects its area through the callback. */
fun RecyclerView.bindAreas(areas: List<Startup.Area>?, callback: AreaCallback?) {
    layoutManager = LinearLayoutManager(context)
    // A null list shows zero rows instead of failing.
    adapter = AreasAdapter(areas ?: emptyList(), callback)
}

private class AreasAdapter(
    private val areas: List<Startup.Area>,
    private val callback: AreaCallback?
) : RecyclerView.Adapter<AreasAdapter.Holder>() {

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.area_row, parent, false)
    ) {
        /**
         * Created once per holder and reused when the row is recycled; onBindViewHolder rebinds it
         * to the new area.
         */
        val vm = AreaRowVM()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val area = areas[position]
        // The callback is set before bind and may be null.
        holder.vm.setView(callback)
        holder.vm.bind(area)
        holder.itemView.findViewById<TextView>(R.id.area_name).text = area.name
        // Reset on every bind, so a recycled row's click acts on the area it now shows.
        holder.itemView.setOnClickListener { holder.vm.selectArea() }
    }

    override fun getItemCount() = areas.size
}
