/*
 * Drives a hero that presents the most recent podcast item held by ODFeedRepo. bindSlide stores
 * the slide and binds the latest item at once if the repository already has one. It then registers
 * itemObserver, so later updates rebind through the same bindPodcast path. Each bind formats the
 * publish date into dateText, hands the item to the lazily created child ODItemVM and makes this
 * hero that child's callbacks, so download requests pass from the child through this class to its
 * own listener. The lateinit player must be set before the first bind, and onCleared removes the
 * observer that bindSlide registered.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.latestpodcast1

import app.ui.binding.ItemAction
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM
import app.content.LazyViewModel
import downloadcore.DownloadRequest
import dates.DateFormatter
import hero.BaseHeroVM
import java.util.Date
import java.util.Locale
import app.player.ui.DownloadPlayerViewModel
import player.PlayerController
import theme.ThemeColor

/**
 * View model for a [Startup.HeroType.LATEST_PODCAST_THEME_1] hero
 */
class LatestPodcast1VM : BaseHeroVM<LatestPodcast1VM.LatestPodcastListener>(),
    ODItemVM.View {

    private var slide: Startup.Station.Feature.HeroSlide? = null

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor
    lateinit var player : PlayerController

    /**
     * Null emissions are ignored, so a missing latest podcast leaves the previously bound values
     * in place.
     */
    private val itemObserver = Observer<ODItem?> { item ->
        item?.let { bindPodcast(it) }
    }

    val dateText = MutableLiveData<String>()

    val itemVM: ODItemVM by LazyViewModel(this, ODItemVM::class)

    /**
     * Binds this hero to the given [slide].
     * Binds the latest podcast if already known and observes for latest podcast updates
     */
    fun bindSlide(slide: Startup.Station.Feature.HeroSlide) {
        this.slide = slide

        // Bind the latest ODItem if already loaded
        ODFeedRepo.getLatestPodcast()?.let {
            bindPodcast(it)
        }
        // Stays registered until onCleared removes it; the direct bind above covers an item loaded
        // before this registration.
        ODFeedRepo.startObservingLatestPodcast(itemObserver)
    }

    fun bindPodcast(latestODItem: ODItem) {
        // Reads the lateinit player, so an unset player fails here on the first bind.
        DownloadPlayerViewModel().initialize(
            latestODItem,
            listOf(latestODItem),
            player
        )

        // Set up the date text
        val date = Date(latestODItem.publishDateMs)
        val locale = Locale.getDefault()
        // The pattern gives an unpadded day, an abbreviated month name and a four-digit year, with
        // the month name taken from the device default locale.
        dateText.setValue(DateFormatter.format(date, locale, "d MMM yyyy"))

        // Bind the ODItem views
        itemVM.bind(Startup.LayoutType.THEME_ONE, latestODItem, listOf(latestODItem))
        // Assigned after bind so the child routes its download requests back to onDownload below.
        itemVM.callbacks = this
    }

    override fun onCleared() {
        super.onCleared()

        ODFeedRepo.stopObservingLatestPodcast(itemObserver)
    }

    /**
     *  [ODItemVM.View2] Interface delegated functions
     */
    override fun onDownload(downloadRequest: DownloadRequest) {
        // Forwards the child's request unchanged; nothing happens while no listener is attached.
        callbacks?.onDownload(downloadRequest)
    }

    /**
     * Shows the current show more info if available
     */
    fun showMoreInfo() {
        callbacks?.onItemAction(ItemAction.MORE_INFO)
    }

    interface LatestPodcastListener : BaseViewModel.ViewCallbacks<LatestPodcast1VM> {

        fun onDownload(downloadRequest: DownloadRequest)
        fun onItemAction(action: ItemAction)

    }
}
