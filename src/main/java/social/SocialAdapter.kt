/*
 * RecyclerView adapter for a list of social items. Each bind obtains a SocialListItemVM, gives it
 * the app style, strings and primary colour, binds the item and hands the model to the row's view
 * holder. The adapter registers itself as each item model's view, so row clicks and action taps
 * come back here and are routed to the Listener. updateItems diffs the new list against the
 * current one before swapping it in. release clears the context, lifecycle owner and listener.
 */
package social

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil

import app.binding2.SocialItemRowBinding
import app.content.createViewModel as provideViewModel

import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import app.content.AppContentManager
import theme.ThemeColor
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.viewmodel.adapter.social.SocialListItemVM

import veltario.model.BeltAction
import veltario.model.BeltItem

import app.recycler.BaseRecyclerView
import app.list.adapter.ListAdapterBase

import resources.DrawableIds
import app.resources.LayoutIds

import app.ui.binding.ItemAction

import network.NetworkUtils

class SocialAdapter(
    private var context: Context?,
    private val strings: Languages.Language.Strings,
    private var lifecycleOwner: LifecycleOwner?,
    private var socialItems: List<SocialItem>,
    listener: Listener?
) : ListAdapterBase<SocialAdapter.BaseViewHolder>(), SocialListItemVM.SocialListItemView {

    /** The home page's social belt: the feature's posts; a tap on one goes to the listener with the feature. */
    constructor(
        context: Context?,
        lifecycleOwner: LifecycleOwner?,
        theme: Startup.LayoutType,
        socialItems: List<SocialItem>,
        feature: Startup.Station.Feature,
        listener: SocialListener?
    ) : this(context, LanguagesFeedRepo.strings, lifecycleOwner, socialItems, listener?.let {
        // Adapts a SocialListener to Listener: share requests become showMetadata, and clicks open
        // the item along with the feature captured here. onItemShared is a no-op, so the share
        // action's callback does nothing on this path. A null SocialListener gives a null
        // Listener.
        object : Listener {
            override fun onShareRequested(metadata: BeltItem, actions: List<BeltAction>) = it.showMetadata(metadata, actions)
            override fun onItemShared(socialItem: SocialItem) {}
            override fun onItemClicked(socialItem: SocialItem) = it.openSocialItem(socialItem, feature)
        }
    })

    interface SocialListener {
        fun openSocialItem(socialItem: SocialItem, feature: Startup.Station.Feature)
        fun showMetadata(metadata: BeltItem, actions: List<BeltAction>)
    }

    fun submitItems(newList: List<SocialItem>) = updateItems(newList)

    /**
     * This can be cleared only through release.
     */
    var listener: Listener? = listener
        private set

    override fun getItemCount(): Int = socialItems.size

    /**
     * After this, clicks and share requests are dropped, and view holders created later get a null
     * lifecycle owner.
     */
    override fun release() {
        context = null
        lifecycleOwner = null
        listener = null
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The adapter becomes the item model's view, and style, strings and primary colour are set
        // before bind() receives the item at this position.
        provideViewModel(this, SocialListItemVM::class).let { vm ->
            vm.setViewCallbacks(this)
            vm.itemVM.style = AppContentManager.style
            vm.itemVM.strings = strings
            vm.itemVM.primaryColor = ThemeColor(AppContentManager.getPrimaryColor().orEmpty())
            vm.bind(socialItems[position])
            holder.bindVm(vm)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The row's lifecycle owner is read at creation time, so it reflects the adapter's owner
        // as it stands when the holder is made.
        return SocialViewHolder((DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), LayoutIds.SOCIAL_ITEM_ROW, parent, false) as SocialItemRowBinding).apply {
            lifecycleOwner = this@SocialAdapter.lifecycleOwner
        })
    }

    fun updateItems(newList: List<SocialItem>) {
        // The diff is computed before the list is swapped, and dispatched after. That way
        // getItemCount already reports the new size when the RecyclerView applies the
        // notifications. Example: old [a,b] and new [b,c] dispatch a removal of a and an insertion
        // of c.
        val diffUtilResult = DiffUtil.calculateDiff(SocialItemDiffCallback(newList, socialItems))
        socialItems = newList
        diffUtilResult.dispatchUpdatesTo(this)
    }

    interface Listener {
        fun onShareRequested(metadata: BeltItem, actions: List<BeltAction>)
        fun onItemShared(socialItem: SocialItem)
        fun onItemClicked(socialItem: SocialItem)
    }

    class SocialViewHolder(private val binding: SocialItemRowBinding) : BaseViewHolder(binding.root) {
        override fun bindVm(vm: SocialListItemVM) {
            super.bindVm(vm)
            binding.vm = vm
        }

        override fun onViewRecycled() {
            super.onViewRecycled()
            // The pending image is cleared only when no network is available. Online, the row is
            // recycled without touching the image request.
            val networkAvailable = NetworkUtils.isNetworkAvailable(binding.root.context)
            if (!networkAvailable) Glide.with(binding.root.context).clear(binding.image)
        }
    }

    abstract class BaseViewHolder(view: View) : BaseRecyclerView.ViewHolder<SocialListItemVM>(view)

    override fun onItemClicked(socialItem: SocialItem) {
        listener?.onItemClicked(socialItem)
    }

    override fun onActionClicked(type: ItemAction, socialItem: SocialItem) {
        // The action type is ignored. Any action tap builds a BeltItem from the image URL, sender
        // name and text, with null name and text becoming empty, plus a single share action.
        listener?.let {
            it.onShareRequested(
                BeltItem(
                    socialItem.imageUrl,
                    null,
                    null,
                    socialItem.fromName ?: "",
                    socialItem.text ?: ""
                ), listOf(
                    BeltAction(
                        DrawableIds.SHARE,
                        strings.options_menu_share ?: "",
                        ItemAction.SHARE,
                        { listener?.onItemShared(socialItem) }
                    )
                )
            )
        }
    }
}
