/*
 * Shows one consent purpose as a fixed list of three rows: a header, the purpose title with its
 * description, and the legal text, all read from the ToggleModel when populateItems runs. Each
 * item type maps to a negative view type constant. That constant picks the holder class on
 * creation and decides which cast is made on bind.
 */
package app.consent2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Purpose

class ConsentListAdapter(
    private val model: ToggleModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<ConsentItem> = ArrayList<ConsentItem>()
    private var recyclerView: RecyclerView? = null

    init {
        populateItems()
        setHasStableIds(true)
    }

    /**
     * Rebuilds the list from scratch without notifying observers, so a caller that reloads it must
     * notify the adapter itself.
     */
    fun populateItems() {
        items.clear()
        items.add(ConsentItem.HeaderItem())

        // Throws if the purpose live data holds no value, so the model must be loaded before the
        // adapter is built.
        val purpose = model.getPurposeLiveData().value as Purpose
        val title = model.getPurposeName(purpose)
        val description = model.getDescription()

        items.add(ConsentItem.TitleDescriptionItem(
            title = title,
            description = description
        ))

        val legalText = model.getPurposeDescriptionLegal()
        items.add(ConsentItem.TextItem(
            text = legalText
        ))
    }

    override fun getItemViewType(position: Int) =
        when (items[position]) {
            is ConsentItem.TitleDescriptionItem -> ViewType.TITLE_DESCRIPTION
            is ConsentItem.TextItem -> ViewType.TEXT
            is ConsentItem.HeaderItem -> ViewType.HEADER
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Header holders fall through with nothing to bind; each cast holds because the view type
        // at that position chose the holder class.
        when (holder) {
            is TextViewHolder -> {
                val item = items[position] as ConsentItem.TextItem
                holder.bind(item.text)
            }
            is ReadMoreViewHolder -> {
                val item = items[position] as ConsentItem.TitleDescriptionItem
                holder.bind(item.title, item.description)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.TITLE_DESCRIPTION -> ReadMoreViewHolder.create(parent)
            ViewType.TEXT -> TextViewHolder.create(parent)
            ViewType.HEADER -> HeaderViewHolder.create(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Stable ids, turned on in init, are taken from the hash of each item's id.
     */
    override fun getItemId(position: Int): Long = items[position].id.hashCode().toLong()

    object ViewType {
        const val TITLE_DESCRIPTION = -1
        const val TEXT = -2
        const val HEADER = -3
    }
}
