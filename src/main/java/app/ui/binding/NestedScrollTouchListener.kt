/*
 * Stops a RecyclerView's own drag when the gesture that started it moved further along the axis
 * the list cannot scroll. It must receive both touch events, as an OnItemTouchListener, and scroll
 * state changes, as an OnScrollListener, from the same RecyclerView. Touches record where the
 * pointer started and how far it has moved, and the change from idle to dragging checks that
 * offset. It only observes touches and never consumes them.
 */
package app.ui.binding

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

internal class NestedScrollTouchListener : RecyclerView.OnScrollListener(),
    RecyclerView.OnItemTouchListener {
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    private var initialTouchX = 0
    private var initialTouchY = 0
    private var lastTouchX = 0
    private var lastTouchY = 0

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = e.getPointerId(0)
                // Adding 0.5 rounds the coordinate to the nearest pixel.
                initialTouchX = (e.x + 0.5f).toInt()
                initialTouchY = (e.y + 0.5f).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(activePointerId)
                // The offsets freeze once dragging starts, so they describe the motion that began
                // the drag; if the active pointer is gone the index is -1 and nothing updates.
                if (index >= 0 && scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    val x = (e.getX(index) + 0.5f).toInt()
                    val y = (e.getY(index) + 0.5f).toInt()
                    lastTouchX = x - initialTouchX
                    lastTouchY = y - initialTouchY
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val actionIndex = e.actionIndex
                // A new finger becomes the tracked pointer, and its position becomes the new
                // origin.
                activePointerId = e.getPointerId(actionIndex)
                initialTouchX = (e.getX(actionIndex) + 0.5f).toInt()
                initialTouchY = (e.getY(actionIndex) + 0.5f).toInt()
            }
        }
        return false
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val oldScrollState = scrollState
        scrollState = newState

        // Only the change from idle to dragging is checked.
        if (oldScrollState != RecyclerView.SCROLL_STATE_IDLE || newState != RecyclerView.SCROLL_STATE_DRAGGING) {
            return
        }

        val lm = recyclerView.layoutManager ?: return
        val canScrollHorizontally = lm.canScrollHorizontally()
        val canScrollVertically = lm.canScrollVertically()
        // For example, a horizontal list with lastTouchX = 5 and lastTouchY = -20 gives |-20| >
        // |5|, so the drag is stopped.
        if (canScrollHorizontally != canScrollVertically) {
            // This handles the case where there is a 1D scrolling direction and the orthogonal
            // direction cannot be scrolled.
            val didNestedScrollOrthogonally =
                canScrollHorizontally && abs(lastTouchY) > abs(lastTouchX) ||
                    canScrollVertically && abs(lastTouchX) > abs(lastTouchY)
            if (didNestedScrollOrthogonally) {
                recyclerView.stopScroll()
            }
        }
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }
}
