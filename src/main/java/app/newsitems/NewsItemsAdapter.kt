package app.newsitems

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.binding2.NewsItemViewBinding
import app.recycler.BaseRecyclerView
import app.resources.LayoutIds
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.news.NewsListItemVM

/**
 * The rows of a news feed, one NewsListItemVM per position, in the feature's layout theme.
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

    override fun getItemCount(): Int = newsItems.size

    override fun getItemViewType(position: Int): Int = when (layoutType) {
        Startup.LayoutType.THEME_TWO -> LayoutIds.NEWS_ITEM_VIEW_THEME_TWO
        Startup.LayoutType.THEME_THREE -> LayoutIds.NEWS_ITEM_VIEW_THEME_THREE
        else -> LayoutIds.NEWS_ITEM_VIEW_THEME_ONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<NewsItemViewBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vm = ViewModelProvider(store(), ViewModelProvider.NewInstanceFactory())["$position", NewsListItemVM::class.java]
        vm.setViewCallbacks(this)
        vm.bind(layoutType, newsItems[position], feature.getAdvertByType(Startup.AdvertType.MPU), position)
        holder.bindVm(vm)
    }

    fun submitList(items: List<NewsItem>) {
        newsItems = items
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

    class ViewHolder(private val binding: NewsItemViewBinding) : BaseRecyclerView.ViewHolder<NewsListItemVM>(binding.root) {
        override fun bindVm(vm: NewsListItemVM) {
            super.bindVm(vm)
            binding.setVm(vm)
            binding.executePendingBindings()
        }
    }
}
