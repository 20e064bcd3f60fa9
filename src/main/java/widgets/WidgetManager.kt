package widgets

import android.content.Context
import android.os.Binder
import com.renvolia.framework.widgets.WidgetService
import player.PlayerHolder
import player.PlayerService

/**
 * Started by WidgetsInitializer; the binder WidgetService hands to its clients (the home screen widget): what plays,
 * whether it plays, and play/pause on the app's player.
 */
object WidgetManager : Binder() {
    var context: Context? = null
        private set
    var service: WidgetService? = null
        private set

    val nowPlaying: PlayerService? get() = PlayerHolder.currentService
    val isPlaying: Boolean get() = PlayerHolder.isPlaying()

    fun play() = PlayerHolder.play()
    fun pause() = PlayerHolder.pause()

    fun init(context: Context) {
        this.context = context
    }

    fun onServiceBound(service: WidgetService) {
        this.service = service
    }
}
