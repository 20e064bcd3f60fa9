package app.recycler

import android.view.View
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter and view holder bases of the lists: a holder is bound to one view model at a time and
 * unbound when its view is recycled.
 */
object BaseRecyclerView {

    abstract class Adapter<VH : ViewHolder<*>> : RecyclerView.Adapter<VH>() {
        private val viewModelStore = ViewModelStore()

        /** Holds the row view models this adapter makes (see createViewModel). */
        fun store(): ViewModelStore = viewModelStore

        /** Called when the list is done with the adapter: its row view models are cleared. */
        open fun release() {
            viewModelStore.clear()
        }

        override fun onViewRecycled(holder: VH) {
            holder.onViewRecycled()
            super.onViewRecycled(holder)
        }
    }

    abstract class ViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
        /** The view model bound last, null once unbound. */
        var vm: T? = null
            private set

        open fun bind(vm: T) {
            this.vm = vm
        }

        open fun bindVm(vm: T) = bind(vm)
        open fun bindViewModel(vm: T) = bind(vm)

        open fun unbind() {
            vm = null
        }

        open fun onViewRecycled() = unbind()
    }

    /** A holder told when its view is recycled (onRecycled), after it is unbound. */
    abstract class BaseViewHolder<T>(view: View) : ViewHolder<T>(view) {
        open fun onRecycled() {}

        override fun onViewRecycled() {
            super.onViewRecycled()
            onRecycled()
        }
    }
}
