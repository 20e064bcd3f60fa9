/*
 * Lists a feature's on-demand channels, capped at maxSize rows. Each bound row gets a fresh
 * ODChannelListItemViewVM that holds the channel and has this adapter as its callback. A tap
 * therefore comes back through onOpenChannel and goes on to the listener together with the
 * feature. updateList swaps the channels and redraws every row, and release drops the listener so
 * that later taps go nowhere.
 */
package app.od

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding2.OdChannelItemBinding
import app.content.createViewModel
import app.list.adapter.ListAdapterBase
import app.recycler.BaseRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelListItemViewVM

/**
 * On-demand channels (podcast feeds) in the feature's row theme, at most maxSize of them; a tapped channel goes to
 * the listener with its feature.
 */
class OdAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    val strings: Languages.Language.Strings,
    private val style: Styles.Style,
    private var channels: List<Startup.Station.Feed>,
    private val feature: Startup.Station.Feature,
    private var listener: OdActionListener?,
    private val maxSize: Int = 5
) : ListAdapterBase<OdAdapter.ViewHolder>(), ODChannelListItemViewVM.ListItemActions {

    interface OdActionListener {
        fun onFeedClick(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
    }

    /**
     * Only the first maxSize channels show. With 8 channels and the default of 5, rows 0 to 4 are
     * bound and the rest never appear; with no channels the list is empty.
     */
    override fun getItemCount(): Int = minOf(channels.size, maxSize)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // THEME_TWO and THEME_THREE have their own layouts; every other layout type uses the
        // theme-one row.
        val layout = when (layoutType) {
            Startup.LayoutType.THEME_TWO -> R.layout.od_channel_item_theme_two
            Startup.LayoutType.THEME_THREE -> R.layout.od_channel_item_theme_three
            else -> R.layout.od_channel_item_theme_one
        }
        val binding = DataBindingUtil.inflate<OdChannelItemBinding>(LayoutInflater.from(parent.context), layout, parent, false)
        // Set so the row's LiveData bindings follow this owner; after release, rows created later
        // get null.
        binding.lifecycleOwner = lifecycleOwner
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vm = createViewModel(this, ODChannelListItemViewVM::class)
        vm.setCallbacks(this)
        vm.bindChannel(feature, channels[position])
        holder.bind(vm)
    }

    /**
     * Replaces the whole list and rebinds every row; the maxSize cap still applies to the new
     * list.
     */
    fun updateList(newChannels: List<Startup.Station.Feed>) {
        channels = newChannels
        notifyDataSetChanged()
    }

    override fun onOpenChannel(channel: Startup.Station.Feed) {
        listener?.onFeedClick(channel, feature)
    }

    override fun release() {
        super.release()
        context = null
        lifecycleOwner = null
        listener = null
    }

    class ViewHolder(private val binding: OdChannelItemBinding) : BaseRecyclerView.ViewHolder<ODChannelListItemViewVM>(binding.root) {
        override fun bind(vm: ODChannelListItemViewVM) {
            super.bind(vm)
            binding.setVm(vm)
        }
    }
}
