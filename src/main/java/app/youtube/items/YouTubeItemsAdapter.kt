/*
 * Lists every item of a YouTube feed in the row layout chosen from layoutType, with no cap on
 * count. Row view models come from a ViewModelProvider over store(), keyed by position, so a
 * position reuses its instance while the store lives. Each bind sets this adapter as the view
 * model's actions and binds the current item. openItem goes to callback, and release nulls it
 * together with context and lifecycle owner.
 */
package app.youtube.items

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.binding2.YtItemBinding
import app.recycler.BaseRecyclerView
import app.resources.LayoutIds
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeListItemVM

/**
 * The rows of a YouTube feed, one YouTubeListItemVM per position, in the feature's layout theme.
 */
class YouTubeItemsAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    private var items: List<YouTubeItem>,
    private val feature: Startup.Station.Feature,
    callback: Callback?
) : BaseRecyclerView.Adapter<YouTubeItemsAdapter.ViewHolder>(), YouTubeListItemVM.YouTubeListItemActions {

    var callback: Callback? = callback
        /**
         * Readable from outside, but only release changes it, to null.
         */
        private set

    interface Callback {
        fun onItemClicked(item: YouTubeItem)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The returned value is the layout id that onCreateViewHolder inflates. Anything other than
     * THEME_TWO or THREE gets the theme one layout.
     */
    override fun getItemViewType(position: Int): Int = when (layoutType) {
        Startup.LayoutType.THEME_TWO -> LayoutIds.YT_ITEM_THEME_TWO
        Startup.LayoutType.THEME_THREE -> LayoutIds.YT_ITEM_THEME_THREE
        else -> LayoutIds.YT_ITEM_THEME_ONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<YtItemBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The key is the position string, so position 3 always maps to "3". Rebinding position 3
        // after updateItems returns the same instance, which is then bound to the new item.
        // NewInstanceFactory needs a no-argument constructor.
        val vm = ViewModelProvider(store(), ViewModelProvider.NewInstanceFactory())["$position", YouTubeListItemVM::class.java]
        vm.setViewCallbacks(this)
        vm.bind(layoutType, items[position])
        holder.bindVm(vm)
    }

    fun updateItems(newItems: List<YouTubeItem>) {
        items = newItems
        // Existing per-position view models are kept and rebound with the new items.
        notifyDataSetChanged()
    }

    override fun release() {
        super.release()
        context = null
        lifecycleOwner = null
        callback = null
    }

    override fun openItem(item: YouTubeItem) {
        callback?.onItemClicked(item)
    }

    class ViewHolder(private val binding: YtItemBinding) : BaseRecyclerView.ViewHolder<YouTubeListItemVM>(binding.root) {
        override fun bindVm(vm: YouTubeListItemVM) {
            super.bindVm(vm)
            // Pending bindings run immediately, so a recycled row shows its new item without a
            // one-frame delay.
            binding.setVm(vm)
            binding.executePendingBindings()
        }
    }
}
