/*
 * Shows on-demand audio entries in a RecyclerView, adding placeholder advert rows at a fixed
 * interval when the feature has an MPU advert. The constructor and updateItems both pass the
 * source list through insertAdverts. getItemViewType tells advert rows from audio rows by class,
 * so onCreateViewHolder can inflate the matching data-binding layout. Each bind creates a fresh
 * ODListItemVM that reports taps back through onAction, which builds a menu of share, play and
 * download actions and hands it to the Callback. release drops the callback, context and lifecycle
 * owner, after which actions routed through the callback do nothing.
 */
package app.ondemand

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM
import app.ui.binding.ItemAction
import app.recycler.BaseRecyclerView
import resources.DrawableIds
import com.renvolia.templateapp.R.layout as LayoutIds
import app.binding2.OnDemandItemViewAdvertBinding as OnDemandItemAdvertBinding
import app.binding2.OnDemandItemThemeOneBinding2 as OnDemandItemThemeOneBinding
import app.binding2.OnDemandItemThemeThreeBinding2 as OnDemandItemThemeThreeBinding
import app.binding2.OnDemandItemThemeTwoBinding2 as OnDemandItemThemeTwoBinding
import player.PlaybackUtils
import network.NetworkUtils
import app.content.AppContentManager
import app.content.ViewModelProvision
import app.download.DownloadManager
import playlist.PlaylistQueue
import images.FeatureUrlBuilder
import dates.DateFormatter
import dates.DateParser
import player.PlayerHolder
import downloadcore.DownloadRequest
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * items holds the displayed list with advert placeholders already inserted, so the positions
 * RecyclerView passes index into it directly. layoutType picks the row layout when inflating,
 * while binding uses feature.layout instead.
 */
class OnDemandAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    val strings: Languages.Language.Strings,
    private val style: Styles.Style,
    items: List<ODItem>,
    private val feature: Startup.Station.Feature,
    callback: Callback?
) : BaseRecyclerView.Adapter<OnDemandAdapter.BaseViewHolder>(), ODListItemVM.View {

    companion object {
        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any
         * value other than ADVERT_ITEM_TYPE gets a themed audio row.
         */
        const val ADVERT_ITEM_TYPE = 1
        const val AUDIO_ITEM_TYPE = 2
    }

    /**
     * Each of the three entry points the adapter calls has a default body that forwards to a pair
     * of no-op hooks. An owner can override either hook name, or override the entry point itself
     * to skip both.
     */
    interface Callback {
        fun onShareItem(odItem: ODItem) { shareItem(odItem); onItemSelected(odItem) }

        fun onStartDownload(downloadRequest: DownloadRequest) { download(downloadRequest); onDownloadRequest(downloadRequest) }

        fun showMenu(item: BeltItem, actions: List<BeltAction>) { showMetadata(item, actions); onResults(item, actions) }

        // The same, under the names the list owners implement.
        fun shareItem(item: ODItem) {}
        fun onItemSelected(item: ODItem) {}
        fun download(downloadRequest: DownloadRequest) {}
        fun onDownloadRequest(downloadRequest: DownloadRequest) {}
        fun showMetadata(metadata: BeltItem, actions: List<BeltAction>) {}
        fun onResults(metadata: BeltItem, actions: List<BeltAction>) {}
    }

    /**
     * Nullable so release can detach the owner; every call goes through ?. and does nothing once
     * it is null.
     */
    var callback: Callback? = callback
        private set

    /**
     * Holds the list after advert insertion, so its size and indices can differ from the list
     * given to the constructor or to updateItems.
     */
    var items: List<ODItem> = items
        private set
    /**
     * Kept so updateItems can insert the same adverts into new data; stays null when the feature
     * has no MPU advert.
     */
    private var advert: Startup.Advert? = null

    init {
        // Grab the in-feature MPU if we have one
        val advert = feature.getAdvertByType(Startup.AdvertType.MPU)
        if (advert != null) {
            if (advert.type == Startup.AdvertType.MPU) {
                this.items = insertAdverts(this.items, advert)
            }
        }
        this.advert = advert
    }

    /**
     * Position 0 never gets an advert, and an interval of zero or less turns adverts off instead
     * of reaching the modulo. With interval 3, indices 3, 6, 9 and so on match.
     */
    private fun isAdvertPosition(position: Int, placementInterval: Int): Boolean {
        return position > 0 && placementInterval > 0 && position % placementInterval == 0
    }

    /**
     * The check uses the source index, so an advert lands before every interval-th original item.
     * For example, seven items with interval 3 give i0, i1, i2, ad, i3, i4, i5, ad, i6, nine rows
     * in total. An empty input yields an empty list with no adverts.
     */
    private fun insertAdverts(items: List<ODItem>, advert: Startup.Advert): List<ODItem> {
        return if (items.isEmpty()) {
            ArrayList()
        }
        else {
            val itemsWithAdverts = mutableListOf<ODItem>()
            items.forEachIndexed { index, item: ODItem ->
                if (isAdvertPosition(index, advert.placementInterval)) {
                    // Insert advert
                    val advertItem = AdvertItem()
                    // The guid is built from the source index, so each placeholder has a distinct
                    // id that repeats across updates with the same spacing, letting the diff match
                    // advert rows.
                    advertItem.guid = "${index}_Advert"
                    itemsWithAdverts.add(advertItem)
                }
                itemsWithAdverts.add(item)
            }
            itemsWithAdverts
        }
    }

    /**
     * Computes the diff before replacing items, then swaps in the new list before dispatching.
     * DiffUtil expects the adapter to already return the new data when the change notifications
     * reach RecyclerView, so only changed rows are rebound or animated.
     */
    fun updateItems(newItems: List<ODItem>) {
        val updatedItems = if (advert != null && advert!!.type == Startup.AdvertType.MPU) insertAdverts(newItems, advert!!)
                           else newItems
        val diffCallback = DiffCallback(updatedItems, this.items)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        this.items = updatedItems
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Creates a new view model for every bind and registers this adapter as its listener, so row
     * actions come back to onAction. The view model gets the whole list, the advert and the
     * position, and the layout falls back to THEME_ONE when the feature has none.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val currentItem: ODItem = items[position]
        val vm: ODListItemVM = ViewModelProvision.createViewModel(this, ODListItemVM::class)
        vm.setListener(this)
        vm.itemVM.player = PlayerHolder
        vm.itemVM.downloadManager = DownloadManager
        vm.bind(feature.layout ?: Startup.LayoutType.THEME_ONE, currentItem, items, advert, position)
        holder.bind(vm)
    }

    /**
     * Builds the menu actions first, then describes the tapped item for the menu header. The
     * subtitle is the publish date reformatted as day, short month and year, or empty when the
     * date is missing or fails to parse. The error image resource is built only when both the
     * feature id and the current station id are known; otherwise it is null.
     */
    override fun onAction(itemAction: ItemAction, item: ODItem, viewModel: ODListItemVM) {
        buildMenuItems(item, viewModel).also {
            callback?.showMenu(
                BeltItem(
                    imageUrl = item.imageUrl,
                    errorImageUrl = item.feed.thumbnailImageUrl,
                    errorImageRes = item.feature.id?.let { featureId ->
                        AppContentManager.currentStation?.stationId?.let { stationId ->
                            FeatureUrlBuilder(stationId, featureId).build()
                        }
                    },
                    title = item.title ?: "",
                    subTitle = item.publishDate?.let { DateParser.parse(it)?.let { DateFormatter.format(it, pattern = "d MMM yyyy") } } ?: ""
                ),
                it
            )
        }
    }

    /**
     * Entries come in the order share, play, then the download entry, which is always appended
     * last. Share is left out for the downloads feature.
     */
    private fun buildMenuItems(odItem: ODItem, viewModel: ODListItemVM): MutableList<BeltAction> {
        val menuItems: MutableList<BeltAction> = mutableListOf()
        if (feature.type != Startup.FeatureType.DOWNLOADS) {
            menuItems += BeltAction(
                icon = DrawableIds.ic_share,
                title = strings.podcasts_menu_option_share ?: "",
                type = ItemAction.SHARE,
                callback = { callback?.onShareItem(odItem) }
            )
        }

        val isDownloaded = viewModel.isDownloaded(odItem)

        // Play is offered for items not yet downloaded, and for any item while playback is active.
        // A downloaded item with no active playback gets no play entry.
        if (!isDownloaded || PlaybackUtils.isPlaybackActive(PlayerHolder.playbackState)) {
            // The play action queues the adapter's current list, starting at this item's index in
            // it.
            menuItems += BeltAction(
                icon = DrawableIds.ic_play,
                title = strings.podcasts_menu_option_play ?: "",
                type = ItemAction.PLAY,
                callback = {
                    PlaylistQueue.play(items, items.indexOf(odItem))
                }
            )
        }
        menuItems += DownloadMenu(odItem).buildMenuItem()
        return menuItems
    }

    /**
     * After this, the adapter holds no reference to the owner's context or lifecycle, and holders
     * created later get a null lifecycle owner on their bindings.
     */
    override fun release() {
        callback = null
        context = null
        lifecycleOwner = null
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Advert rows are recognised only by their class, since AdvertItem carries empty feed and
        // feature data.
        return when (items[position]) {
            is AdvertItem -> ADVERT_ITEM_TYPE
            else -> AUDIO_ITEM_TYPE
        }
    }

    /**
     * Advert rows use one layout whatever the theme. Audio rows use the THEME_THREE or THEME_TWO
     * layout when layoutType matches, and the theme one layout for any other value. Each binding
     * gets the lifecycle owner so observable data in the view model can update the row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ADVERT_ITEM_TYPE -> {
                val binding = DataBindingUtil.inflate<OnDemandItemAdvertBinding>(layoutInflater, LayoutIds.on_demand_item_view_advert, parent, false)
                binding.lifecycleOwner = lifecycleOwner
                AdvertViewHolder(binding)
            }
            else -> {
                when (layoutType) {
                    Startup.LayoutType.THEME_THREE -> {
                        val binding = DataBindingUtil.inflate<OnDemandItemThemeThreeBinding>(
                            layoutInflater,
                            LayoutIds.on_demand_item_theme_three,
                            parent,
                            false
                        )
                        binding.lifecycleOwner = lifecycleOwner
                        ThemeThreeViewHolder(binding)
                    }
                    Startup.LayoutType.THEME_TWO -> {
                        val binding =
                            DataBindingUtil.inflate<OnDemandItemThemeTwoBinding>(layoutInflater, LayoutIds.on_demand_item_theme_two, parent, false)
                        binding.lifecycleOwner = lifecycleOwner
                        ThemeTwoViewHolder(binding)
                    }
                    else -> {
                        val binding =
                            DataBindingUtil.inflate<OnDemandItemThemeOneBinding>(layoutInflater, LayoutIds.on_demand_item_theme_one, parent, false)
                        binding.lifecycleOwner = lifecycleOwner
                        ThemeOneViewHolder(binding)
                    }
                }
            }
        }
    }

    /**
     * Chooses one download action by state, checked in order: downloaded gives delete, queued
     * gives cancel, and anything else gives start. The request object is built once per menu and
     * shared by whichever action is chosen.
     */
    inner class DownloadMenu(private val odItem: ODItem) {
        private var downloadInfo = DownloadRequest(odItem.downloadTitle, odItem = odItem)

        fun buildMenuItem(): BeltAction {
            val isDownloaded = DownloadManager.isDownloaded(odItem)
            return when {
                isDownloaded -> {
                    BeltAction(
                        icon = DrawableIds.ic_delete_download,
                        title = strings.podcasts_menu_option_download_delete ?: "",
                        type = ItemAction.DELETE_DOWNLOAD,
                        callback = { DownloadManager.showNotification(downloadInfo) }
                    )
                }
                DownloadManager.isQueued(odItem) -> {
                    BeltAction(
                        icon = DrawableIds.ic_cancel_download,
                        title = strings.podcasts_menu_option_download_cancel ?: "",
                        type = ItemAction.CANCEL_DOWNLOAD,
                        callback = { DownloadManager.cancelRequest(downloadInfo) }
                    )
                }
                else -> {
                    // Starting a download goes to the owner through the callback, unlike delete
                    // and cancel, which call DownloadManager directly.
                    BeltAction(
                        icon = DrawableIds.ic_start_download,
                        title = strings.podcasts_menu_option_download_start ?: "",
                        type = ItemAction.START_DOWNLOAD,
                        callback = { callback?.onStartDownload(downloadInfo) }
                    )
                }
            }
        }
    }

    /**
     * Placeholder row inserted by insertAdverts; it has an empty feed and feature and exists only
     * to be told apart by its type.
     */
    class AdvertItem : ODItem(Startup.Station.Feed(), Startup.Station.Feature())

    /**
     * Fixes the view model type of every holder to ODListItemVM, so onBindViewHolder can bind any
     * row the same way.
     */
    abstract class BaseViewHolder(view: View) : BaseRecyclerView.ViewHolder<ODListItemVM>(view)

    class AdvertViewHolder(private val binding: OnDemandItemAdvertBinding) : BaseViewHolder(binding.root) {
        override fun bind(vm: ODListItemVM) {
            super.bind(vm)
            binding.setViewModel(vm)
        }

        /**
         * Advert rows only run the base unbind and clear no image request.
         */
        override fun unbind() {
            super.unbind()
        }
    }

    class ThemeThreeViewHolder(private val binding: OnDemandItemThemeThreeBinding) : BaseViewHolder(binding.root) {
        override fun bind(vm: ODListItemVM) {
            super.bind(vm)
            binding.setViewModel(vm)
        }

        /**
         * Cancels any Glide load into the row image so a recycled view does not receive a late
         * result. It is skipped when NetworkUtils.isDestroyed reports the context destroyed, since
         * Glide.with rejects a destroyed activity.
         */
        override fun unbind() {
            super.unbind()
            binding.root.context.also {
                if (!NetworkUtils.isDestroyed(it)) {
                    Glide.with(it).clear(binding.image)
                }
            }
        }
    }

    class ThemeTwoViewHolder(private val binding: OnDemandItemThemeTwoBinding) : BaseViewHolder(binding.root) {
        override fun bind(vm: ODListItemVM) {
            super.bind(vm)
            binding.setViewModel(vm)
        }

        /**
         * Same image cleanup as the theme three holder, guarded by the same destroyed-context
         * check.
         */
        override fun unbind() {
            super.unbind()
            binding.root.context.also {
                if (!NetworkUtils.isDestroyed(it)) {
                    Glide.with(it).clear(binding.image)
                }
            }
        }
    }

    class ThemeOneViewHolder(private val binding: OnDemandItemThemeOneBinding) : BaseViewHolder(binding.root) {
        override fun bind(vm: ODListItemVM) {
            super.bind(vm)
            binding.setViewModel(vm)
        }

        /**
         * Same image cleanup as the other themed holders, guarded by the same destroyed-context
         * check.
         */
        override fun unbind() {
            super.unbind()
            binding.root.context.also {
                if (!NetworkUtils.isDestroyed(it)) {
                    Glide.with(it).clear(binding.image)
                }
            }
        }
    }

}
