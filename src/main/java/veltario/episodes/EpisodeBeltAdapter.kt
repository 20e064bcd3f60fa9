package veltario.episodes

import com.renvolia.templateapp.core.schedule.Episode

/**
 * The belt of schedule episodes. Only its listener is used so far: VeltaRioAdapter passes its rows' taps on to it, under
 * the caller's name, which hands them to the names the home screens' listeners take them by.
 */
class EpisodeBeltAdapter {
    interface EpisodeListener {
        fun openEpisode(item: Episode) {
            onEpisode(item)
            onEpisodeClick(item)
        }
        fun onEpisode(item: Episode) {}
        fun onEpisodeClick(item: Episode) {}
    }
}
