/*
 * Feeds news articles to a themed belt: the base adapter picks one of three layouts by the
 * LayoutType, and each position gets a fresh view model bound to that theme and item. This adapter
 * is each view model's listener, so a tap is passed on to the NewsListener until release drops it.
 */
package news

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.content.AppContentManager
import app.content.createViewModel
import app.list.adapter.BeltAdapter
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
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    private var items: List<NewsItem>,
    private val feature: Startup.Station.Feature,
    private var callback: NewsListener?
) : BeltAdapter<VeltaRioNewsItemVM>(
    lifecycleOwner, theme,
    R.layout.home_content_belt_news_item_view_theme_one,
    R.layout.home_content_belt_news_item_view_theme_two,
    R.layout.home_content_belt_news_item_view_theme_three
), VeltaRioNewsItemVM.NewsListener {

    interface NewsListener {
        fun openNews(item: NewsItem)
    }

    override fun onNewsSelected(newsItem: NewsItem) {
        callback?.openNews(newsItem)
    }

    override fun getItemCount(): Int = items.size

    /**
     * A new view model per call, styled from the app's style, language strings and primary colour
     * as they are at that moment.
     */
    override fun viewModelAt(position: Int): VeltaRioNewsItemVM {
        val vm = createViewModel(this, VeltaRioNewsItemVM::class)
        vm.newsItemVm.style = AppContentManager.style
        vm.newsItemVm.strings = LanguagesFeedRepo.strings
        vm.newsItemVm.primaryColor = ThemeColor(AppContentManager.getPrimaryColor().orEmpty())
        vm.setListener(this)
        vm.bind(theme, items[position])
        return vm
    }

    /**
     * Replaces the whole list and redraws every row, since no diff is taken.
     */
    fun submitItems(newItems: List<NewsItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    /**
     * Dropping the callback means taps after release reach no one.
     */
    override fun release() {
        super.release()
        callback = null
    }
}
