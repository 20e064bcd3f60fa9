/*
 * A horizontal belt of YouTube video rows built on BeltAdapter, which picks one of three row
 * layouts by theme. Each position gets a new VeltaRioYouTubeItemVM whose nested YouTube view model
 * takes the app's style, strings and primary colour. The row is bound to its item with the adapter
 * as its listener. Taps return through onYouTubeItemSelected and go on to the YouTubeListener.
 * submitItems swaps the whole list.
 */
package youtube

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.content.AppContentManager
import app.content.createViewModel
import app.list.adapter.BeltAdapter
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import theme.ThemeColor
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.youtube.VeltaRioYouTubeItemVM

/**
 * The YouTube belt: the feature's latest videos. A tap on one goes to the listener.
 */
class YouTubeAdapter(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    private var items: List<YouTubeItem>,
    private val feature: Startup.Station.Feature,
    private var callback: YouTubeListener?
) : BeltAdapter<VeltaRioYouTubeItemVM>(
    lifecycleOwner, theme,
    R.layout.home_content_belt_yt_item_view_theme_one,
    R.layout.home_content_belt_yt_item_view_theme_two,
    R.layout.home_content_belt_yt_item_view_theme_three
), VeltaRioYouTubeItemVM.YouTubeListener {

    interface YouTubeListener {
        fun openYouTube(youTubeItem: YouTubeItem)
    }

    override fun onYouTubeItemSelected(youTubeItem: YouTubeItem) {
        // A null callback, as after release, drops the tap.
        callback?.openYouTube(youTubeItem)
    }

    override fun getItemCount(): Int = items.size

    override fun viewModelAt(position: Int): VeltaRioYouTubeItemVM {
        val vm = createViewModel(this, VeltaRioYouTubeItemVM::class)
        // Style, strings and colour go to the nested view model from getYouTubeVM, not to the
        // row's own.
        vm.getYouTubeVM().style = AppContentManager.style
        vm.getYouTubeVM().strings = LanguagesFeedRepo.strings
        vm.getYouTubeVM().primaryColor = ThemeColor(AppContentManager.getPrimaryColor().orEmpty())
        vm.setListener(this)
        // position must lie within items; the list is the one last given to submitItems.
        vm.bind(theme, items[position])
        return vm
    }

    fun submitItems(newItems: List<YouTubeItem>) {
        items = newItems
        // No diffing: any change to the list redraws every row.
        notifyDataSetChanged()
    }

    override fun release() {
        super.release()
        // Cleared after the base release, so taps after release go nowhere.
        callback = null
    }
}
