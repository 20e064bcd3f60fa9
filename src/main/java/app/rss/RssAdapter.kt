/*
 * Lists news items in rows whose layout is picked by the layout type, each row bound to a new
 * NewsListItemVM. The item view models report taps back to this adapter, which passes them to the
 * listener. The row count is capped at maxSize, and updateList swaps the whole list. release drops
 * the context, lifecycle owner and listener after the base release.
 */
package app.rss

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding2.NewsItemViewBinding
import app.content.createViewModel
import app.list.adapter.ListAdapterBase
import app.recycler.BaseRecyclerView
import app.resources.LayoutIds
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM

/**
 * News items (RSS) in the feature's row theme, at most maxSize of them; a tapped item goes to the listener.
 */
class RssAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    private var items: List<NewsItem>,
    private val feature: Startup.Station.Feature,
    private var listener: RSSActionListener?,
    private val maxSize: Int = 5
) : ListAdapterBase<RssAdapter.ViewHolder>(), NewsListItemVM.View {

    interface RSSActionListener {
        fun onNewsClick(item: NewsItem)
    }

    /**
     * Caps the rows: with 8 items and the default maxSize of 5, five rows show; with 3 items,
     * three.
     */
    override fun getItemCount(): Int = minOf(items.size, maxSize)

    /**
     * The view type is the layout id itself, and every position gets the same one. Any layout type
     * other than THEME_TWO or THEME_THREE falls back to theme one.
     */
    override fun getItemViewType(position: Int): Int = when (layoutType) {
        Startup.LayoutType.THEME_TWO -> LayoutIds.NEWS_ITEM_VIEW_THEME_TWO
        Startup.LayoutType.THEME_THREE -> LayoutIds.NEWS_ITEM_VIEW_THEME_THREE
        else -> LayoutIds.NEWS_ITEM_VIEW_THEME_ONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The viewType is inflated directly as the layout id.
        val binding = DataBindingUtil.inflate<NewsItemViewBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A new view model is made on every bind, including rebinds of a recycled holder.
        val vm = createViewModel(this, NewsListItemVM::class)
        vm.setViewCallbacks(this)
        vm.bind(layoutType, items[position], null, position)
        holder.bindVm(vm)
    }

    fun updateList(newItems: List<NewsItem>) {
        items = newItems
        // Redraws every row, since no item-level diff is made.
        notifyDataSetChanged()
    }

    override fun onItemClicked(newsItem: NewsItem) {
        listener?.onNewsClick(newsItem)
    }

    override fun release() {
        super.release()
        context = null
        lifecycleOwner = null
        listener = null
    }

    class ViewHolder(private val binding: NewsItemViewBinding) : BaseRecyclerView.ViewHolder<NewsListItemVM>(binding.root) {
        override fun bindVm(vm: NewsListItemVM) {
            super.bindVm(vm)
            // executePendingBindings applies the new view model at once, so a recycled row does
            // not keep showing the previous item until the next frame.
            binding.setVm(vm)
            binding.executePendingBindings()
        }
    }
}
