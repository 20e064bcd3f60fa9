/*
 * Binds a StationsRecyclerView to a stations list and, when asked, adds bottom padding to the
 * list. Disposing the callback unbinds the view.
 */
package app.ui.binding

import androidx.lifecycle.LifecycleOwner
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.StationsRecyclerView
import app.disposable.Disposable as DisposeListener
import stationslist.StationsListAdapter
import kotlin.math.roundToInt

fun StationsRecyclerView.bind(
    stations: List<Startup.Station>?,
    lifecycleOwner: LifecycleOwner?,
    callback: BannerCallbacks?,
    listIsPadded: Boolean
) {
    // With no lifecycle owner, no adapter is created and any existing stationsAdapter is left as
    // it was.
    lifecycleOwner?.let {
        stationsAdapter = StationsListAdapter(
            context,
            it,
            stations ?: emptyList(),
            callback
        )
    }

    if (listIsPadded) {
        val padding = context.resources.getDimension(R.dimen.list_bottom_padding)
        setPadding(
            this.paddingLeft,
            this.paddingTop,
            this.paddingRight,
            padding.roundToInt()
        )
        // Turning clipping off lets items draw into the added bottom padding instead of being cut
        // off at its edge.
        clipToPadding = false
        clipChildren = false
    }

    callback?.addDisposeListener(object : DisposeListener {
        override fun dispose() {
            unbind()
        }
    })
}
