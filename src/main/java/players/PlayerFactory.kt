package players

import android.content.Context
import com.renvolia.framework.videoplayer.VideoConfig
import com.renvolia.framework.videoplayer.VideoPlayer

/** Makes the video player a screen plays through, for a config; null when it makes none. */
abstract class PlayerFactory<T> {
    abstract fun create(context: Context, config: VideoConfig): VideoPlayer?
}
