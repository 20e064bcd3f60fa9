/*
 * Backs one news row. bind stores the item and passes it with the layout type to a lazily created
 * news item view model. A click is gated by login state.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.news

import app.content.LazyViewModel
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.news.NewsItemVM
import app.core.viewmodel.BaseViewModel
import login.LoginFlow as LoginManager

class VeltaRioNewsItemVM : BaseViewModel<VeltaRioNewsItemVM.NewsListener>() {

    interface NewsListener : BaseViewModel.ViewCallbacks<VeltaRioNewsItemVM> {
        fun onNewsSelected(newsItem: NewsItem)
    }


    // lazy view models
    val newsItemVm by LazyViewModel(this, NewsItemVM::class)

    private var news: NewsItem? = null

    fun bind(theme: Startup.LayoutType, newsItem: NewsItem) {

        news = newsItem

        // bind the news item
        newsItemVm.bind(theme, newsItem)

    }

    fun onNewsClicked() {

        news?.let {

            // The feature decides locking from the current login state. Locked items open the
            // login flow, and only unlocked items reach the listener.
            if (it.feature.shouldLockForLoginState(LoginManager.isLoggedIn()))
                LoginManager.showLogin(false)
            else getView()?.onNewsSelected(it)

        }

    }
}
