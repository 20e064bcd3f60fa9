/*
 * Binds a StationSwitcherAdapter over a contact list when a lifecycle owner exists, optionally
 * adds bottom padding, and registers a disposable that calls cleanUp on the view.
 */
package app.ui.binding

import androidx.lifecycle.LifecycleOwner
import com.renvolia.templateapp.R
import contact.Contact
import app.disposable.Disposable
import app.stations.StationSwitcherAdapter
import com.renvolia.templateapp.view.view.ContactsRecyclerView
import kotlin.math.roundToInt

/**
 * Binding adapter for contacts/station-switcher [ContactsRecyclerView] instances.
 */
fun ContactsRecyclerView.setStationSwitcher(
    list: List<Contact>?,
    lifecycleOwner: LifecycleOwner?,
    callback: StationSwitcherCallback?,
    addExtraPadding: Boolean
) {
    lifecycleOwner?.let {
        setStationSwitcherAdapter(
            StationSwitcherAdapter(
                context,
                it,
                list ?: emptyList(),
                callback
            )
        )
    }

    // Bottom padding comes from the bottom_padding dimension, rounded to whole pixels; turning off
    // clipping lets items draw into that padded area.
    if (addExtraPadding) {
        val extraPadding = context.resources.getDimension(R.dimen.bottom_padding).roundToInt()
        setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            extraPadding
        )
        setClipToPadding(false)
        setClipChildren(false)
    }

    // Unlike the adapter, this disposable is registered even when the lifecycle owner is null.
    callback?.addDisposable(object : Disposable {
        override fun dispose() {
            cleanUp()
        }
    })
}
