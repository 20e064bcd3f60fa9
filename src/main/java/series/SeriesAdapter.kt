package series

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
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.channel.VeltaRioODChannelItemViewVM

/**
 * The series belt: the feature's on-demand channels. A tap on one goes to the listener with the feature.
 */
class SeriesAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    private val strings: Languages.Language.Strings,
    private val style: Styles.Style,
    private var feeds: List<Startup.Station.Feed>,
    private val feature: Startup.Station.Feature,
    private var callback: SeriesListener?
) : ListAdapterBase<BindingViewHolder<VeltaRioODChannelItemViewVM>>(), VeltaRioODChannelItemViewVM.ChannelListener {

    interface SeriesListener {
        fun openFeed(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
    }

    override fun onChannelSelected(feed: Startup.Station.Feed) {
        callback?.openFeed(feed, feature)
    }

    override fun getItemCount(): Int = feeds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VeltaRioODChannelItemViewVM> {
        val layout = when (theme) {
            Startup.LayoutType.THEME_THREE -> R.layout.home_content_belt_od_channel_item_view_theme_three
            Startup.LayoutType.THEME_TWO -> R.layout.home_content_belt_od_channel_item_view_theme_two
            else -> R.layout.home_content_belt_od_channel_item_view_theme_one
        }
        val binding = DataBindingUtil.inflate<BeltItemBinding<VeltaRioODChannelItemViewVM>>(LayoutInflater.from(parent.context), layout, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return BindingViewHolder(binding) { binding.setVm(it) }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<VeltaRioODChannelItemViewVM>, position: Int) {
        val vm = createViewModel(this, VeltaRioODChannelItemViewVM::class)
        vm.style = style
        vm.setListener(this)
        vm.bind(feature, feeds[position])
        holder.bind(vm)
    }

    override fun release() {
        super.release()
        context = null
        lifecycleOwner = null
        callback = null
    }
}
