/*
 * Shows a list of now-playing tracks in a RecyclerView, splicing placeholder advert rows into it
 * when the station feature has an MPU advert. The constructor and submitList both run incoming
 * tracks through insertAdverts, and submitList diffs the spliced result against the current list
 * so only changed rows are updated. getItemViewType separates advert rows from track rows,
 * onCreateViewHolder inflates the advert layout or one of three themed track layouts, and
 * onBindViewHolder binds each row to a per-position view model. Track actions reported by those
 * view models come back through onTrackAction, which builds an options menu for the Listener, and
 * release drops the listener, context and lifecycle owner.
 */
package tracklist

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.R
import app.binding2.TrackItemViewAdvertBinding
import app.binding2.TrackItemViewThemeOneBinding
import app.binding2.TrackItemViewThemeThreeBinding
import app.binding2.TrackItemViewThemeTwoBinding
import app.content.AppContentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import theme.ThemeColor
import app.ui.binding.ItemAction
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM
import veltario.model.BeltAction
import veltario.model.BeltItem
import app.recycler.BaseRecyclerView
import logging.Logger
import actions.DialAction
import actions.Email

/**
 * Context and lifecycle owner are nullable vars so release can drop them; the tracks argument is
 * only the starting list and is replaced by a spliced copy in init when an MPU advert exists.
 */
class TrackListAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    private val strings: Languages.Language.Strings,
    tracks: List<NowPlaying>,
    private val feature: Startup.Station.Feature,
    callback: Listener?
) : BaseRecyclerView.Adapter<TrackListAdapter.TrackViewHolder>(), TrackItemVM.TrackItemActions {
    /**
     * Receives the outcomes of onTrackAction: the options menu to show and whichever menu action
     * the user then picks.
     */
    interface Listener {
        fun showOptions(item: BeltItem, actions: List<BeltAction>)
        fun onOpenLink(link: String)
        fun onDial(dial: DialAction)
        fun onEmail(email: Email)
        fun onSendMessage(msg: DialAction)
        fun onShareTrack(track: TrackType)
    }

    /**
     * Settable only inside the adapter; once release sets it to null, onTrackAction builds nothing
     * and actions in menus already shown stop forwarding.
     */
    var callback: Listener? = callback
        private set

    /**
     * Always the list as displayed, adverts included, so every position used for binding, view
     * types and span sizes indexes into it.
     */
    private var tracks: List<NowPlaying> = tracks
    /**
     * Null when the feature has no MPU advert; then no advert rows are inserted, either at
     * construction or in submitList.
     */
    private var advert: Startup.Advert? = null

    /**
     * Common base so advert and themed track holders can be returned and bound under one type.
     */
    abstract class TrackViewHolder(view: View) : BaseRecyclerView.ViewHolder<TrackItemVM>(view)

    /**
     * Marker row type; getItemViewType and getInverseItemViewType recognise advert rows by this
     * class alone.
     */
    class AdvertItem: NowPlaying()

    class AdvertViewHolder(private val binding: TrackItemViewAdvertBinding) : TrackViewHolder(binding.root) {
        override fun bind(vm: TrackItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        /**
         * Advert rows have no image of their own to clear, so only the base cleanup runs.
         */
        override fun onViewRecycled() {
            super.onViewRecycled()
        }
    }

    class ThemeOneViewHolder(private val binding: TrackItemViewThemeOneBinding) : TrackViewHolder(binding.root) {
        override fun bind(vm: TrackItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        /**
         * Clears the Glide request on the image only when no network is reported; while online the
         * recycled view keeps its image.
         */
        override fun onViewRecycled() {
            super.onViewRecycled()
            // cleanup and release resources
            val context = binding.root.context
            if(!network.NetworkUtils.isNetworkAvailable(context)) {
                Glide.with(context)
                    .clear(binding.image)
            }
        }
    }

    class ThemeTwoViewHolder(private val binding: TrackItemViewThemeTwoBinding) : TrackViewHolder(binding.root) {
        override fun bind(vm: TrackItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        /**
         * Same offline-only image clearing as the theme one holder.
         */
        override fun onViewRecycled() {
            super.onViewRecycled()
            // cleanup and release resources
            val context = binding.root.context
            if(!network.NetworkUtils.isNetworkAvailable(context)) {
                Glide.with(context)
                    .clear(binding.image)
            }
        }
    }

    class ThemeThreeViewHolder(private val binding: TrackItemViewThemeThreeBinding) : TrackViewHolder(binding.root) {
        override fun bind(vm: TrackItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        /**
         * Same offline-only image clearing as the theme one holder.
         */
        override fun onViewRecycled() {
            super.onViewRecycled()
            // cleanup and release resources
            val context = binding.root.context
            if(!network.NetworkUtils.isNetworkAvailable(context)) {
                Glide.with(context)
                    .clear(binding.image)
            }
        }
    }

    /**
     * Inside this block, tracks names the constructor parameter, so adverts are spliced into the
     * list as passed in and the result is stored in the property.
     */
    init {
        advert = feature.getAdvertByType(Startup.AdvertType.MPU)
        advert?.let { ad ->
            if (ad.type == Startup.AdvertType.MPU) this.tracks = insertAdverts(tracks, ad)
        }
    }

    private fun insertAdverts(items: List<NowPlaying>, advert: Startup.Advert): List<NowPlaying> {
        // Empty input yields an empty list, so no advert row can appear without tracks.
        if (items.isEmpty()) return mutableListOf<NowPlaying>()
        val splicedList = mutableListOf<NowPlaying>()
        for (i in items.indices) {
            val item = items[i]
            // The advert goes before the item at index i, and i counts source items, not rows
            // already added. Example, interval 3 in the default layout with seven tracks: t0 t1 t2
            // A t3 t4 t5 A t6.
            if (shouldInsertAdvert(i, advert.placementInterval)) {
                val advertItem = AdvertItem()
                // The source index becomes the advert's title, giving each advert row its own
                // value.
                advertItem.title = i.toString()
                advertItem.artist = "Advert"
                splicedList += advertItem
            }
            splicedList += item
        }
        return splicedList
    }

    /**
     * Decides per source index; index 0 and a zero or negative interval never get an advert.
     */
    private fun shouldInsertAdvert(position: Int, placementInterval: Int): Boolean {
        return if (position > 0 && placementInterval > 0) {
            when (layoutType) {
                Startup.LayoutType.THEME_TWO,
                Startup.LayoutType.THEME_THREE -> {
                    // Two-column layouts treat each pair of indices as one row, so only the first
                    // index of a row qualifies. Example with interval 2: index 4 is row 2 and gets
                    // an advert, index 2 is row 1 and does not, index 5 is odd and does not.
                    val row = position / 2
                    if (position % 2 != 0) false // only even positions can hold an advert in these layouts
                    else {
                        if (row != 0 && row % placementInterval == 0) true else false
                    }
                }
                else -> {
                    // Single-column layouts insert at every multiple of the interval; interval 5
                    // gives indices 5, 10, 15.
                    if (position % placementInterval == 0) true else false
                }
            }
        } else false
    }

    /**
     * Builds the options menu for one track and passes it to the listener; when no listener is set
     * nothing is built or shown.
     */
    override fun onTrackAction(type: ItemAction, track: TrackType) {
        callback?.apply {
            // Missing title or artist becomes an empty string; the fallback image URL and resource
            // come from the track feature.
            val item = BeltItem(
                track.imageUrl,
                AppContentManager.getDefaultImageUrl(Startup.FeatureType.TRACK),
                AppContentManager.getFeatureImageResId(Startup.FeatureType.TRACK),
                track.title ?: "",
                track.artist ?: ""
            )
            val actions = mutableListOf<BeltAction>()
            // Tracks of type spot get one action per web, phone, SMS or email link, in link order,
            // and other link types are skipped; any other track type gets only a share action.
            if (track.type == "spot") {
                // When links are null the menu is still shown, with an empty action list.
                track.links?.let { links ->
                    for (link in links) {
                        when (link.type) {
                            TrackType.LinkType.WEB -> {
                                // Each action's lambda reads the adapter's callback when tapped,
                                // not when built, so a tap after release is ignored.
                                actions.add(
                                    BeltAction(
                                        icon = R.drawable.web,
                                        title = link.description ?: "",
                                        type = ItemAction.OPEN_LINK_EXTERNAL,
                                        callback = {
                                            callback?.onOpenLink(link.url ?: "")
                                        })
                                )
                            }
                            TrackType.LinkType.TEL -> {
                                actions.add(
                                    BeltAction(
                                        icon = R.drawable.phone,
                                        title = link.description ?: "",
                                        type = ItemAction.CALL_US,
                                        callback = {
                                            try {
                                                // Parsing and dispatch sit in a try block so an
                                                // exception from Uri parsing or the listener is
                                                // logged instead of escaping the tap.
                                                val uri = Uri.parse(link.url ?: "")
                                                callback?.onDial(DialAction(uri))
                                            } catch (e: Exception) {
                                                Logger.error(this@TrackListAdapter, e, "Error invoking dialer")
                                            }
                                        })
                                )
                            }
                            TrackType.LinkType.SMS -> {
                                actions.add(
                                    BeltAction(
                                        icon = R.drawable.message,
                                        title = link.description ?: "",
                                        type = ItemAction.TEXT_US,
                                        callback = {
                                            try {
                                                // Same guarded parse and dispatch as the phone
                                                // action; SMS links also travel as a DialAction.
                                                val uri = Uri.parse(link.url ?: "")
                                                callback?.onSendMessage(DialAction(uri))
                                            } catch (e: Exception) {
                                                Logger.error(this@TrackListAdapter, e, "Error invoking messaging app")
                                            }
                                        })
                                )
                            }
                            TrackType.LinkType.EMAIL -> {
                                actions.add(
                                    BeltAction(
                                        icon = R.drawable.email,
                                        title = link.description ?: "",
                                        type = ItemAction.EMAIL_US,
                                        callback = {
                                            try {
                                                // Same guarded parse and dispatch, wrapped as an
                                                // Email for the listener.
                                                val uri = Uri.parse(link.url ?: "")
                                                callback?.onEmail(Email(uri))
                                            } catch (e: Exception) {
                                                Logger.error(this@TrackListAdapter, e, "Error sending email")
                                            }
                                        })
                                )
                            }
                            else -> {}
                        }
                    }
                }
            } else {
                // The share title falls back to an empty string when the strings have no share
                // label.
                actions.add(
                    BeltAction(
                        icon = R.drawable.share,
                        title = strings.options_menu_share ?: "",
                        type = ItemAction.SHARE,
                        callback = {
                            callback?.onShareTrack(track)
                        })
                )
            }
            // Called on the listener, the receiver of apply, after all actions are collected.
            showOptions(item, actions)
        }
    }

    /**
     * Splices adverts into the new list exactly as init does, then diffs it against the list
     * currently shown.
     */
    fun submitList(list: List<NowPlaying>) {
        var newList = list
        advert?.let { ad ->
            if (ad.type == Startup.AdvertType.MPU) newList = insertAdverts(list, ad)
        }
        val diffCallback = TrackDiffCallback(newList, tracks)
        // The diff runs synchronously on the calling thread, so its cost grows with the size of
        // both lists.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // The new list must be stored before dispatching, because the notify calls that follow can
        // make RecyclerView read getItemCount and bind rows from it.
        tracks = newList
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Drops the adapter's references to listener, context and lifecycle owner; holders created
     * afterwards get a null lifecycle owner on their binding.
     */
    override fun release() {
        super.release()
        callback = null
        context = null
        lifecycleOwner = null
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        val track = tracks[position]
        // One view model per position (made with the station's style, strings and primary colour),
        // bound again on every bind and wired back to this adapter for action callbacks.
        val vm = ViewModelProvider(store(), viewModelFactory { initializer { TrackItemVM(AppContentManager.style, strings, ThemeColor(AppContentManager.getPrimaryColor().orEmpty())) } })[position.toString(), TrackItemVM::class.java]
        // Set on every bind, since the stored view model for this position can be reused across
        // binds.
        vm.setViewCallbacks(this)
        // Receives the row's position in the spliced list, adverts included, not the index in the
        // submitted tracks.
        vm.bind(layoutType, track, track, advert, position)
        holder.bind(vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 1 is what getItemViewType returns for advert rows; every other type is a track
        // row in the layout's theme.
        if (viewType == 1) {
            val advertBinding = DataBindingUtil.inflate<TrackItemViewAdvertBinding>(
                inflater,
                R.layout.track_item_view_advert,
                parent,
                false
            )
            // The lifecycle owner lets data binding observe LiveData in the layout; after release
            // it is null here.
            advertBinding.lifecycleOwner = lifecycleOwner
            return AdvertViewHolder(advertBinding)
        } else {
            when (layoutType) {
                // THEME_TWO and THEME_THREE have their own layouts; every other layout type falls
                // back to theme one.
                Startup.LayoutType.THEME_THREE -> {
                    val trackBinding = DataBindingUtil.inflate<TrackItemViewThemeThreeBinding>(
                        inflater,
                        R.layout.track_item_view_theme_three,
                        parent,
                        false
                    )
                    trackBinding.lifecycleOwner = lifecycleOwner
                    return ThemeThreeViewHolder(trackBinding)
                }
                Startup.LayoutType.THEME_TWO -> {
                    val trackBinding = DataBindingUtil.inflate<TrackItemViewThemeTwoBinding>(
                        inflater,
                        R.layout.track_item_view_theme_two,
                        parent,
                        false
                    )
                    trackBinding.lifecycleOwner = lifecycleOwner
                    return ThemeTwoViewHolder(trackBinding)
                }
                else -> {
                    val trackBinding = DataBindingUtil.inflate<TrackItemViewThemeOneBinding>(
                        inflater,
                        R.layout.track_item_view_theme_one,
                        parent,
                        false
                    )
                    trackBinding.lifecycleOwner = lifecycleOwner
                    return ThemeOneViewHolder(trackBinding)
                }
            }
        }
    }

    override fun getItemCount() = tracks.size

    /**
     * Advert rows are type 1 and tracks type 2, matching the check in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            tracks[position] is AdvertItem -> 1
            else -> 2
        }
    }

    /**
     * Returns the reverse of getItemViewType: 2 for an advert row, 1 for a track.
     */
    fun getInverseItemViewType(position: Int): Int {
        return when {
            tracks[position] is AdvertItem -> 2
            else -> 1
        }
    }

    /** Grid span of a row: an advert fills the two columns, a track takes one. */
    fun getSpanSize(position: Int): Int = getInverseItemViewType(position)

    companion object
}
