/*
 * Backs one social feed row. bind passes the item to a lazily created social item view model and
 * derives the sender, time and body texts the row shows. A click forwards the stored item to the
 * listening view.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.social

import app.content.LazyViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.viewmodel.adapter.social.SocialItemVM
import app.core.viewmodel.BaseViewModel

class VeltaRioSocialItemVM : BaseViewModel<VeltaRioSocialItemVM.SocialListener>() {

    interface SocialListener : BaseViewModel.ViewCallbacks<VeltaRioSocialItemVM> {
        fun onSocialItemSelected(socialItem: SocialItem)
    }

    // lazy view models
    val socialItemVm by LazyViewModel(this, SocialItemVM::class)

    private var socialItem: SocialItem? = null

    // region Accessors
    lateinit var strings: Languages.Language.Strings
    var fromName: String? = null
        private set
    var count: String? = null
        private set
    var displayText: String? = null
        private set

    override fun release() {
        super.release()
    }

    fun bind(socialItem: SocialItem) {
        socialItemVm.bind(socialItem)

        this.socialItem = socialItem

        // The trailing separator lets the view place the time text straight after the name.
        fromName = socialItem.fromName + " - "

        // Read after the child bind above, so it holds this item's time text.
        count = "${socialItemVm.timeText}"

        // Facebook, Twitter and untyped items show their text, and every other type shows its
        // caption instead.
        displayText = if(socialItem.type == SocialItem.SocialType.FACEBOOK ||
            socialItem.type == SocialItem.SocialType.TWITTER || socialItem.type == null) socialItem.text else socialItem.caption

    }

    fun onClicked() {
        socialItem?.let { getView()?.onSocialItemSelected(it) }
    }
}
