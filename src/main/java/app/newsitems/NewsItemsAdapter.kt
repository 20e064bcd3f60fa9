package app.newsitems

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.databinding.ViewDataBinding
import app.binding2.NewsItemViewAdvertBinding
import app.binding2.NewsItemViewBinding
import app.recycler.BaseRecyclerView
import app.resources.LayoutIds
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM

/**
 * The rows of a news feed, one NewsListItemVM per position, in the feature's layout theme. With an
 * MPU advert on the feature, an advert row goes before each item whose index is a nonzero multiple
 * of the advert's placement interval (as the on-demand and tracks lists place theirs).
 */
class NewsItemsAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    private var newsItems: List<NewsItem>,
    private val feature: Startup.Station.Feature,
    callback: Callback?
) : BaseRecyclerView.Adapter<NewsItemsAdapter.ViewHolder>(), NewsListItemVM.View {

    var callback: Callback? = callback
        private set

    interface Callback {
        fun onItemClicked(item: NewsItem)
    }

    private val advert = feature.getAdvertByType(Startup.AdvertType.MPU)

    /** The rows: the news items, with null for an advert row. */
    private var rows: List<NewsItem?> = withAdverts(newsItems)

    private fun withAdverts(items: List<NewsItem>): List<NewsItem?> = items.flatMapIndexed { index, item ->
        val interval = advert?.placementInterval ?: 0
        if (index > 0 && interval > 0 && index % interval == 0) listOf(null, item) else listOf(item)
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position] == null) LayoutIds.NEWS_ITEM_VIEW_ADVERT else when (layoutType) {
        Startup.LayoutType.THEME_TWO -> LayoutIds.NEWS_ITEM_VIEW_THEME_TWO
        Startup.LayoutType.THEME_THREE -> LayoutIds.NEWS_ITEM_VIEW_THEME_THREE
        else -> LayoutIds.NEWS_ITEM_VIEW_THEME_ONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vm = ViewModelProvider(store(), ViewModelProvider.NewInstanceFactory())["$position", NewsListItemVM::class.java]
        vm.setViewCallbacks(this)
        // An advert row's view model carries the item the advert goes before.
        vm.bind(layoutType, rows[position] ?: rows[position + 1]!!, advert, position)
        holder.bindVm(vm)
    }

    fun submitList(items: List<NewsItem>) {
        newsItems = items
        rows = withAdverts(items)
        notifyDataSetChanged()
    }

    override fun release() {
        super.release()
        context = null
        lifecycleOwner = null
        callback = null
    }

    override fun onItemClicked(newsItem: NewsItem) {
        callback?.onItemClicked(newsItem)
    }

    class ViewHolder(private val binding: ViewDataBinding) : BaseRecyclerView.ViewHolder<NewsListItemVM>(binding.root) {
        override fun bindVm(vm: NewsListItemVM) {
            super.bindVm(vm)
            (binding as? NewsItemViewBinding)?.setVm(vm)
            (binding as? NewsItemViewAdvertBinding)?.setVm(vm)
            binding.executePendingBindings()
        }
    }
}
