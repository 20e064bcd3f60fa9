/*
 * Lists an on-demand feature's feeds, inflating each row from the layout that matches layoutType.
 * Each bind creates an ODChannelListItemViewVM through ViewModelProvision, makes this adapter its
 * actions and binds it to the feature and the feed at that position. A tap on a row comes back as
 * onOpenChannel and goes on to the Callback. release runs the base release, then clears the
 * callback, context and owner.
 */
package app.channels

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding2.OdChannelItemBinding
import app.content.ViewModelProvision
import app.recycler.BaseRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelListItemViewVM

/**
 * The channels (feeds) of an on-demand feature, one row each in the feature's theme. Tapping a row
 * tells the callback which channel was picked.
 */
class ODChannelsAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    val strings: Languages.Language.Strings,
    private val style: Styles.Style,
    private val channels: List<Startup.Station.Feed>,
    private val feature: Startup.Station.Feature,
    private var callback: Callback?
) : BaseRecyclerView.Adapter<ODChannelsAdapter.ViewHolder>(), ODChannelListItemViewVM.ListItemActions {

    interface Callback {
        fun onChannelSelected(channel: Startup.Station.Feed)
    }

    override fun onOpenChannel(channel: Startup.Station.Feed) {
        // Because the call is null-safe, a tap after release is dropped.
        callback?.onChannelSelected(channel)
    }

    override fun getItemCount(): Int = channels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // THEME_TWO and THEME_THREE have layouts of their own; every other layout type, theme one
        // included, uses the theme-one layout. All three are inflated as OdChannelItemBinding.
        val layout = when (layoutType) {
            Startup.LayoutType.THEME_TWO -> R.layout.od_channel_item_theme_two
            Startup.LayoutType.THEME_THREE -> R.layout.od_channel_item_theme_three
            else -> R.layout.od_channel_item_theme_one
        }
        val binding = DataBindingUtil.inflate<OdChannelItemBinding>(LayoutInflater.from(parent.context), layout, parent, false)
        // Rows observe with the adapter's owner, which is null once release has run.
        binding.lifecycleOwner = lifecycleOwner
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A new view model is made for every bind and wired back to this adapter before it gets
        // the feature and the feed at this position.
        val vm = ViewModelProvision.createViewModel(this, ODChannelListItemViewVM::class)
        vm.setCallbacks(this)
        vm.bindChannel(feature, channels[position])
        holder.bind(vm)
    }

    override fun release() {
        super.release()
        callback = null
        context = null
        lifecycleOwner = null
    }

    class ViewHolder(private val binding: OdChannelItemBinding) : BaseRecyclerView.ViewHolder<ODChannelListItemViewVM>(binding.root) {
        override fun bind(vm: ODChannelListItemViewVM) {
            super.bind(vm)
            binding.setVm(vm)
        }
    }
}
