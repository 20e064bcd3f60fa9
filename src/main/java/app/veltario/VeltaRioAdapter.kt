/*
 * Shows at most maxSize on-demand items, inflating one of three themed data-binding layouts chosen
 * by layoutType for every row. Each bind builds a VeltaRioODItemVM, fills it with the player,
 * download manager, style, strings and primary colour, binds the item and routes selection to the
 * optional callback. submitList diffs capped lists through VeltaRioDiffCallback, and getItemCount
 * applies the same cap.
 */
package app.veltario

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import app.binding2.HomeVeltaRioOdItemViewThemeOneBinding as ThemeOneBinding
import app.binding2.HomeVeltaRioOdItemViewThemeThreeBinding as ThemeThreeBinding
import app.binding2.HomeVeltaRioOdItemViewThemeTwoBinding as ThemeTwoBinding
import app.content.ViewModelProvision
import downloadcore.BaseDownloadManager
import app.download.DownloadManager
import app.content.AppContentManager
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import theme.ThemeColor
import app.list.adapter.ListAdapterBase
import network.NetworkUtils
import player.PlayerController
import app.recycler.BaseRecyclerView
import app.resources.LayoutIds
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.VeltaRioODItemVM

/**
 * maxSize defaults to 5 and caps both the row count and the diffed list sizes.
 */
class VeltaRioAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layoutType: Startup.LayoutType,
    private var items: List<ODItem>,
    private var downloadManager: BaseDownloadManager<*>,
    private var player: PlayerController,
    private var feature: Startup.Station.Feature,
    private val callback: ItemActionCallback? = null,
    private val maxSize: Int = 5
) : ListAdapterBase<VeltaRioAdapter.VeltaRioViewHolder>() {

    /**
     * Called with no arguments whenever any bound item reports selection.
     */
    interface ItemActionCallback {
        fun onAction()
    }

    /**
     * Only the context and lifecycle owner are cleared; rows inflated afterwards get a null
     * lifecycle owner on their binding.
     */
    override fun release() {
        context = null
        lifecycleOwner = null
    }

    override fun onBindViewHolder(holder: VeltaRioViewHolder, position: Int) {
        val item = items[position]
        val viewModel = ViewModelProvision.createViewModel(this, VeltaRioODItemVM::class)
        viewModel.odItemVm.player = player
        // The cast throws ClassCastException unless the manager passed in is a DownloadManager.
        viewModel.odItemVm.downloadManager = downloadManager as DownloadManager
        viewModel.odItemVm.style = AppContentManager.style
        viewModel.odItemVm.strings = LanguagesFeedRepo.strings
        // A null primary colour becomes an empty string before reaching ThemeColor.
        viewModel.odItemVm.primaryColor = ThemeColor(AppContentManager.getPrimaryColor().orEmpty())
        viewModel.bind(
            layoutType,
            item,
            items,
            feature
        )
        // Set on every bind; it ignores which item fired and only calls the adapter callback, if
        // one was given.
        viewModel.setListener(object : VeltaRioODItemVM.OdListener {
            override fun onItemSelected() {
                callback?.onAction()
            }
        })
        holder.bind(viewModel)
    }

    /**
     * viewType is ignored: layoutType, fixed at construction, picks the same layout for every row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VeltaRioViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var binding: ViewDataBinding
        return when (layoutType) {
            Startup.LayoutType.THEME_THREE -> {
                binding = DataBindingUtil.inflate(inflater, LayoutIds.HOME_CONTENT_BELT_OD_ITEM_VIEW_THEME_THREE, parent, false)
                val themeThreeBinding = binding as ThemeThreeBinding
                themeThreeBinding.lifecycleOwner = lifecycleOwner
                ThemeThreeViewHolder(themeThreeBinding)
            }

            Startup.LayoutType.THEME_TWO -> {
                binding = DataBindingUtil.inflate(inflater, LayoutIds.HOME_CONTENT_BELT_OD_ITEM_VIEW_THEME_TWO, parent, false)
                val themeTwoBinding = binding as ThemeTwoBinding
                themeTwoBinding.lifecycleOwner = lifecycleOwner
                ThemeTwoViewHolder(themeTwoBinding)
            }

            else -> {
                // THEME_ONE and any other layout type fall through to the theme-one layout.
                binding = DataBindingUtil.inflate(inflater, LayoutIds.HOME_CONTENT_BELT_OD_ITEM_VIEW_THEME_ONE, parent, false)
                val themeOneBinding = binding as ThemeOneBinding
                themeOneBinding.lifecycleOwner = lifecycleOwner
                ThemeOneViewHolder(themeOneBinding)
            }
        }
    }

    /**
     * The diff is computed against the old list before items is replaced, and dispatched after.
     * Example: with maxSize 5, an old list of 8 and a new list of 3 are diffed as 5 rows against
     * 3, matched by guid.
     */
    fun submitList(newItems: List<ODItem>) {
        val diffCallback = VeltaRioDiffCallback(
            newItems = newItems,
            oldItems = items,
            maxSize = maxSize
        )
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * With maxSize 5, a list of 8 shows 5 rows, a list of 3 shows 3, and an empty list shows none.
     */
    override fun getItemCount(): Int {
        // Must match the capped sizes in VeltaRioDiffCallback, or the dispatched updates
        // disagree with the item count.
        return if (items.size < maxSize) items.size else maxSize
    }

    /**
     * Common base so onCreateViewHolder can return any of the three themed holders as one type.
     */
    abstract class VeltaRioViewHolder(view: View) :
        BaseRecyclerView.ViewHolder<VeltaRioODItemVM>(view) {

    }

    class ThemeThreeViewHolder(private val binding: ThemeThreeBinding) :
        VeltaRioViewHolder(binding.root) {

        override fun bind(vm: VeltaRioODItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        /**
         * The Glide request is cleared only when the device is offline; while connected the
         * recycled view keeps its image state.
         */
        override fun onViewRecycled() {
            super.onViewRecycled()
            val context = binding.root.context
            if (!NetworkUtils.isConnected(context)) {
                Glide.with(context).clear(binding.image)
            }
        }
    }

    class ThemeTwoViewHolder(private val binding: ThemeTwoBinding) :
        VeltaRioViewHolder(binding.root) {

        override fun bind(vm: VeltaRioODItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        override fun onViewRecycled() {
            super.onViewRecycled()
            val context = binding.root.context
            if (!NetworkUtils.isConnected(context)) {
                Glide.with(context).clear(binding.image)
            }
        }
    }

    class ThemeOneViewHolder(private val binding: ThemeOneBinding) :
        VeltaRioViewHolder(binding.root) {

        override fun bind(vm: VeltaRioODItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        /**
         * Same offline-only image clearing as the other holders.
         */
        override fun onViewRecycled() {
            super.onViewRecycled()
            val context = binding.root.context
            if (!NetworkUtils.isConnected(context)) {
                Glide.with(context).clear(binding.image)
            }
        }
    }
}
