/*
 * Gives an OtherAppsRecyclerView its adapter and optional play-bar padding, and registers
 * release() on the callback's disposables. The adapter is built only when a lifecycle owner is
 * given, and a null app list becomes an empty one. The padding and the disposable are applied
 * either way.
 */
package app.ui.binding

import androidx.lifecycle.LifecycleOwner
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.OtherAppsRecyclerView
import app.disposable.Disposable as DisposeCallback
import kotlin.math.roundToInt
import otherapps.OtherAppsAdapter

fun OtherAppsRecyclerView.bindOtherApps(
    apps: List<Startup.Station.App>?,
    viewLifecycleOwner: LifecycleOwner?,
    callback: OtherAppsCallbacks?,
    addPadding: Boolean
) {
    viewLifecycleOwner?.let { LifecycleOwner ->
        val adapter = apps?.let { apps ->
            OtherAppsAdapter(
                context = this.context,
                viewLifecycleOwner = LifecycleOwner,
                items = apps,
                callback = callback
            )
        } ?: OtherAppsAdapter(
            context = this.context,
            viewLifecycleOwner = LifecycleOwner,
            items = emptyList(),
            callback = callback
        )
        setOtherAppsAdapter(adapter)
    }

    if (addPadding) {
        // The play-bar dimension is rounded to whole pixels and replaces only the bottom padding.
        val paddingBottom = context.resources.getDimension(R.dimen.play_bar_padding)
        this.setPadding(
            this.paddingLeft, this.paddingTop,
            this.paddingRight, paddingBottom.roundToInt()
        )
        // With clipping turned off, items can draw into the padded area while they scroll.
        this.clipToPadding = false
        this.clipChildren = false
    }
    callback?.addDisposable(object : DisposeCallback {
        override fun dispose() {
            release()
        }
    })
}
