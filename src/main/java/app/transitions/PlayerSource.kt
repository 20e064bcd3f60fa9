package app.transitions

import android.view.View
import androidx.core.util.Pair

/**
 * Gives the shared views (and their transition names) to carry over into the next screen.
 */
interface PlayerSource {
    fun transitionPairs(): List<Pair<View, String>>
}
