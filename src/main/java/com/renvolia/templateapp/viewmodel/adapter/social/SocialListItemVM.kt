/*
 * Backs one row of a social list. bind stores the item, hands it to a lazily created SocialItemVM
 * for the shared content fields, and fills in the row's name, caption and network icon. Row and
 * share clicks are passed to the attached view along with the stored item.
 */
package com.renvolia.templateapp.viewmodel.adapter.social

import com.renvolia.templateapp.core.social.SocialItem
import app.ui.binding.ItemAction
import resources.DrawableIds
import app.core.viewmodel.BaseViewModel
import app.content.LazyViewModel

class SocialListItemVM : BaseViewModel<SocialListItemVM.SocialListItemView>() {


    interface SocialListItemView : BaseViewModel.ViewCallbacks<SocialListItemVM> {
        fun onItemClicked(socialItem : SocialItem)
        fun onActionClicked(action : ItemAction, socialItem: SocialItem)
    }

    private var socialItem : SocialItem? = null

    var fromName : String? = null
        private set

    var caption : String? = null
        private set

    var iconRes : Int? = null
        private set

    /**
     * The child view model is created on first access to itemVM, which bind triggers.
     */
    private val itemVMLazy : Lazy<SocialItemVM> = LazyViewModel(this, SocialItemVM::class)
    val itemVM : SocialItemVM
        get() = itemVMLazy.value



    fun bind(socialItem: SocialItem) {
        this.socialItem = socialItem

        itemVM.bind(socialItem)

        fromName = socialItem.fromName
        caption = socialItem.caption

        // Only Instagram, Facebook and Twitter set an icon. Any other type leaves iconRes as it
        // was, which is null if it was never set.
        when (socialItem.type) {
            SocialItem.SocialType.INSTAGRAM -> iconRes = DrawableIds.ICON_INSTAGRAM
            SocialItem.SocialType.FACEBOOK -> iconRes = DrawableIds.ICON_FACEBOOK
            SocialItem.SocialType.TWITTER -> iconRes = DrawableIds.ICON_TWITTER
            else -> {}
        }
    }

    /**
     * Both click handlers do nothing until bind has stored an item, or while no view is attached.
     */
    fun onItemClick() {
        socialItem?.let { view?.onItemClicked(it) }
    }
    fun onShareClick() {
        socialItem?.let { view?.onActionClicked(ItemAction.SHARE, it) }
    }

    override fun onCleared() {
        super.onCleared()
    }
}
