/*
 * Supplies an optional navigator that channel screens pass on as their playback target.
 */
package app.ondemand.channels

import app.share.Navigator

interface ChannelSource {

    val playbackTarget: Navigator?

}
