package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter and view holder bases of the lists: a holder is bound to one view model at a time and
 * unbound when its view is recycled.
 */
object BaseRecyclerView {

    abstract class Adapter<VH : ViewHolder<*>> : RecyclerView.Adapter<VH>() {
        override fun onViewRecycled(holder: VH) {
            holder.onViewRecycled()
            holder.unbind()
            super.onViewRecycled(holder)
        }

        /** Drops what the adapter holds of its host once the list is done. */
        open fun release() {}
    }

    abstract class ViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
        /** The view model bound last, null once unbound. */
        var vm: T? = null
            private set

        open fun bind(vm: T) {
            this.vm = vm
        }

        open fun unbind() {
            vm = null
        }

        /** The holder's view has been recycled; its view model is unbound right after. */
        open fun onViewRecycled() {}
    }
}
