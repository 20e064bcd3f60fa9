/*
 * Wraps a news row. bind stores the item, decides from the layout type whether images show, and
 * passes the item to the NewsItemVM delegate and, only when an advert is given, configures the
 * MPUAdvertVM delegate with it and the row position. onClick opens the login flow for locked items
 * and otherwise hands the item to the view.
 */
package com.renvolia.templateapp.viewmodel.adapter.news

import androidx.lifecycle.MutableLiveData
import app.content.LazyViewModel
import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM
import login.LoginFlow as LoginManager

class NewsListItemVM : BaseViewModel<NewsListItemVM.View>() {

    // News item
    private var newsItem: NewsItem? = null
    val newsItemVM: NewsItemVM by LazyViewModel(this, NewsItemVM::class)
    val advertVM: MPUAdvertVM by LazyViewModel(this, MPUAdvertVM::class)

    // Whether the layout shows images
    val lockState: MutableLiveData<Boolean> = MutableLiveData()

    fun bind(theme: Startup.LayoutType, newsItem: NewsItem, advert: Startup.Advert?, position: Int) {
        this.newsItem = newsItem
        // Here lockState means images are shown: false only for LIST_NO_IMAGES and
        // THEME_ONE_NOIMAGES, true for every other layout.
        lockState.setValue(theme != Startup.LayoutType.LIST_NO_IMAGES && theme != Startup.LayoutType.THEME_ONE_NOIMAGES)
        newsItemVM.bind(theme, newsItem)
        advert?.apply { advertVM.configureAdvert(this, position) }
    }

    fun onClick() {
        newsItem?.apply {
            // Checks the login state at click time, so a login after bind is honoured.
            if (feature.shouldLockForLoginState(LoginManager.isLoggedIn())) {
                LoginManager.showLogin(false)
            } else getView()?.onItemClicked(this)
        }
    }

    interface View : BaseViewModel.ViewCallbacks<NewsListItemVM> {
        fun onItemClicked(newsItem: NewsItem)
    }
}
