package veltario.youtube

import com.renvolia.templateapp.core.youtube.YouTubeItem

/**
 * The belt of YouTube videos. Only its listener is used so far: VeltaRioAdapter passes its rows' taps on to it, under
 * the caller's name, which hands them to the names the home screens' listeners take them by.
 */
class YouTubeBeltAdapter {
    interface YouTubeListener {
        fun openYouTube(youTubeItem: YouTubeItem) {
            onYouTubeItem(youTubeItem)
            onYouTubeItemClick(youTubeItem)
        }
        fun onYouTubeItem(youTubeItem: YouTubeItem) {}
        fun onYouTubeItemClick(youTubeItem: YouTubeItem) {}
    }
}
