package com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem

import com.renvolia.templateapp.core.startup.Startup
import app.core.viewmodel.BaseViewModel
import app.content.LazyViewModel
import app.content.AppContentManager
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo

/**
 * On Demand channel item list item view model
 */
class ODChannelListItemViewVM : BaseViewModel<ODChannelListItemViewVM.ListItemActions>() {

    // Keep current declaring channel to provide to view callback
    private var channel: Startup.Station.Feed? = null
    private var feature: Startup.Station.Feature? = null
    /**
     * Obtained through LazyViewModel. Each bindChannel call rebinds this same property.
     */
    val channelViewModel: ODChannelItemViewVM by LazyViewModel(this, ODChannelItemViewVM::class) {
        ODChannelItemViewVM(AppContentManager.style, LanguagesFeedRepo.strings)
    }

    /**
     * Bind the On Demand channel item view model
     *
     * @param channel The channel itself
     */
    fun bindChannel(feature: Startup.Station.Feature, channel: Startup.Station.Feed) {
        // Kept so openChannel can hand the channel back to the callback.
        this.channel = channel
        this.feature = feature
        channelViewModel.bind(feature, channel)
    }

    /**
     * Open a channel by provide a callback with the channel itself
     */
    fun openChannel() {
        // Does nothing until bindChannel has been called.
        channel?.let {
            callbacks?.onOpenChannel(it)
        }
    }

    interface ListItemActions : BaseViewModel.ViewCallbacks<ODChannelListItemViewVM> {
        fun onOpenChannel(channel: Startup.Station.Feed)
    }
}
