/*
 * Binds a track list and seeds a TrackListAdapter from the current LiveData value. THEME_TWO and
 * THEME_THREE get a two-column grid, and other layouts get a single column. Later updates arrive
 * through an observer registered with observeForever, which ignores lifecycleOwner, so the dispose
 * listener on disposableHost is the only removal here. Optional bottom padding leaves room for the
 * player.
 */
package app.ui.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.disposable.Disposable as DisposeListener
import app.core.viewmodel.LiveDataProvider
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.view.view.TrackItemsRecyclerView
import kotlin.math.roundToInt
import tracklist.TrackListAdapter

fun TrackItemsRecyclerView.bindTracks(feature: Startup.Station.Feature?,
                                      tracks: LiveDataProvider<List<NowPlaying>>?,
                                      lifecycleOwner: LifecycleOwner?,
                                      disposableHost: LiveCarouselListener?,
                                      addPlayBarPadding: Boolean) {
    var tracksObserver: Observer<List<NowPlaying>?>? = null

    // All three of lifecycleOwner, feature and tracks must be non-null, or nothing is bound.
    if (lifecycleOwner != null && feature != null && tracks != null) {
        layoutManager = if (feature.layout == Startup.LayoutType.THEME_TWO || feature.layout == Startup.LayoutType.THEME_THREE) {
            GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // When tracksAdapter is null, every position takes both spans, giving one
                        // item per row.
                        return tracksAdapter?.getSpanSize(position) ?: 2
                    }
                }
            }
        } else {
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        val trackListAdapter = TrackListAdapter(context,
                lifecycleOwner,
                feature.layout ?: Startup.LayoutType.THEME_ONE,
                LanguagesFeedRepo.strings,
                tracks.data?.value ?: emptyList(),
                feature,
                disposableHost)

        // A null emission becomes an empty list, which clears the adapter.
        tracksObserver = Observer<List<NowPlaying>?> { newTracks -> trackListAdapter.submitList(newTracks.orEmpty()) }

        // The observer keeps receiving while the view is off screen or the owner is destroyed,
        // until dispose runs.
        tracks.data?.observeForever(tracksObserver)

        adapter = trackListAdapter

        if (addPlayBarPadding) {
            // getDimension returns pixels as a float. Rounding turns 56.5 into 57 for setPadding,
            // and only the bottom padding changes.
            val playerHeight = context.resources.getDimension(R.dimen.drawer_player_height)
            setPadding(paddingLeft, paddingTop, paddingRight, playerHeight.roundToInt())
            // With clipping off, rows scroll under the area behind the player instead of being cut
            // at the padding edge.
            clipToPadding = false
            clipChildren = false
        }

        disposableHost?.addDisposeListener(object : DisposeListener {
            override fun dispose() {
                tracksObserver?.let { observer -> tracks.data?.removeObserver(observer) }
                release()
            }
        })
    }
}
