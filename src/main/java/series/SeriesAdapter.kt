/*
 * Feeds a belt of on-demand channel items. The belt asks getItemCount for its size and viewModelAt
 * for each position. viewModelAt builds a view model, gives it the style, registers this adapter
 * as its channel listener and binds it to the feature and that position's feed. A selected channel
 * comes back through onChannelSelected and goes to the SeriesListener, paired with the adapter's
 * one feature. After release() the listener is gone, so later taps reach nobody.
 */
package series

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.content.AppContentManager
import app.content.createViewModel
import app.list.adapter.BeltAdapter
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
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    theme: Startup.LayoutType,
    private val strings: Languages.Language.Strings,
    private val style: Styles.Style,
    private var feeds: List<Startup.Station.Feed>,
    private val feature: Startup.Station.Feature,
    private var callback: SeriesListener?
) : BeltAdapter<VeltaRioODChannelItemViewVM>(
    lifecycleOwner, theme,
    R.layout.home_content_belt_od_channel_item_view_theme_one,
    R.layout.home_content_belt_od_channel_item_view_theme_two,
    R.layout.home_content_belt_od_channel_item_view_theme_three
), VeltaRioODChannelItemViewVM.ChannelListener {

    interface SeriesListener {
        fun openFeed(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
    }

    override fun onChannelSelected(feed: Startup.Station.Feed) {
        callback?.openFeed(feed, feature)
    }

    override fun getItemCount(): Int = feeds.size

    /**
     * A view model is requested from createViewModel on every call. feeds[position] throws when
     * position is outside 0 until feeds.size.
     */
    override fun viewModelAt(position: Int): VeltaRioODChannelItemViewVM {
        val vm = createViewModel(this, VeltaRioODChannelItemViewVM::class)
        vm.style = style
        vm.setListener(this)
        vm.bind(feature, feeds[position])
        return vm
    }

    override fun release() {
        super.release()
        callback = null
    }
}
