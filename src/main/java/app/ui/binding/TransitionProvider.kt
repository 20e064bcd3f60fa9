/*
 * Supplies view-and-string pairs for moving to the next or previous item, plus a reset.
 */
package app.ui.binding

import android.view.View
import androidx.core.util.Pair

interface TransitionProvider {
    val transitionPairsForNextItem: List<Pair<View, String>>?
    val transitionPairsForPreviousItem: List<Pair<View, String>>?
    fun reset()
}
