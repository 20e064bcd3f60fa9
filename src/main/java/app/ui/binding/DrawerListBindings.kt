package app.ui.binding

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the drawer's lists (menu entries, other stations) as rows of titles; a tap on a row reports
 * its position. A null list shows no rows.
 */
fun RecyclerView.bindTitleRows(titles: List<String?>?, onChosen: (Int) -> Unit) {
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    adapter = TitleRowAdapter(titles.orEmpty(), onChosen)
}

private class TitleRowAdapter(
    private val titles: List<String?>,
    private val onChosen: (Int) -> Unit
) : RecyclerView.Adapter<TitleRowAdapter.Row>() {

    class Row(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: Row, position: Int) {
        holder.view.text = titles[position]
        holder.view.setOnClickListener { onChosen(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = titles.size
}
