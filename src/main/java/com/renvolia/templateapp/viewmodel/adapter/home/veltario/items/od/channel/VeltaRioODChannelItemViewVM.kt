/*
 * Backs one on-demand channel tile. bind stores the feed and feature and hands both to a lazily
 * created channel item view model, whose factory reads style and the feed repository's strings. A
 * click reports the stored feed to the listening view.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.channel

import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import app.content.LazyViewModel
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelItemViewVM
import app.core.viewmodel.BaseViewModel

class VeltaRioODChannelItemViewVM : BaseViewModel<VeltaRioODChannelItemViewVM.ChannelListener>() {

    interface ChannelListener : BaseViewModel.ViewCallbacks<VeltaRioODChannelItemViewVM> {
        fun onChannelSelected(feed: Startup.Station.Feed)
    }

    // region Accessors
    lateinit var style: Styles.Style

    // lazy view models
    val channelItemVm by LazyViewModel(this, ODChannelItemViewVM::class) { ODChannelItemViewVM(style, LanguagesFeedRepo.strings) }

    private var channel: Startup.Station.Feed? = null

    private var feature: Startup.Station.Feature? = null

    /**
     * style must be set before the first bind, because bind is the first access to the lazily
     * built child that reads it.
     */
    fun bind(feature: Startup.Station.Feature, channel: Startup.Station.Feed) {
        this.channel = channel
        this.feature = feature
        channelItemVm.bind(feature, channel)
    }

    fun onClicked() {
        // Ignored until bind has stored a channel.
        channel?.let { getView()?.onChannelSelected(it) }
    }
}
