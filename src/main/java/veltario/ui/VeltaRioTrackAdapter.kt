/*
 * Shows at most maxSize now-playing tracks in a RecyclerView, using one layout per theme, and
 * turns a tapped track into a set of actions for a listener. onCreateViewHolder picks the binding
 * by theme, and onBindViewHolder builds a view model per row with this adapter as its listener.
 * onTrackSelected then builds a BeltItem and a BeltAction list and hands them to callback.
 * updateTracks swaps the list through a DiffUtil pass capped like getItemCount. release drops
 * callback, context and lifecycleOwner, after which actions do nothing and new bindings get no
 * lifecycle owner.
 */
package veltario.ui

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil

import actions.DialAction
import actions.Email

import app.content.AppContentManager
import app.content.createViewModel
import app.list.adapter.ListAdapterBase
import app.ui.binding.ItemAction

import com.bumptech.glide.Glide

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM

import veltario.model.BeltAction
import veltario.model.BeltItem

import app.binding2.HomeVeltaRioTrackItemViewThemeOneBinding as HomeContentBeltTrackItemViewThemeOneBinding
import app.binding2.HomeVeltaRioTrackItemViewThemeThreeBinding as HomeContentBeltTrackItemViewThemeThreeBinding
import app.binding2.HomeVeltaRioTrackItemViewThemeTwoBinding as HomeContentBeltTrackItemViewThemeTwoBinding

import logging.logError

import app.recycler.BaseRecyclerView

import resources.DrawableIds
import com.renvolia.templateapp.R.layout as LayoutIds

import network.NetworkUtils

/**
 * tracks changes only through updateTracks, and maxSize caps both getItemCount and the diff; theme
 * is fixed for the adapter's lifetime.
 */
class VeltaRioTrackAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    private val strings: Languages.Language.Strings,
    private var tracks: List<NowPlaying>,
    private val feature: Startup.Station.Feature,
    private var callback: TrackActionListener?,
    private val maxSize: Int = 5
) : ListAdapterBase<VeltaRioTrackAdapter.TrackViewHolder>(), VeltaRioTrackItemVM.TrackListener {

    /**
     * Every method has a default body, so a listener overrides only the hooks it needs. Each of
     * the six entry points the adapter calls fans out to two hooks in order, e.g. onShare calls
     * onShareTrack and then onTrackClick.
     */
    interface TrackActionListener {
        fun showActions(item: BeltItem, actions: List<BeltAction>) {
            onMetadata(item, actions)
            showMetadata(item, actions)
        }
        fun onOpenLink(url: String) {
            onUrl(url)
            openUrl(url)
        }
        fun onCall(dialAction: DialAction) {
            onCallPhone(dialAction)
            dialPhone(dialAction)
        }
        fun onEmail(email: Email) {
            onComposeEmail(email)
            showEmail(email)
        }
        fun onText(dialAction: DialAction) {
            onMessagePhone(dialAction)
            sendSms(dialAction)
        }
        fun onShare(track: TrackType) {
            onShareTrack(track)
            onTrackClick(track)
        }

        // The same events under the names the home screens' listeners take them by.
        fun onMetadata(metadata: BeltItem, actions: List<BeltAction>) {}
        fun showMetadata(metadata: BeltItem, actions: List<BeltAction>) {}
        fun onUrl(url: String) {}
        fun openUrl(url: String) {}
        fun onCallPhone(telephone: DialAction) {}
        fun dialPhone(telephone: DialAction) {}
        fun onComposeEmail(email: Email) {}
        fun showEmail(email: Email) {}
        fun onMessagePhone(telephone: DialAction) {}
        fun sendSms(telephone: DialAction) {}
        fun onShareTrack(track: TrackType) {}
        fun onTrackClick(track: TrackType) {}
    }

    /**
     * The shown item uses the track's image URL, with the TRACK feature's default URL and image
     * resource as fallbacks, and empty text where the title or artist is null.
     */
    override fun onTrackSelected(type: ItemAction, track: TrackType) {
        // With a null callback the safe call skips evaluating its arguments, so neither the item
        // nor the action list is built.
        callback?.showActions(
            BeltItem(
                track.imageUrl,
                AppContentManager.getDefaultImageUrl(Startup.FeatureType.TRACK),
                AppContentManager.getFeatureImageResId(
                    Startup.FeatureType.TRACK
                ),
                track.title?: "",
                track.artist?: ""
            ),
            mutableListOf<BeltAction>().apply {
                // "spot" tracks offer their own links; any other track can only be shared
                if (track.type == "spot") {
                    // Links keep their order, and a null links list yields no actions, so the
                    // listener gets an empty list. Link types other than the four handled below
                    // are skipped.
                    track.links?.forEach { link ->
                        when (link.type) {
                            TrackType.LinkType.WEB ->
                                add(BeltAction(
                                    DrawableIds.ic_open_link, link.description?: "", ItemAction.OPEN_LINK_EXTERNAL
                                ) {
                                    // Each lambda reads callback when tapped rather than when
                                    // built, so a tap after release does nothing.
                                    callback?.onOpenLink(link.url?: "")
                                })
                            TrackType.LinkType.TEL ->
                                add(BeltAction(
                                    DrawableIds.ic_call, link.description?: "", ItemAction.CALL_US
                                ) {
                                    // Parsing and building the DialAction sit inside the try, so
                                    // any failure is logged against this adapter instead of
                                    // propagating out of the tap.
                                    try {
                                        val uri: Uri = Uri.parse(link.url?: "")
                                        val dialAction: DialAction = DialAction(uri)
                                        callback?.onCall(dialAction)
                                    } catch (e: Exception) {
                                        logError(this@VeltaRioTrackAdapter, e, "Error invoking dialer")
                                    }
                                })
                            TrackType.LinkType.EMAIL ->
                                add(BeltAction(
                                    DrawableIds.ic_email, link.description?: "", ItemAction.EMAIL_US
                                ) {
                                    // Same guard as the call action: an exception while building
                                    // the Email is logged and the tap goes no further.
                                    try {
                                        val uri: Uri = Uri.parse(link.url?: "")
                                        val email: Email = Email(uri)
                                        callback?.onEmail(email)
                                    } catch (e: Exception) {
                                        logError(this@VeltaRioTrackAdapter, e, "Error sending email")
                                    }
                                })
                            TrackType.LinkType.SMS ->
                                add(BeltAction(
                                    DrawableIds.ic_text, link.description?: "", ItemAction.TEXT_US
                                ) {
                                    try {
                                        val uri: Uri = Uri.parse(link.url?: "")
                                        // SMS reuses DialAction and differs from the call action
                                        // only in the listener method it reaches.
                                        callback?.onText(DialAction(uri))
                                    } catch (e: Exception) {
                                        logError(this@VeltaRioTrackAdapter, e, "Error invoking messaging app")
                                    }
                                })
                            else -> {}
                        }
                    }
                } else {
                    // Tracks of any other type get exactly one action, titled from strings.
                    add(
                        BeltAction(
                            DrawableIds.ic_share,
                            strings.options_menu_share?: "",
                            ItemAction.SHARE
                        ) {
                            // The share action hands the listener the track itself rather than one
                            // of its links.
                            callback?.onShare(track)
                        }
                    )
                }
            }
        )

    }

    /**
     * Common base, so onCreateViewHolder can return any theme's holder and onBindViewHolder can
     * bind them all alike.
     */
    abstract class TrackViewHolder(view: View)
        : BaseRecyclerView.BaseViewHolder<VeltaRioTrackItemVM>(view)

    class ThemeOneViewHolder(
        private val binding: HomeContentBeltTrackItemViewThemeOneBinding
    ) : TrackViewHolder(binding.root) {

        /**
         * super.bind runs first, then the view model is set on the binding so the layout's
         * expressions read it.
         */
        override fun bind(vm: VeltaRioTrackItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        /**
         * Clears the Glide request on the image only when NetworkUtils reports the device offline;
         * when online, the recycled view keeps its image.
         */
        override fun onRecycled() {
            super.onRecycled()
            if (!NetworkUtils.isOnline(binding.root.context)) {
                Glide.with(binding.root.context)
                    .clear(binding.image)
            }
        }
    }

    /**
     * Same as ThemeOneViewHolder apart from the binding class.
     */
    class ThemeTwoViewHolder(
        private val binding: HomeContentBeltTrackItemViewThemeTwoBinding
    ) : TrackViewHolder(binding.root) {

        override fun bind(vm: VeltaRioTrackItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        override fun onRecycled() {
            super.onRecycled()
            if (!NetworkUtils.isOnline(binding.root.context)) {
                Glide.with(binding.root.context)
                    .clear(binding.image)
            }
        }
    }

    /**
     * Same as ThemeOneViewHolder apart from the binding class.
     */
    class ThemeThreeViewHolder(
        private val binding: HomeContentBeltTrackItemViewThemeThreeBinding
    ) : TrackViewHolder(binding.root) {

        override fun bind(vm: VeltaRioTrackItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        override fun onRecycled() {
            super.onRecycled()
            if (!NetworkUtils.isOnline(binding.root.context)) {
                Glide.with(binding.root.context)
                    .clear(binding.image)
            }
        }
    }

    /**
     * Pending BeltAction lambdas and later selections then meet a null callback and do nothing,
     * and holders created afterwards get a null lifecycle owner.
     */
    override fun release() {
        callback = null
        this.context = null
        this.lifecycleOwner = null
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        // position is below getItemCount, which never exceeds tracks.size, so the index stays in
        // range.
        val track: NowPlaying = tracks[position]
        val vm: VeltaRioTrackItemVM =
            createViewModel(this, VeltaRioTrackItemVM::class)
        // Lets the row's view model call back into onTrackSelected.
        vm.setListener(this)
        // The same track is passed as both the track and the playable item.
        vm.bind(
            theme = theme,
            track = track,
            playableItem = track,
            position = position
        )
        // Called after vm.bind, so the holder receives an already populated view model.
        holder.bind(vm)
    }

    /**
     * viewType is ignored because the theme set at construction decides every row's layout.
     * THEME_THREE and THEME_TWO have their own layouts, and any other LayoutType falls back to
     * theme one.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val layoutInflater: LayoutInflater =
            LayoutInflater.from(parent.context)
        return when (theme) {
            Startup.LayoutType.THEME_THREE -> {
                // attachToRoot is false because RecyclerView attaches the row view itself.
                val binding: HomeContentBeltTrackItemViewThemeThreeBinding = DataBindingUtil.inflate<HomeContentBeltTrackItemViewThemeThreeBinding>(
                    layoutInflater,
                    LayoutIds.home_content_belt_track_item_view_theme_three,
                    parent,
                    false
                ) as HomeContentBeltTrackItemViewThemeThreeBinding
                // Lets data binding observe LiveData with this owner; after release this is null.
                binding.lifecycleOwner = this.lifecycleOwner
                ThemeThreeViewHolder(binding)
            }
            Startup.LayoutType.THEME_TWO -> {
                val binding: HomeContentBeltTrackItemViewThemeTwoBinding = DataBindingUtil.inflate<HomeContentBeltTrackItemViewThemeTwoBinding>(
                    layoutInflater,
                    LayoutIds.home_content_belt_track_item_view_theme_two,
                    parent,
                    false
                ) as HomeContentBeltTrackItemViewThemeTwoBinding
                binding.lifecycleOwner = this.lifecycleOwner
                ThemeTwoViewHolder(binding)
            }
            else -> {
                val binding: HomeContentBeltTrackItemViewThemeOneBinding = DataBindingUtil.inflate<HomeContentBeltTrackItemViewThemeOneBinding>(
                    layoutInflater,
                    LayoutIds.home_content_belt_track_item_view_theme_one,
                    parent,
                    false
                ) as HomeContentBeltTrackItemViewThemeOneBinding
                binding.lifecycleOwner = this.lifecycleOwner
                ThemeOneViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int {
        // Same as min(tracks.size, maxSize): 8 tracks with maxSize 5 show 5 rows, while 3 tracks
        // show 3.
        return if (tracks.size < maxSize) { tracks.size } else maxSize
    }

    fun updateTracks(newList: List<NowPlaying>) {
        // The diff is computed synchronously on the calling thread, before tracks is replaced,
        // because it needs the old list.
        val result = DiffUtil.calculateDiff(TrackDiffCallback(newList, tracks, maxSize))
        // tracks must hold the new list before dispatch, since the notifications can trigger
        // onBindViewHolder, which reads tracks.
        tracks = newList
        result.dispatchUpdatesTo(this)
    }

}
