/*
 * Shows at most maxSize YouTube items, with one row layout chosen from layoutType. Each bind gets
 * a YouTubeListItemVM, registers this adapter as its actions, binds the item and hands it to the
 * holder, so a row's openItem reaches the listener. updateList swaps the items and redraws them
 * all. After release, context, lifecycle owner and listener are null and taps are ignored.
 */
package app.youtube

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding2.YtItemBinding
import app.content.createViewModel
import app.list.adapter.ListAdapterBase
import app.recycler.BaseRecyclerView
import app.resources.LayoutIds
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeListItemVM

/**
 * YouTube videos in the feature's row theme, at most maxSize of them; a tapped video goes to the listener.
 */
class YouTubeAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    private var items: List<YouTubeItem>,
    private val feature: Startup.Station.Feature,
    private var listener: YouTubeActionListener?,
    private val maxSize: Int = 5
) : ListAdapterBase<YouTubeAdapter.ViewHolder>(), YouTubeListItemVM.YouTubeListItemActions {

    interface YouTubeActionListener {
        fun onYouTubeClick(youTubeItem: YouTubeItem)
    }

    /** The same choice, under the name the search screen's listener takes it by. */
    interface YouTubeActionCallback {
        fun onYouTubeItem(youTubeItem: YouTubeItem)
    }

    /**
     * With the default maxSize of 5, eight items give 5 rows and three items give 3.
     */
    override fun getItemCount(): Int = minOf(items.size, maxSize)

    /**
     * The view type is the layout id itself, which onCreateViewHolder inflates directly. THEME_ONE
     * and any other layout type fall to the theme one row.
     */
    override fun getItemViewType(position: Int): Int = when (layoutType) {
        Startup.LayoutType.THEME_TWO -> LayoutIds.YT_ITEM_THEME_TWO
        Startup.LayoutType.THEME_THREE -> LayoutIds.YT_ITEM_THEME_THREE
        else -> LayoutIds.YT_ITEM_THEME_ONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<YtItemBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
        // Null after release, in which case rows created later get no lifecycle owner.
        binding.lifecycleOwner = lifecycleOwner
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A view model is obtained on each bind, and its callbacks are set before it receives the
        // item.
        val vm = createViewModel(this, YouTubeListItemVM::class)
        vm.setViewCallbacks(this)
        vm.bind(layoutType, items[position])
        holder.bindVm(vm)
    }

    fun updateList(newItems: List<YouTubeItem>) {
        items = newItems
        // Every row is redrawn, and the cap from getItemCount still applies to the new list.
        notifyDataSetChanged()
    }

    override fun openItem(item: YouTubeItem) {
        listener?.onYouTubeClick(item)
    }

    override fun release() {
        // The base release runs first, then this adapter's own references are dropped.
        super.release()
        context = null
        lifecycleOwner = null
        listener = null
    }

    class ViewHolder(private val binding: YtItemBinding) : BaseRecyclerView.ViewHolder<YouTubeListItemVM>(binding.root) {
        override fun bindVm(vm: YouTubeListItemVM) {
            super.bindVm(vm)
            // executePendingBindings applies the new view model at once, so a recycled row does
            // not show the previous item for a frame.
            binding.setVm(vm)
            binding.executePendingBindings()
        }
    }
}
