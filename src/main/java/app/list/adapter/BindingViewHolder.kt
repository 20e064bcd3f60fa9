package app.list.adapter

import androidx.databinding.ViewDataBinding
import app.recycler.BaseRecyclerView

/**
 * A row of a belt adapter: its binding, handed each view model the row is bound to.
 */
class BindingViewHolder<VM>(
    val binding: ViewDataBinding,
    private val setVm: (VM) -> Unit
) : BaseRecyclerView.ViewHolder<VM>(binding.root) {

    override fun bind(vm: VM) {
        super.bind(vm)
        setVm(vm)
        binding.executePendingBindings()
    }
}
