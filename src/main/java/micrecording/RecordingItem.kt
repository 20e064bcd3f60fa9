package micrecording

import android.net.Uri
import app.player2.SourceRegistry
import player.PlayerEventType
import player.PlaylistSource

/** A microphone recording as something the player can play back: its file and what is shown for it. */
class RecordingItem : SourceRegistry {
    override val sources = mutableMapOf<PlayerEventType, MutableList<PlaylistSource>>()
    var uri: Uri? = null

    override var id: String? = null
        private set
    override var title: String? = null
        private set
    override var description: String? = null
        private set
    override var imageErrorRes: Int? = null
        private set
    override val imageUrl: String? get() = null

    fun setTheId(id: String) { this.id = id }
    fun setTheTitle(title: String) { this.title = title }
    fun setTheDescription(description: String) { this.description = description }
    fun setTheImageErrorRes(res: Int) { imageErrorRes = res }
}
