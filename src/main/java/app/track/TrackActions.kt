package app.track

import actions.ShareTask
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * What a host does for a track: shows its action sheet and shares it.
 */
interface TrackActions {
    fun showTrackMetadata(metadata: BeltItem, actions: List<BeltAction>)
    fun onShareTrack(shareTask: ShareTask)
}
