/*
 * Binds a PlayBarCarousel to a playlist and starts it at a position deep inside the Int range that
 * lines up with the now-playing entry. When the callback is disposed, the carousel is released,
 * and the callback is told which feature was bound.
 */
package app.ui.binding

import androidx.lifecycle.findViewTreeLifecycleOwner
import app.playlist.PlaylistEntry
import com.renvolia.templateapp.view.view.PlayBarCarousel
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import app.disposable.Disposable as DisposeListener
import playbar.PlayBarCarouselAdapter

fun PlayBarCarousel.bind(
    playItems: List<PlaylistEntry>?,
    callback: FeatureActionCallbacks?,
    playViewModel: PhoneAndTabletPlayBarVM?
) {
    val adapter = PlayBarCarouselAdapter(
        context,
        findViewTreeLifecycleOwner(),
        playItems ?: emptyList(),
        callback,
        playViewModel
    )

    bindAdapter(adapter, callback)

    // Scroll to middle
    var startPosition = 0
    val size = playItems?.size ?: 0
    if (size > 1) {
        // For example, with 4 items, middle = (2147483647 / 4) / 2 = 268435455. A now-playing
        // entry at index 2 then starts at 2 + 4 × 268435455 = 1073741822, which leaves remainder 2
        // when divided by 4.
        val middle = (Int.MAX_VALUE / size) / 2
        var index = 0
        // If several entries are NOW_PLAYING, the last one wins. With none, index 0 is used, and
        // with one item or none no start position is set.
        playItems?.forEach { entry ->
            if (entry.type == PlaylistEntry.PlaylistEntryType.NOW_PLAYING) {
                startPosition = index
            }
            index++
        }

        setInitialPosition(startPosition + (size * middle))
    }

    callback?.addDisposeListener(object : DisposeListener {
        override fun dispose() {
            release()
        }
    })

    callback?.onFeatureSelected(this)
}
