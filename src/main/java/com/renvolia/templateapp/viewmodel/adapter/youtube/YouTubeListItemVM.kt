/*
 * Drives one YouTube list row. bind stores the item, formats its publish date and binds the nested
 * YouTubeItemVM. A click then either opens login or passes the item to the view callbacks.
 */
package com.renvolia.templateapp.viewmodel.adapter.youtube

import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import app.content.LazyViewModel
import dates.format
import dates.parse
import login.LoginFlow as YouTubeLoginManager
import app.core.viewmodel.BaseViewModel

class YouTubeListItemVM : BaseViewModel<YouTubeListItemVM.YouTubeListItemActions>() {

    // region Class

    // region Callbacks

    interface YouTubeListItemActions : BaseViewModel.ViewCallbacks<YouTubeListItemVM> {
        fun openItem(item: YouTubeItem)
    }

    // endregion

    // endregion

    // region Properties

    val itemVM by LazyViewModel(this, YouTubeItemVM::class)
    var publishedDate: String? = null
        private set

    private var youTubeItem: YouTubeItem? = null

    // endregion

    // region Methods

    fun onItemClicked() {
        // Clicks that arrive before bind are ignored.
        val youTubeItem = youTubeItem ?: return

        // The lock is rechecked against the login state at click time rather than read from the
        // lockedState value set during bind.
        val locked = youTubeItem.feature.shouldLockForLoginState(YouTubeLoginManager.isLoggedIn())
        if (locked) {
            YouTubeLoginManager.showLogin(false)
        } else {
            viewCallbacks?.openItem(youTubeItem)
        }
    }

    // endregion

    // region Functions

    fun bind(theme: LayoutType, youTubeItem: YouTubeItem) {
        this.youTubeItem = youTubeItem
        // Null when there is no publishedAt or it fails to parse. Otherwise it shows the day
        // without a leading zero, the short month name, a four-digit year and 24-hour time.
        publishedDate = youTubeItem.item.publishedAt?.let { date ->
            date.parse()?.format(pattern = "d MMM yyyy HH:mm")
        }
        // The nested view model gets the same theme and item, so its lockedState matches the rule
        // used in onItemClicked.
        itemVM.bind(theme, youTubeItem)
    }

    // endregion
}
