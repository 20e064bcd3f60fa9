package app.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.binding2.BeltItemBinding
import com.renvolia.templateapp.core.startup.Startup

/**
 * Base of the home belts' adapters: a row per item, inflated from the layout of the belt's theme
 * (themes one, two and three, in that order; a belt without themes gives one layout) and bound to
 * the view model that [viewModelAt] sets up for the item at a position.
 */
abstract class BeltAdapter<VM>(
    protected var lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType?,
    private vararg val layouts: Int
) : ListAdapterBase<BindingViewHolder<VM>>() {

    protected abstract fun viewModelAt(position: Int): VM

    /** Hands a row's binding its view model. */
    @Suppress("UNCHECKED_CAST")
    protected open fun setVm(binding: ViewDataBinding, vm: VM) = (binding as BeltItemBinding<VM>).setVm(vm)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VM> {
        val layout = when (theme) {
            Startup.LayoutType.THEME_THREE -> layouts[2]
            Startup.LayoutType.THEME_TWO -> layouts[1]
            else -> layouts[0]
        }
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), layout, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return BindingViewHolder(binding) { setVm(binding, it) }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<VM>, position: Int) {
        holder.bind(viewModelAt(position))
    }

    override fun release() {
        super.release()
        lifecycleOwner = null
    }
}
