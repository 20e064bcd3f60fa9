/*
 * Adds only an empty companion object on top of BaseRecyclerView.Adapter.
 */
package app.list.adapter

import app.recycler.BaseRecyclerView

abstract class ListAdapterBase<VH : BaseRecyclerView.ViewHolder<*>> : BaseRecyclerView.Adapter<VH>() {
    companion object
}
