/*
 * A horizontal belt of link rows built on BeltAdapter, which picks one of three row layouts by
 * theme. For each position it creates a WebItemVM, gives it the app's style, strings and primary
 * colour, binds it to one link with the theme and feature, and registers itself as that row's
 * listener. A row's tap comes back through onLinkSelected and goes on to the WebListener with the
 * feature attached.
 */
package web

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.content.AppContentManager
import app.content.createViewModel
import app.list.adapter.BeltAdapter
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import theme.ThemeColor
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.web.WebItemVM

/**
 * The web belt: the feature's links. A tap on one goes to the listener with the feature.
 */
class WebAdapter(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    private var links: List<Startup.Station.Link>,
    private val feature: Startup.Station.Feature,
    private var callback: WebListener?
) : BeltAdapter<WebItemVM>(
    lifecycleOwner, theme,
    R.layout.home_content_belt_web_item_view_theme_one,
    R.layout.home_content_belt_web_item_view_theme_two,
    R.layout.home_content_belt_web_item_view_theme_three
), WebItemVM.LinkListener {

    interface WebListener {
        fun openLink(link: Startup.Station.Link, feature: Startup.Station.Feature)
    }

    override fun onLinkSelected(link: Startup.Station.Link) {
        // After release the callback is null, so later taps go nowhere.
        callback?.openLink(link, feature)
    }

    override fun getItemCount(): Int = links.size

    override fun viewModelAt(position: Int): WebItemVM {
        // A new view model on every call; position must lie within links.
        val vm = createViewModel(this, WebItemVM::class)
        vm.style = AppContentManager.style
        vm.strings = LanguagesFeedRepo.strings
        vm.primaryColor = ThemeColor(AppContentManager.getPrimaryColor().orEmpty())
        vm.setListener(this)
        vm.bind(theme, links[position], feature)
        // The adapter itself is the listener, so taps reach onLinkSelected.
        return vm
    }

    override fun release() {
        super.release()
        // Cleared after the base release.
        callback = null
    }
}
