/*
 * Displays favourite tracks as data-bound rows whose layout is picked from the theme given at
 * construction. On each bind, a TrackItemVM is fetched from a ViewModelProvider keyed by the row
 * position, so rebinding a position against the same store reuses its view model. This adapter is
 * registered as that view model's action handler. Item actions become an options menu for the
 * callback, and its share entry leads back to onTrackInfo. updateTracks diffs a new list against
 * the current one with TrackDiffCallback and applies the changes. release drops the callback,
 * context and lifecycle owner.
 */
package tracks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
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
import com.renvolia.templateapp.core.languages.Languages.Language.Strings
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM
import veltario.model.BeltAction
import veltario.model.BeltItem
import favourites.FavouriteEntry
import app.recycler.BaseRecyclerView
import resources.DrawableIds
import app.resources.LayoutIds
import network.isNetworkAvailable

class TrackAdapter(private var context: Context?,
                   private var lifecycleOwner: LifecycleOwner?,
                   private val theme: LayoutType,
                   private val strings: Strings,
                   private var favouriteTracks: List<FavouriteEntry>,
                   private val feature: Station.Feature,
                   callback: Callback?)
    : BaseRecyclerView.Adapter<TrackAdapter.TrackViewHolder>(), TrackItemVM.TrackItemActions {

    /**
     * Only the adapter can change it, and only release does, setting it to null.
     */
    var callback: Callback? = callback
        private set

    interface Callback {
        fun onTrackInfo(track: TrackType)
        fun showOptionsMenu(menuItem: BeltItem, actions: List<BeltAction>)
    }

    /**
     * The action type is not read, so every action yields the same menu. The menu is headed by the
     * track's image, the track feature's default image and icon, and the title and artist, with
     * nulls shown as empty strings. It offers a single share entry whose lambda calls onTrackInfo.
     */
    override fun onTrackAction(type: ItemAction, track: TrackType) {
        callback?.showOptionsMenu(
            BeltItem(
                track.imageUrl,
                AppContentManager.getDefaultImageUrl(FeatureType.TRACK),
                AppContentManager.getFeatureImageResId(FeatureType.TRACK),
                track.title.orEmpty(),
                track.artist.orEmpty()
            ),
            listOf<BeltAction>(BeltAction(
                DrawableIds.SHARE,
                strings.options_menu_share.orEmpty(),
                ItemAction.SHARE
            ) { callback?.onTrackInfo(track) }))
    }

    override fun release() {
        // super.release runs first, then the references are cleared. Because callback is always
        // read with safe calls, actions arriving afterwards do nothing.
        super.release()
        callback = null
        context = null
        lifecycleOwner = null
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        val track = favouriteTracks[position]
        // The initializer runs only when no view model exists under this position key, so style,
        // strings and primary colour are captured at first creation. A missing primary colour is
        // passed to ThemeColor as an empty string.
        with(ViewModelProvider(store(), viewModelFactory { initializer { TrackItemVM(AppContentManager.style, strings, ThemeColor(AppContentManager.getPrimaryColor().orEmpty())) } })[position.toString(), TrackItemVM::class.java]) {
            setViewCallbacks(this@TrackAdapter)
            bind(theme, track, track, advertPosition = position)
            holder.bind(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        // viewType is ignored: THEME_THREE and THEME_TWO get their own layouts, and every other
        // LayoutType falls back to the theme-one row.
        return when (theme) {
            LayoutType.THEME_THREE ->
                DataBindingUtil.inflate<TrackItemViewThemeThreeBinding>(
                    LayoutInflater.from(parent.context),
                    LayoutIds.TRACK_ITEM_VIEW_THEME_THREE,
                    parent,
                    false
                ).run {
                    lifecycleOwner = this@TrackAdapter.lifecycleOwner
                    ThemeThreeViewHolder(this)
                }

            LayoutType.THEME_TWO ->
                DataBindingUtil.inflate<TrackItemViewThemeTwoBinding>(
                    LayoutInflater.from(parent.context),
                    LayoutIds.TRACK_ITEM_VIEW_THEME_TWO,
                    parent,
                    false
                ).run {
                    lifecycleOwner = this@TrackAdapter.lifecycleOwner
                    ThemeTwoViewHolder(this)
                }

            else ->
                DataBindingUtil.inflate<TrackItemViewThemeOneBinding>(
                    LayoutInflater.from(parent.context),
                    LayoutIds.TRACK_ITEM_VIEW_THEME_ONE,
                    parent,
                    false
                ).run {
                    lifecycleOwner = this@TrackAdapter.lifecycleOwner
                    ThemeOneViewHolder(this)
                }
        }
    }

    fun updateTracks(newList: List<FavouriteEntry>) {
        // TrackDiffCallback takes the new list first and the old list second. The diff is computed
        // before favouriteTracks is replaced. The list is swapped before dispatch, so getItemCount
        // already reports the new size when RecyclerView receives the notifications.
        DiffUtil.calculateDiff(
            TrackDiffCallback(
                newList,
                favouriteTracks
            )
        ).also {
            favouriteTracks = newList
            it.dispatchUpdatesTo(this)
        }
    }

    override fun getItemCount(): Int = favouriteTracks.size

    abstract class TrackViewHolder(view: View) : BaseRecyclerView.ViewHolder<TrackItemVM>(view)

    class ThemeThreeViewHolder(private val binding: TrackItemViewThemeThreeBinding) :
        TrackViewHolder(binding.root) {
        override fun bind(vm: TrackItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        override fun onViewRecycled() {
            super.onViewRecycled()
            with(binding.root.context) {
                // As in the other two holders, Glide clears the image only when no network is
                // available.
                if (!isNetworkAvailable(context = this)) {
                    Glide.with(this).clear(binding.image)
                }
            }
        }
    }

    class ThemeTwoViewHolder(private val binding: TrackItemViewThemeTwoBinding) :
        TrackViewHolder(binding.root) {
        override fun bind(vm: TrackItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        override fun onViewRecycled() {
            super.onViewRecycled()
            with(binding.root.context) {
                if (!isNetworkAvailable(context = this)) {
                    Glide.with(this).clear(binding.image)
                }
            }
        }
    }

    class ThemeOneViewHolder(private val binding: TrackItemViewThemeOneBinding) :
        TrackViewHolder(binding.root) {
        override fun bind(vm: TrackItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        override fun onViewRecycled() {
            super.onViewRecycled()
            with(binding.root.context) {
                if (!isNetworkAvailable(context = this)) {
                    Glide.with(this).clear(binding.image)
                }
            }
        }
    }
}
