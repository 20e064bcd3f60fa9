/*
 * Binds OnDemand channel feeds to a recycler view. It picks a two-column grid or a vertical list
 * from the feature's layout and installs an ODChannelsAdapter with the current language strings
 * and style. It can also add bottom padding, and it registers a disposable that calls cleanUp.
 */
package app.ui.binding

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvolia.templateapp.R
import app.channels.ODChannelsAdapter
import app.content.AppContentManager
import app.disposable.Disposable
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.ODChannelsRecyclerView
import kotlin.math.roundToInt

/**
 * Binding adapter for OnDemand channel [ODChannelsRecyclerView] instances.
 */
fun ODChannelsRecyclerView.setChannels(
    feature: Startup.Station.Feature?,
    channels: List<Startup.Station.Feed>?,
    lifecycleOwner: LifecycleOwner?,
    callback: ODChannelsCallback?,
    addExtraPadding: Boolean
) {
    // Both a lifecycle owner and a feature are required; without either, nothing changes and no
    // disposable is registered.
    if (lifecycleOwner == null) return
    val station = feature ?: return

    // THEME_TWO and THEME_THREE get two columns; any other layout, including null, gets a single
    // vertical list.
    layoutManager = if (station.layout == Startup.LayoutType.THEME_TWO || station.layout == Startup.LayoutType.THEME_THREE) {
        GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
    } else {
        LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    // A null layout reaches the adapter as THEME_ONE, and a null channel list as an empty one.
    adapter = ODChannelsAdapter(
        context,
        lifecycleOwner,
        station.layout ?: Startup.LayoutType.THEME_ONE,
        LanguagesFeedRepo.strings,
        AppContentManager.style,
        channels ?: emptyList(),
        station,
        callback
    )

    // The padding comes from the bottom_padding dimension in whole pixels; turning off clipping
    // lets rows draw into it.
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

    callback?.addDisposable(object : Disposable {
        override fun dispose() {
            cleanUp()
        }
    })
}
