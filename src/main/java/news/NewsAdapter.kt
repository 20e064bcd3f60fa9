package news

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding2.BeltItemBinding
import app.content.AppContentManager
import app.content.createViewModel
import app.list.adapter.BindingViewHolder
import app.list.adapter.ListAdapterBase
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import theme.ThemeColor
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.news.VeltaRioNewsItemVM

/**
 * The news belt: the feature's latest articles. A tap on one goes to the listener.
 */
class NewsAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    private var items: List<NewsItem>,
    private val feature: Startup.Station.Feature,
    private var callback: NewsListener?
) : ListAdapterBase<BindingViewHolder<VeltaRioNewsItemVM>>(), VeltaRioNewsItemVM.NewsListener {

    interface NewsListener {
        fun openNews(item: NewsItem)
    }

    override fun onNewsSelected(newsItem: NewsItem) {
        callback?.openNews(newsItem)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VeltaRioNewsItemVM> {
        val layout = when (theme) {
            Startup.LayoutType.THEME_THREE -> R.layout.home_content_belt_news_item_view_theme_three
            Startup.LayoutType.THEME_TWO -> R.layout.home_content_belt_news_item_view_theme_two
            else -> R.layout.home_content_belt_news_item_view_theme_one
        }
        val binding = DataBindingUtil.inflate<BeltItemBinding<VeltaRioNewsItemVM>>(LayoutInflater.from(parent.context), layout, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return BindingViewHolder(binding) { binding.setVm(it) }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<VeltaRioNewsItemVM>, position: Int) {
        val vm = createViewModel(this, VeltaRioNewsItemVM::class)
        vm.newsItemVm.style = AppContentManager.style
        vm.newsItemVm.strings = LanguagesFeedRepo.strings
        vm.newsItemVm.primaryColor = ThemeColor(AppContentManager.getPrimaryColor().orEmpty())
        vm.setListener(this)
        vm.bind(theme, items[position])
        holder.bind(vm)
    }

    fun submitItems(newItems: List<NewsItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun release() {
        super.release()
        context = null
        lifecycleOwner = null
        callback = null
    }
}
