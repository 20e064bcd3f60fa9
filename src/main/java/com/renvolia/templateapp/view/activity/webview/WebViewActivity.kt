package com.renvolia.templateapp.view.activity.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding2.ActivityWebViewBinding
import app.content.AppContentManager
import app.web.WebViewFragment
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.createMultiStackNavigator
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.viewmodel.activity.webview.WebViewActivityVM
import mediaroute.RemoteIndicators
import player.PlayerHolder
import theme.ThemeColor

/** The app's browser: a link's page in the web view, under the toolbar with the page's title. */
class WebViewActivity : HiltWebViewActivity(), WebViewActivityVM.View2 {

    private val viewModel: WebViewActivityVM by ActivityAIMViewModelLazy(this, WebViewActivityVM::class, null) {
        defaultViewModelProviderFactory
    }
    private val binding: ActivityWebViewBinding by ActivityViewBindingProperty(R.layout.activity_web_view)

    override val fragmentProvider: MultiStackNavigator by createMultiStackNavigator(R.id.fragment_container, 1) {
        WebViewFragment.newInstance(intent.getStringExtra(KEY_URL), intent.getStringExtra(KEY_TITLE))
    }

    override fun bindViewModel(vm: WebViewActivityVM) {
        binding.viewModel = vm
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRedirected) return
        viewModel.style = AppContentManager.style
        viewModel.strings = LanguagesFeedRepo.strings
        viewModel.primaryColor = ThemeColor(viewModel.style.primaryBackgroundColor ?: "#000000")
        setUpBars(viewModel.playBarViewModel, viewModel.toolbarViewModel.toolbarViewModel)
        viewModel.setView(this)
        viewModel.start(this, intent.getStringExtra(KEY_STATION_ID), this)
        viewModel.toolbarViewModel.toolbarViewModel.setTitle(intent.getStringExtra(KEY_TITLE))
    }

    // The toolbar's refresh: the Cast button is given its icon and the current Cast state.
    override fun onClose() {
        binding.toolbarActions.mediaRouterButton.setRemoteIndicatorDrawable(RemoteIndicators.getDrawable(this))
        PlayerHolder.attachMediaRouteButton(binding.toolbarActions.mediaRouterButton)
        PlayerHolder.connect()
    }

    companion object {
        const val KEY_URL = "web_url"
        const val KEY_TITLE = "web_title"
        const val KEY_STATION_ID = "station_id"

        fun intent(context: Context, url: String, title: String?): Intent = Intent(context, WebViewActivity::class.java)
            .putExtra(KEY_URL, url).putExtra(KEY_TITLE, title)
            .putExtra(KEY_STATION_ID, AppContentManager.getCurrentStation()?.stationId)
    }
}
