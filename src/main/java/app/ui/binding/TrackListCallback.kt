package app.ui.binding

import app.disposable.Disposable
import com.renvolia.templateapp.core.tracks.TrackType
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * Callbacks of the favourite tracks list: share a track, show a track's options. Disposable, so
 * its binder can register its release.
 */
interface TrackListCallback : Disposable {
    fun onShareTrack(track: TrackType)
    fun onMetadata(metadata: BeltItem, actions: List<BeltAction>)
}
