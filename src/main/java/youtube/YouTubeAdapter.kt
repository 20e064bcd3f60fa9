package youtube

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
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.youtube.VeltaRioYouTubeItemVM

/**
 * The YouTube belt: the feature's latest videos. A tap on one goes to the listener.
 */
class YouTubeAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    private var items: List<YouTubeItem>,
    private val feature: Startup.Station.Feature,
    private var callback: YouTubeListener?
) : ListAdapterBase<BindingViewHolder<VeltaRioYouTubeItemVM>>(), VeltaRioYouTubeItemVM.YouTubeListener {

    interface YouTubeListener {
        fun openYouTube(youTubeItem: YouTubeItem)
    }

    override fun onYouTubeItemSelected(youTubeItem: YouTubeItem) {
        callback?.openYouTube(youTubeItem)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VeltaRioYouTubeItemVM> {
        val layout = when (theme) {
            Startup.LayoutType.THEME_THREE -> R.layout.home_content_belt_yt_item_view_theme_three
            Startup.LayoutType.THEME_TWO -> R.layout.home_content_belt_yt_item_view_theme_two
            else -> R.layout.home_content_belt_yt_item_view_theme_one
        }
        val binding = DataBindingUtil.inflate<BeltItemBinding<VeltaRioYouTubeItemVM>>(LayoutInflater.from(parent.context), layout, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return BindingViewHolder(binding) { binding.setVm(it) }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<VeltaRioYouTubeItemVM>, position: Int) {
        val vm = createViewModel(this, VeltaRioYouTubeItemVM::class)
        vm.getYouTubeVM().style = AppContentManager.style
        vm.getYouTubeVM().strings = LanguagesFeedRepo.strings
        vm.getYouTubeVM().primaryColor = ThemeColor(AppContentManager.getPrimaryColor().orEmpty())
        vm.setListener(this)
        vm.bind(theme, items[position])
        holder.bind(vm)
    }

    fun submitItems(newItems: List<YouTubeItem>) {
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
